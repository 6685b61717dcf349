/*
 * Carries a message and a pay status behind accessors, plus a public errorCode string field that
 * has no accessors.
 */
package com.torravio.app.task.jtrw.bean;

public class AliPayInfoH5 {

    public String errorCode;
    private String msg;
    private String payStatus;

    public String getMsg() {
        return msg;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

}

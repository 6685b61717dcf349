/*
 * Holds two string values, jsToken and money, that the plain accessors store and return unchanged,
 * with no checks or conversion.
 */
package com.torravio.app.task.jtrw.bean;

public class AliPayInfo {

    private String jsToken;

    private String money;

    public String getJsToken() {
        return jsToken;
    }

    public String getMoney() {
        return money;
    }

    public void setJsToken(String jsToken) {
        this.jsToken = jsToken;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}

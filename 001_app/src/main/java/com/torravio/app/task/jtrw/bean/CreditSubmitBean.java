/*
 * Bundles result, screenStatus and symbol strings; the accessors pass values in and out unchanged,
 * and each field is null until set.
 */
package com.torravio.app.task.jtrw.bean;

public class CreditSubmitBean {

    private String result;
    private String screenStatus;
    /**
     * symbol has the same name and type as the field in CreditFuncBean.
     */
    private String symbol;

    public String getResult() {
        return result;
    }

    public String getScreenStatus() {
        return screenStatus;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScreenStatus(String screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}

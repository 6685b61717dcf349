/*
 * Holds seven string values (url, symbol, title, ruleid, tasktype, taskid, jsToken) behind getters
 * and setters with no validation, so each field stays null until its setter runs.
 */
package com.torravio.app.task.jtrw.bean;

public class CreditFuncBean {

    private String url;
    private String symbol;
    private String title;
    private String ruleid;
    /**
     * taskid and tasktype are plain strings, and nothing here parses them, so any numeric meaning
     * is left to callers.
     */
    private String tasktype;
    private String taskid;
    /**
     * jsToken has the same name and String type here as on AliPayInfo and PreferenceBean.
     */
    private String jsToken;

    public String getJsToken() {
        return jsToken;
    }

    public String getRuleid() {
        return ruleid;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getTasktype() {
        return tasktype;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setJsToken(String jsToken) {
        this.jsToken = jsToken;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

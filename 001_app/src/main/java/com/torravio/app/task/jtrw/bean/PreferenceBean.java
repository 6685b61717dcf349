/*
 * Carries an action, a key, a value and a jsToken as strings behind plain accessors; all start
 * null, and nothing here checks that key and value are set together.
 */
package com.torravio.app.task.jtrw.bean;

public class PreferenceBean {

    private String action;
    private String jsToken;
    private String key;
    private String value;

    public String getAction() {
        return action;
    }

    public String getJsToken() {
        return jsToken;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setJsToken(String jsToken) {
        this.jsToken = jsToken;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Pairs a codeType with a codeValue as two public string fields.
 */
package com.torravio.app.task.jtrw.bean;

public class AppConfigParamsList {

    public String codeType;
    public String codeValue;

}

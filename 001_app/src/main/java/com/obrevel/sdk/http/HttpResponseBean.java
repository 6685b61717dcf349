package com.obrevel.sdk.http;

/**
 * One reply of the task platform: {code, msg, data}. code 200 is success; dataBean is data read as
 * the class the request named.
 */
public class HttpResponseBean {
    public int code = -1;
    public String msg;
    public String data;
    public Object dataBean;

    public boolean success() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getDataBean() {
        return dataBean;
    }

    public boolean haveMsg() {
        return msg != null && !msg.isEmpty();
    }
}

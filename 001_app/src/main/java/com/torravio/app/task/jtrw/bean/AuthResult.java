package com.torravio.app.task.jtrw.bean;

import java.util.Map;

/**
 * An authorization answer read from the auth call's result map; removeBrackets strips the braces
 * around the values.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = value(rawResult.get("resultStatus"), removeBrackets);
        result = value(rawResult.get("result"), removeBrackets);
        memo = value(rawResult.get("memo"), removeBrackets);
    }

    private static String value(String s, boolean removeBrackets) {
        if (s != null && removeBrackets && s.startsWith("{") && s.endsWith("}")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}

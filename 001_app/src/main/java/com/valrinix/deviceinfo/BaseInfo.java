package com.valrinix.deviceinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 一组信息，键值对保存在 map 中，由 buildParams 填入
 */
public class BaseInfo {
    protected final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }

    public void buildParams() {
    }
}

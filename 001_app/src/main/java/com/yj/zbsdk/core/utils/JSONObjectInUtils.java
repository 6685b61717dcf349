package com.yj.zbsdk.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/** Fills an object's public fields from the JSON values of the same names. */
public class JSONObjectInUtils {

    /** A new T with each public field that the object names set; null for a null object. */
    public static <T> T getPublicFiled(JSONObject src, Class<T> cls) {
        if (src == null) {
            return null;
        }
        try {
            T obj = cls.newInstance();
            for (Field field : cls.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !src.has(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                String key = field.getName();
                if (type == int.class || type == Integer.class) {
                    field.set(obj, src.optInt(key));
                } else if (type == long.class || type == Long.class) {
                    field.set(obj, src.optLong(key));
                } else if (type == double.class || type == Double.class) {
                    field.set(obj, src.optDouble(key));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(obj, src.optBoolean(key));
                } else if (type == String.class) {
                    field.set(obj, src.optString(key));
                } else if (!type.isPrimitive() && src.optJSONObject(key) != null) {
                    field.set(obj, getPublicFiled(src.optJSONObject(key), type));
                }
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** One T per object of the array; empty for a null array. */
    public static <T> ArrayList<T> getArrayList(JSONArray src, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        if (src != null) {
            for (int i = 0; i < src.length(); i++) {
                T item = getPublicFiled(src.optJSONObject(i), cls);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}

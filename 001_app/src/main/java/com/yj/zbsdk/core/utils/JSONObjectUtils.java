/*
 * Maps JSON onto plain Java objects by reflection. create builds the target through its
 * no-argument constructor and hands it to set. set walks the class's own declared fields and, for
 * each field tagged with FilterCallback, reads the JSON value under that annotation's value(),
 * converts it and writes it in. get does the per-type conversion and calls create again for nested
 * object fields, so a tree of annotated classes fills from nested JSON objects. Field arrays are
 * cached per class in fieldMap.
 */
package com.yj.zbsdk.core.utils;

import app.task.api.kit.json.FilterCallback;

import androidx.collection.ArrayMap;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectUtils {
    public JSONObjectUtils() {
    }

    /**
     * Returns null when src is not valid JSON; otherwise returns the result of the JSONObject
     * overload.
     */
    public static <T> T create(final String src, final Class<T> tClass) {
        JSONObject json = null;
        try {
            json = new JSONObject(src);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json == null ? null : create(json, tClass);
    }

    /**
     * Returns null for any key absent from src, and for arrays, enums, interfaces, collections and
     * maps, so set leaves those fields at their current values. Narrow types come from wider
     * reads: a JSON value of 300 read into a byte field becomes (byte) 300 = 44, and floats are
     * cast from doubles.
     */
    private static Object get(final Class<?> aClass, final JSONObject src, final String key) {
        if (src != null && aClass != null && key != null) {
            if (!src.has(key)) {
                return null;
            } else if (aClass == Boolean.class || aClass == Boolean.TYPE) {
                return src.optBoolean(key);
            } else if (aClass == Integer.class || aClass == Integer.TYPE) {
                return src.optInt(key);
            } else if (aClass == String.class) {
                return src.optString(key);
            } else if (aClass == Long.class || aClass == Long.TYPE) {
                return src.optLong(key);
            } else if (aClass == Byte.class || aClass == Byte.TYPE) {
                return (byte) src.optInt(key);
            } else if (aClass == Double.class || aClass == Double.TYPE) {
                return src.optDouble(key);
            } else if (aClass == Float.class || aClass == Float.TYPE) {
                return (float) src.optDouble(key);
            } else if (aClass.isArray()) {
                return null;
            } else if (!aClass.isEnum() && !aClass.isInterface()) {
                // Any other class is treated as a nested object. If the key holds no JSON object,
                // optJSONObject yields null, and create still returns a fresh instance with no
                // fields set.
                return Collection.class.isAssignableFrom(aClass) ? null : (Map.class.isAssignableFrom(aClass) ? null : create(src.optJSONObject(key), aClass));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Caches getDeclaredFields per class so the lookup runs once per type; it includes only fields
     * declared on the class itself, not inherited ones.
     */
    private static final Map<Class<?>, Field[]> fieldMap = new ArrayMap();

    /**
     * Fills dest in place and returns it. A null src returns dest untouched and a null dest
     * returns null. Fields without the annotation, and keys whose value converts to null, are
     * skipped.
     */
    public static <T> T set(final JSONObject src, final T dest) {
        if (dest == null) {
            return null;
        } else {
            if (src != null) {
                Class<?> cls = dest.getClass();
                Field[] fields = (Field[]) fieldMap.get(cls);
                if (fields == null) {
                    fields = cls.getDeclaredFields();
                    fieldMap.put(cls, fields);
                }

                if (fields.length > 0) {
                    for (Field field : fields) {
                        field.setAccessible(true);
                        final FilterCallback key = field.getAnnotation(FilterCallback.class);
                        if (key != null) {
                            final Object value = get(field.getType(), src, key.value());
                            if (value != null) {
                                try {
                                    field.set(dest, value);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            return dest;
        }
    }

    /**
     * Needs an accessible no-argument constructor; if instantiation fails, the exception is
     * printed and null is returned.
     */
    public static <T> T create(final JSONObject src, final Class<T> tClass) {
        T obj = null;
        try {
            obj = tClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        if (obj != null) {
            set(src, obj);
        }

        return obj;
    }
}

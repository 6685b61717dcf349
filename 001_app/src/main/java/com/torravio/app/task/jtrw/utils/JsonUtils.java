/*
 * Converts between JSON text, maps and plain objects with org.json and reflection. getMap parses a
 * JSON object into a map of its top-level keys. mapToBean goes from such a map to a new instance:
 * for each key it finds the field up the superclass chain with getClassField, converts the value
 * with convertValType, and calls the public setter named after the key. objToJson and objToMap go
 * the other way. They read each non-static declared field, keep strings and the listed boxed types
 * as they are, and recurse into any other value. Null fields are skipped, and each field is
 * printed to standard output.
 */
package com.torravio.app.task.jtrw.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 自适应类型转化
     *
     * @param val
     * @param cls
     * @return
     */
    private static Object convertValType(Object val, Class<?> cls) {
        // Matches by class name, so a boxed and a primitive target are handled alike. The value is
        // parsed from its toString, so a JSON 5 becomes 5L for a long field. "3.5" for an int
        // field throws NumberFormatException, which mapToBean swallows. Other target types get the
        // value unchanged.
        if (Long.class.getName().equals(cls.getName()) || long.class.getName().equals(cls.getName())) {
            return Long.parseLong(val.toString());
        } else if (Integer.class.getName().equals(cls.getName()) || int.class.getName().equals(cls.getName())) {
            return Integer.parseInt(val.toString());
        } else if (Float.class.getName().equals(cls.getName()) || float.class.getName().equals(cls.getName())) {
            return Float.parseFloat(val.toString());
        } else if (Double.class.getName().equals(cls.getName()) || double.class.getName().equals(cls.getName())) {
            return Double.parseDouble(val.toString());
        } else {
            return val;
        }
    }

    /**
     * 递归获取属性
     *
     * @param cls
     * @param field
     * @return
     */
    private static Field getClassField(Class<?> cls, String field) {
        // Searches all declared fields, private ones included, of cls and then of each superclass,
        // and stops at Object with null. A field in a subclass hides a field of the same name in a
        // parent.
        if (Object.class.getName().equals(cls.getName())) {
            return null;
        } else {
            Field[] fields = cls.getDeclaredFields();
            for (Field field1 : fields) {
                if (field1.getName().equals(field)) {
                    return field1;
                }
            }
            Class<?> superclass = cls.getSuperclass();
            if (superclass != null) {
                return getClassField(superclass, field);
            } else {
                return null;
            }
        }
    }

    /**
     * 把json数据转换为Map
     *
     * @param json
     * @return
     */
    public static Map<String, Object> getMap(String json) {

        long t1 = System.currentTimeMillis();
        try {
            // Invalid JSON throws JSONException, which is printed and turned into a null return.
            // Nested objects and arrays stay as org.json JSONObject or JSONArray values, not as
            // maps.
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> keys = jsonObj.keys();
            Map<String, Object> data = new HashMap<>();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                data.put(key, jsonObj.get(key));
            }
            long t2 = System.currentTimeMillis();

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            long t2 = System.currentTimeMillis();
        }
        return null;
    }

    /**
     * 判断是否为Java提供的类型
     *
     * @param className
     * @return
     */
    public static boolean isJavaLang(String className) {
        // Only String and these five wrappers count as basic. Any other class, such as Short,
        // Character or a collection, takes the recursive objToMap path in the callers.
        switch (className) {
            case "java.lang.String":
            case "java.lang.Double":
            case "java.lang.Long":
            case "java.lang.Integer":
            case "java.lang.Boolean":
            case "java.lang.Float":
                return true;
            default:
                return false;
        }

    }

    /**
     * 通过map返回javabean
     *
     * @param map
     * @param clazz
     * @param <T>
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static <T> T mapToBean(Map<String, Object> map, Class<?> clazz) throws IllegalAccessException, InstantiationException {
        // Needs an accessible no-argument constructor. The cast is unchecked, so T is whatever the
        // caller assigns it to.
        T t = (T) clazz.newInstance();

        // A null or empty map yields a default-constructed instance.
        if (map == null || map.isEmpty()) return t;
        if (map.size() > 0) {
            Field field;
            String key;
            String methodStr;
            Object val;
            Method method;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                key = entry.getKey();
                val = entry.getValue();
                // The setter name comes from upper-casing the key's first character, so "userName"
                // becomes "setUserName".
                methodStr = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
                // Keys with no matching field in the class hierarchy are ignored.
                field = getClassField(clazz, key);
                if (field == null) continue;
                try {
                    val = convertValType(val, field.getType());//把val转为指定的格式
                    // getMethod finds only a public setter whose parameter type equals the field
                    // type exactly. If the setter is missing, the value fails to parse, or invoke
                    // throws, the key is silently skipped and the field keeps its default.
                    method = clazz.getMethod(methodStr, field.getType());//获取方法
                    method.invoke(t, val);
                } catch (Exception e) {

                }
            }
        }
        return t;
    }

    /**
     * 通过Field.toString()获取属性包含完整包名的字符串路径
     *
     * @param object
     * @return
     */
    public static String objToJson(Object object) {
        if (object == null) return "{}";
        //自定义数据结构
        Map<String, Object> map = new HashMap<>();

        try {
            // Loads the object's own runtime class, so only its declared fields are read, not
            // inherited ones.
            Class clazz = Class.forName(object.getClass().getName());
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
            }
            String fieldName;
            Object val;
            for (Field value : fields) {
                //判断是否为静态变量，不接受静态变量
                if (!Modifier.isStatic(value.getModifiers())) {
                    // The name is the text after the last dot of Field.toString, e.g. "private int
                    // com.x.User.age" gives "age".
                    fieldName = value.toString().substring(value.toString().lastIndexOf(".") + 1);
                    val = value.get(object);
                    if (val == null) continue;
                    String className = val.getClass().getName();
                    //基础类型放进去，其他通过递归再次调用
                    map.put(fieldName, isJavaLang(className) ? value.get(object) : objToMap(className, val));
                    //打印属性值，为了方便观察，添加了属性类型名
                    System.out.println(value.toString() + "---"
                            + fieldName + " ->>\t"
                            + value.get(object) + "--"
                            + value.get(object).getClass().getName());
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // JSONObject wraps the nested maps as nested JSON objects. After a caught exception, the
        // fields gathered so far are still returned.
        return new JSONObject(map).toString();
    }

    /**
     * 把对象的字段转换为Map
     *
     * @param className
     * @param object
     * @return
     */
    public static Map objToMap(String className, Object object) {
        // Same field walk as objToJson, but it returns the map itself and is called again for each
        // non-basic value, one level per nested object.
        Map<String, Object> map = new HashMap<>();

        try {
            // Like objToJson, static fields are skipped here.
            Class clazz = Class.forName(className);
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
            }
            System.out.println("-----------------" + className + "-----------------");
            String fieldName;
            String cls;
            Object val;
            for (Field value : fields) {
                if (Modifier.isStatic(value.getModifiers())) continue;
                fieldName = value.toString().substring(value.toString().lastIndexOf(".") + 1);
                val = value.get(object);
                if (val == null) continue;
                cls = val.getClass().getName();
                if (!isJavaLang(cls)) {
                    // Non-basic fields are converted recursively into nested maps.
                    map.put(fieldName, objToMap(cls, val));
                } else {
                    map.put(fieldName, value.get(object));
                }
                System.out.println(value.toString() + "---"
                        + fieldName + " ->>\t"
                        + value.get(object) + "--"
                        + value.get(object).getClass().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return map;
    }

}

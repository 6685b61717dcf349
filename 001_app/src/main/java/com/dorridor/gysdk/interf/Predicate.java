/*
 * Single-method check that takes one value and returns a boolean.
 */
package com.dorridor.gysdk.interf;

@FunctionalInterface
public interface Predicate<T> {
    /**
     * 传入一个泛型参数 返回一个布尔结果
     **/
    boolean test(T t);

}

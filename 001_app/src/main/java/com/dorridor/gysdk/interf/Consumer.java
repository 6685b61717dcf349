/*
 * Single-method callback that takes one value and returns nothing.
 */
package com.dorridor.gysdk.interf;

@FunctionalInterface
public interface Consumer<T> {
    /**
     * 接受一个参数 无返回值
     */
    void accept(T t);
}

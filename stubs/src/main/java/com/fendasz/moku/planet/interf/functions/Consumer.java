// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): a callback taking one value.
package com.fendasz.moku.planet.interf.functions;

public interface Consumer<T> {
    void accept(T t) throws Exception;
}

// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the answer of a data request.
package com.fendasz.moku.planet.entity;

public interface ApiDataCallBack<T> {
    void success(int code, T result) throws Exception;

    void error(int code, String msg) throws Exception;
}

// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the answer of an OAID request.
package com.fendasz.moku.planet.utils;

public interface MoguOaidCallBack {
    void oaidSuccess(String oaid);

    void oaidError(Exception error);
}

// Stand-in for the MSA OAID SDK (not served by any registry): the device ids it hands out.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}

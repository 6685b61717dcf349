// Stand-in for CesCore's native library IBX (libIBX.so cannot be had): a Robolectric shadow that
// lets the class load without the library and answers its native calls. What the library computes
// is not known, so Powork answers an empty result. HostSession and the tests that reach CesCore
// name it in @Config(shadows = ...).
package com.selvelin.iwalk;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CesCore.class)
public class ShadowCesCore {

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("IBX") is not run: there is no such library here
    }

    @Implementation
    protected void native_init(Context context) {
    }

    @Implementation
    public String Powork(String pd) {
        return "";
    }
}

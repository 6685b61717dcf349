package com.syrivo.tsdk.ads;

import java.util.List;

/**
 * Answer of a request made through a PermissionHandler.
 */
public interface PermissionCallback {
    void onPermissionGranted(List<String> granted);

    void onPermissionDenied(List<String> denied);
}

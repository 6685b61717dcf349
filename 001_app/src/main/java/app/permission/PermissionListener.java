package app.permission;

/**
 * What PermissionRequester asks for, under which request code, and whom it tells the outcome.
 */
public interface PermissionListener {
    String[] getPermissions();

    int getRequestCode();

    void onGranted();

    void onDenied();
}

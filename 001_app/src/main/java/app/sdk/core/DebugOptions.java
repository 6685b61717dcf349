package app.sdk.core;

/**
 * Switches for trying things out; INSTALL_GUIDE 0 shows the install-guide dialog (once a day).
 */
public class DebugOptions {
    public static int INSTALL_GUIDE = 0;
}

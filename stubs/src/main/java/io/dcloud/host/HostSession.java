// Stand-in for the uni-app host: one page session in a Robolectric sandbox, started by HostRunner.
package io.dcloud.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {com.selvelin.iwalk.ShadowCesCore.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSession {
    @Test
    public void run() throws Exception {
        new Host(System.out).start().runFile(new File(System.getProperty("host.calls")));
    }

    /** Robolectric's native graphics have no Linux Arm build: there screens are drawn the legacy way. */
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class Legacy extends HostSession {
    }
}

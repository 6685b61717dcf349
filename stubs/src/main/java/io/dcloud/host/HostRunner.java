// Stand-in for the uni-app host: the start. `HostRunner calls.txt` runs a call file in a Robolectric
// sandbox (HostSession) and prints every answer.
package io.dcloud.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class HostRunner {
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: HostRunner <call file>");
            System.exit(2);
        }
        System.setProperty("host.calls", args[0]);
        boolean nativeGraphics = !System.getProperty("os.name").startsWith("Linux")
                || !System.getProperty("os.arch").matches("aarch64|arm64");
        Result result = JUnitCore.runClasses(nativeGraphics ? HostSession.class : HostSession.Legacy.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

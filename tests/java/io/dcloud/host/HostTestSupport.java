package io.dcloud.host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Starts the host stand-in as the start does, keeping what it prints. */
public class HostTestSupport {
    public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    public final Host host;

    public HostTestSupport() throws Exception {
        host = new Host(new PrintStream(printed, true, "UTF-8")).start();
    }

    public HostTestSupport run(String... lines) throws Exception {
        for (String line : lines) {
            host.exec(line);
        }
        return this;
    }

    public String output() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The last answer a module gave. */
    public String last() {
        return host.answers().isEmpty() ? null : host.answers().get(host.answers().size() - 1);
    }
}

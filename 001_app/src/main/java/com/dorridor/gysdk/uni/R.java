package com.dorridor.gysdk.uni;

public final class R {
    private R() {}
}

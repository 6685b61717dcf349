package com.dorridor.gysdk.api.bean;

import java.io.Serializable;

/**
 * An app a task needs installed first, with the URL its installer is downloaded from.
 */
public class PlatformDepend implements Serializable {
    private String name;
    private String packageName;
    private String url;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}

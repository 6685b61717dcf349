package com.yj.zbsdk.data.zb_tabs;

/** Which tabs have something unread: system messages and notices. */
public class ZbTaskRedDotNewData {
    public boolean systemInfo;
    public boolean proclamation;
}

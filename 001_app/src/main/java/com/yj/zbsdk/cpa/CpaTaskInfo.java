package com.yj.zbsdk.cpa;

/** A CPA task of the list: the app to install and whether the user is doing it. */
public interface CpaTaskInfo {
    String getPackageName();

    boolean isUnderway();
}

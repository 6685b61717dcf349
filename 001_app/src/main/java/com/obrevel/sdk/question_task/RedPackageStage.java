/*
 * Per-stage text and size; setProgress fills in only bottom.
 */
package com.obrevel.sdk.question_task;

public class RedPackageStage {
    public int red_package_size;

    public String top;

    /**
     * 第一题
     */
    public String bottom;
}

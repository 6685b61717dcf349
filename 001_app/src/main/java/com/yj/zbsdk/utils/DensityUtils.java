package com.yj.zbsdk.utils;

import com.yj.zbsdk.core.utils.Utils;

public class DensityUtils {

    public static int sp2px(float sp) {
        return (int) (sp * Utils.getAppContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}

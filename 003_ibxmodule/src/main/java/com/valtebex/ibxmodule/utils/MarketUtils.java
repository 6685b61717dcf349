package com.valtebex.ibxmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 应用市场工具
 */
public class MarketUtils {
    private static final MarketUtils TOOLS = new MarketUtils();

    public static MarketUtils getTools() {
        return TOOLS;
    }

    private MarketUtils() {
    }

    /**
     * 在应用市场中打开应用的详情页
     *
     * @param packName  应用的包名
     * @param marketPkg 应用市场的包名，为空时由系统选择
     */
    public void startMarket(Context context, String packName, String marketPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packName));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            IBXToastUtil.showToast(context, "未找到应用市场");
        }
    }
}

package com.valtebex.ibxmodule.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过移动安全联盟 SDK 获取 OAID
 */
public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater appIdsUpdater;

    /**
     * 获取设备标识，结果交给 appIdsUpdater；不支持时标识为空
     */
    public void getDeviceIds(Context context, AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (appIdsUpdater == null) {
            return;
        }
        if (supplier == null) {
            appIdsUpdater.OnIdsAvailed(false, "", "", "");
            return;
        }
        appIdsUpdater.OnIdsAvailed(isSupport, supplier.getOAID(), supplier.getAAID(), supplier.getVAID());
    }

    public interface AppIdsUpdater {
        void OnIdsAvailed(boolean isSupport, String oaid, String aaid, String vaid);
    }
}

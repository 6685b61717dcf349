package com.valrinix.deviceinfo.util;

import android.content.Context;

import com.valrinix.deviceinfo.ActivityLifeCycle;
import com.valrinix.deviceinfo.BaseInfo;
import com.valrinix.deviceinfo.NetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总各项信息
 */
public class AllInfo {

    public static class InfoBuilder {
        private final Context context;
        private String clientId = "";
        private final List<BaseInfo> added = new ArrayList<>();

        public InfoBuilder(Context context) {
            this.context = context;
        }

        public InfoBuilder addClientId(String clientId) {
            this.clientId = clientId == null ? "" : clientId;
            return this;
        }

        public InfoBuilder addInfo(BaseInfo info) {
            added.add(info);
            return this;
        }

        /**
         * 设备与应用的基础信息、网络信息，加上 addInfo 加入的信息
         */
        public List<BaseInfo> getAllInfo() {
            List<BaseInfo> infos = new ArrayList<>();
            BaseInfo base = new BaseInfo();
            base.getMap().put("clientId", clientId);
            base.getMap().put("packageName", context.getPackageName());
            base.getMap().put("charging", DeviceUtil.isCharging(context));
            base.getMap().put("devMode", DeviceUtil.openDev(context));
            base.getMap().put("debuggable", DeviceUtil.isDebuggable(context));
            base.getMap().put("debugging", DeviceUtil.isDebugging());
            ActivityLifeCycle lifeCycle = ActivityLifeCycle.getCurrent();
            if (lifeCycle != null) {
                base.getMap().put("stayTime", lifeCycle.getStayTime());
                base.getMap().put("backgroundCount", lifeCycle.getBackgroundCount());
            }
            infos.add(base);
            NetInfo net = new NetInfo(context);
            net.buildParams();
            infos.add(net);
            infos.addAll(added);
            return infos;
        }
    }
}

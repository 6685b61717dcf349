/*
 * Hands out the task feature's entry object: when a context is given it first creates a
 * notification channel, then wraps the context in a manager returned through the entrance
 * interface.
 */
package com.torravio.app.task.jtrw.mzqjtrw;

import android.content.Context;

import com.torravio.app.task.jtrw.impl.IMzqEntrance;
import com.torravio.app.task.jtrw.manager.MzqTaskManager;
import com.syrivo.tsdk.ads.DeviceUtils2;

public class MzqTaskSdk {

    /**
     * 此方法为获取实例的传参写法
     * activity 写法为activity
     * fragment写法为 getActivity()
     * 如fragment中为 MzqTaskSdk.getInstance(getActivity())
     * 内部类写法为传外层activity的标识
     * 如内部类中外层为MainActivity,为MainActivity.this
     * MzqTaskSdk.getInstance(MainActivity.this)
     */
    public static IMzqEntrance getInstance(Context context){
        if(context != null){
            DeviceUtils2.createNotificationChannel2(context);
        }
        // A new manager is built on every call, and a null context still reaches its constructor.
        return new MzqTaskManager(context);
    }
}

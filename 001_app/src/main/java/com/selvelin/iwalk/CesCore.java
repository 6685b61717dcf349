/*
 * Wraps the native library IBX in a lazily created singleton. The static block loads the library,
 * which has to happen before the constructor calls native_init. Every other operation is a native
 * method that takes and returns strings, and SmData passes the stored Context to sm_work.
 */
package com.selvelin.iwalk;

import android.content.Context;

public class CesCore {
    static {
        System.loadLibrary("IBX");
    }
    protected Context m_context;
    /**
     * volatile makes a thread that skips the synchronized block see a fully built instance, as
     * double-checked locking requires.
     */
    private static volatile CesCore mCesCore = null;
    private CesCore(Context context){
        m_context=context;
        native_init(context);
    }
    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static CesCore getInstance(Context context) {
        if (mCesCore == null) {
            //  同步代码块（对象未初始化时，使用同步代码块，保证多线程访问时对象在第一次创建后，不再重复被创建）
            synchronized (CesCore.class) {
                //  未初始化，则初始instance变量
                if (mCesCore == null) {
                    mCesCore = new CesCore(context);
                }
            }
        }
        return mCesCore;
    }
    private native void native_init(Context context);

    private native String sm_work(Context context);
    public native String Version();
    public native String Eework(String thirdData,String interfaceData);
    public native String Dework(String key,String interfaceData);
    public native String Ckwork(String interfaceData);
    public native String Sgwork(String interfaceData,String appid);

    public native String Powork(String pd);

    public String SmData(){
        return sm_work(m_context);
    }
}

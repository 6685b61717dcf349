/*
 * Makes an activity's status bar transparent, with content laid out beneath it, and can switch its
 * icons to the dark style. transparencyBar sets the window flags and colour, then hands over to
 * setStatusBarMode. setStatusBarMode picks a path by API level: systemUiVisibility from Android
 * 6.0 on, and below that reflection into vendor window fields chosen by Build.BRAND. Every
 * reflective step prints and swallows its failure, so an unsupported device keeps its current
 * look.
 */
package com.yj.zbsdk.core.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils {
    /**
     * 设置状态栏模式
     *
     * @param activity 当前Activity的实例
     * @param isDark   true为状态栏皆黑模式的UI对应的参数，false为状态栏皆白模式的UI对应的参数
     */
    fun setStatusBarMode(activity: Activity, isDark: Boolean) {
        // With isDark false the method returns at once and nothing changes. The default call from
        // transparencyBar therefore does only the transparency work.
        if (!isDark)
            return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //V6.0及以上的手机操作的是官方提供的API
            activity.window.decorView.systemUiVisibility =
                if (isDark) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else when (Build.BRAND)
        {
            //小米的MIUI及魅族的Flyme手机通过反射修改状态栏
            "Xiaomi" -> setMIUIMode(activity, isDark)
            "Meizu" -> setFlymeMode(activity, isDark)
            else -> activity.window.decorView.systemUiVisibility =
                if (isDark) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * 透明状态栏
     *
     * @param activity 当前Activity的实例
     */
    fun transparencyBar(activity: Activity,isDark: Boolean = false) {
        val window = activity.window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val sdkInt = Build.VERSION.SDK_INT
        // After the set and clear above, the translucent flag ends up cleared. The bar is then
        // made transparent through statusBarColor, which needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // added.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = option or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // From API 24 the DecorView field for the semi-transparent bar colour is also set to
        // transparent by reflection. A missing class or field only prints a trace.
        if (sdkInt >= 24) {
            val decorViewClazz: Class<*>
            try {
                decorViewClazz = Class.forName("com.android.internal.policy.DecorView")
                val field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
        setStatusBarMode(activity, isDark)
    }

    /**
     * 设置MIUI的黑白模式，实际是通过反射修改Window的extraFlags参数来实现功能
     *
     * @param activity 当前Activity的实例
     * @param isDark   true为状态栏皆黑模式的UI对应的参数，false为状态栏皆白模式的UI对应的参数
     */
    private fun setMIUIMode(activity: Activity, isDark: Boolean) {
        val cls = activity.window.javaClass

        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")

            // The flag comes from a static field, so the object passed to getInt is not used.
            val darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = cls.getMethod(
                "setExtraFlags", Integer.TYPE, Integer.TYPE
            )
            //只需要通过修改Window的extraFlags参数实现就好了
            extraFlagField.invoke(activity.window, if (isDark) darkModeFlag else 0, darkModeFlag)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 设置Flyme的黑白模式，实际是通过反射修改Window的meizuFlags参数来实现功能
     *
     * @param activity 当前Activity的实例
     * @param isDark   true为状态栏皆黑模式的UI对应的参数，false为状态栏皆白模式的UI对应的参数
     */
    private fun setFlymeMode(activity: Activity, isDark: Boolean) {
        try {
            val window = activity.window
            val lp = window.attributes
            val darkFlag = lp.javaClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            darkFlag.isAccessible = true
            val bit = darkFlag.getInt(lp)
            val meizuFlags = lp.javaClass.getDeclaredField("meizuFlags")
            meizuFlags.isAccessible = true
            var value = meizuFlags.getInt(lp)
            // Example: value 0b0100 with bit 0b1000 becomes 0b1100 when dark, and 0b1100 goes back
            // to 0b0100 when light. Other bits stay unchanged.
            value = if (isDark) {
                value or bit  //实现增加一个原value不包含的bit这么一个需求
            } else {
                value and bit.inv()
            }
            // Writes back only when the bit changed, into the attributes object returned by
            // window.attributes.
            if (value != meizuFlags.getInt(lp)) {
                meizuFlags.setInt(lp, value)
            }

        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}

/*
 * Holds one shared set of theme colors. initTheme reads the system night mode and a theme color
 * from the GY option, derives light and dark variants from that base, then calls applyColors to
 * pick the active primary, secondary, surface and secondary-text colors. applyColors only reads
 * the variant fields, so calling it before initTheme leaves primaryColor and secondaryColor at 0.
 */
package app.imageutil;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import app.base.BaseActivity2;
import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.entity.GYOption;

public final class ConfigManager2 {
	public static ConfigManager2 instance = null;
	// 当前是否为暗色模式
    public boolean darkMode = false;
    // 用户自定义的主题基础色
    public int baseColor = 0;

    // 动态颜色属性
    public int primaryColor;
    public int darkThemeColor;
    public int lightThemeColor;
    public int darkDarkColor;
    public int lightDarkColor;
    public int surfaceColor;
    public int secondaryColor;
    public int textSecondaryColor;
	
	public static ConfigManager2 getInstance() {
        if (instance == null) {
            instance = new ConfigManager2();
        }
        return instance;
    }
	
	/**
	 * Copies the mode-specific variants into primaryColor and secondaryColor and takes surface and
	 * secondary text from fixed greys. Calling it again after changing darkMode switches the
	 * palette without recomputing the variants.
	 */
	public final void applyColors() {
        if (darkMode) {
            // 暗色模式下的颜色配置
            primaryColor = darkThemeColor;
            secondaryColor = darkDarkColor;
			
            Color.parseColor("#121212"); // 背景色
            surfaceColor = Color.parseColor("#1E1E1E");
            Color.parseColor("#FFFFFF"); // 主文字色
            textSecondaryColor = Color.parseColor("#B3B3B3");
        } else {
            // 亮色模式下的颜色配置
            primaryColor = lightThemeColor;
            secondaryColor = lightDarkColor;  
			
            Color.parseColor("#FFFFFF"); // 背景色
            surfaceColor = Color.parseColor("#F5F5F5");
            Color.parseColor("#212121"); // 主文字色
            textSecondaryColor = Color.parseColor("#757575");
        }
    }

    public final void initTheme(BaseActivity2 context) {
        // 检测系统暗色模式
        int currentNightMode = context.getResources().getConfiguration().uiMode
			& Configuration.UI_MODE_NIGHT_MASK;
		// 暗色模式 night: 0x20, day: 0x10
        darkMode = (currentNightMode == Configuration.UI_MODE_NIGHT_YES);

		GYOption option = GYConfiguration.getInstance().getGYOption(context);
		String themeColorStr = option.getThemeColor();
		// Fallback when the option's color is empty or unparsable. For example, "2196F3" gets a
		// "#" prepended and parses, while "blue2" becomes "#blue2", throws, and leaves this
		// default.
		int defaultColor = Color.parseColor("#FF2196F3");
		int parsed = defaultColor;    
		if (!TextUtils.isEmpty(themeColorStr)) {
			try {
				if (!themeColorStr.startsWith("#")) {
					themeColorStr = "#" + themeColorStr;
				}
				// 支持 #RRGGBB 与 #AARRGGBB
				parsed = Color.parseColor(themeColorStr);
			} catch (IllegalArgumentException e) {
				Log.w("ThemeManager", "Invalid color: " + themeColorStr);
			}
		}
		baseColor = parsed;

		lightThemeColor = baseColor;
		// Each channel is scaled to 80 percent and truncated; for base #2196F3 that gives 33→26,
		// 150→120, 243→194.
		lightDarkColor = Color.rgb(
				Math.max((int)(Color.red(baseColor)*0.8f), 0),
				Math.max((int)(Color.green(baseColor)*0.8f), 0),
				Math.max((int)(Color.blue(baseColor)*0.8f), 0)
			);

		// 暗色模式颜色
        darken(baseColor, 0.7f);
        // Dividing by 0.85 brightens: for #2196F3 the channels go 33→38 and 150→176, and 243→285
        // is capped to 255.
        darkThemeColor = darken(baseColor, 0.85f);
        darkDarkColor = baseColor;
        darken(baseColor, 0.6f);

        // 应用颜色变量
        applyColors();
        Log.d("ThemeManager", "Theme initialized: darkMode=" + darkMode + 
			  ", primaryColor=" + Integer.toHexString(primaryColor));
    }

    // 颜色加浅：各通道除以比例，结果不超过255
    public static int darken(int color, float ratio) {
        // Ratios below 1 brighten and above 1 darken. With a ratio of 0, a nonzero channel gives
        // Infinity, capped to 255, and a zero channel gives NaN, cast to 0. The input alpha is
        // dropped because Color.rgb returns an opaque color.
        int r = (int) Math.min(Color.red(color) / ratio, 255);
        int g = (int) Math.min(Color.green(color) / ratio, 255);
        int b = (int) Math.min(Color.blue(color) / ratio, 255);

        return Color.rgb(r, g, b);
    }
}

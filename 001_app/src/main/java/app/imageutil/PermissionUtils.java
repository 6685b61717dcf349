/*
 * Splits runtime permissions by whether the app may still ask for them. It also checks and opens
 * the usage-access setting through AppOpsManager and a settings intent.
 */
package app.imageutil;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.dorridor.gysdk.ui.activity.GYMainActivity;

import java.util.ArrayList;

public abstract class PermissionUtils {
	/**
	 * Returns only ungranted permissions. With inverse false these are the ones still requestable
	 * (never recorded, or a rationale would show); with inverse true, those denied for good. Below
	 * Android M the result is empty.
	 */
	public static ArrayList filterPermissions(GYMainActivity context, String[] needs, boolean inverse) {
		ArrayList result = new ArrayList();
		
		// Runtime permission phase
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : needs) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {	
					// A missing key means the permission was never seen. After the first pass the
					// key is stored as false, so a later denial without a rationale is read as
					// permanent.
					boolean isNew = PreferenceStore.getInstance(context).prefs.getBoolean(permission, true);
					boolean shouldShowHint = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
					if (isNew || shouldShowHint) {
						// It's new permission of app or has been denied before
						PreferenceStore.getInstance(context).putFalse(permission);
						if (!inverse) {
							result.add(permission);
						}
					} else {
						// It's denied and don't asked again 
						if (inverse) {
							result.add(permission);
						}
					}
				}
			}
		}
		
        return result;
    }
	
	// Check whether user has granted usage stats access (PACKAGE_USAGE_STATS)
	public static boolean hasUsageStatsPermission(Context context) {			
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// Only MODE_ALLOWED counts, so MODE_DEFAULT is treated as not granted.
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, 
									 android.os.Process.myUid(), context.getPackageName());
		// Granted
		return mode == AppOpsManager.MODE_ALLOWED;
	}   
	
	public static void openUsageAccessSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		context.startActivity(intent);     
	}
}

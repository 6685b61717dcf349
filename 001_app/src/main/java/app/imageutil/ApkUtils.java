/*
 * Static helpers that hand APK installation and app launch to the system through intents and ask
 * the PackageManager whether a package is present. Both intent methods catch any Exception and
 * only print its stack trace, so callers get no signal that anything failed.
 */
package app.imageutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public abstract class ApkUtils {
	
	public static void installApk(Context context, File apkFile) {
        try { 
			Intent intent = new Intent(Intent.ACTION_VIEW);  
            Uri contentUri;
			// From Android N, file Uris can't be shared with other apps. The APK therefore goes
			// through a FileProvider whose authority is the package name plus ".GYFileProvider",
			// with a read grant for the installer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                contentUri = FileProvider.getUriForFile(context, 
														context.getPackageName() + ".GYFileProvider", 
														apkFile);
            } else {
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                contentUri = Uri.fromFile(apkFile);
            }
            
			Log.d("[SystemUtil]:", "installApp: contentUri=" + contentUri);
			
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive"); // install type
            // Needed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public static void launchApp(Context context, String targetPackageName) {
		try {  
			// This is null when the package has no launcher activity or isn't installed;
			// startActivity then throws into the catch.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPackageName);  
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }  
	
	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		} else {
			try {
				context.getPackageManager().getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			return true;
		}
	}
}

/*
 * Exposes Android package queries, sharing and task switching to uni-app JavaScript as module
 * methods, each taking its Context from mUniSDKInstance. APK-file queries parse an archive at a
 * path, while installed-app queries look up a package name and fall back to an empty string, 0,
 * "0" or an empty array when the name is not found. Icons go through drawableToBitmap, then
 * Bitmap2Bytes, to become PNG bytes. The three listing methods scan installed packages on a new
 * thread and reply through a callback. The field pm is shared state: getAppName must set it before
 * appName reads it, and the permission methods and listing threads overwrite it too.
 */
package com.sl.apprelated;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class MainActivity extends UniModule {
	/**
	 * Set by getAppName, isPermission, getAppPermission and the listing threads; appName reads it
	 * without setting it, so appName needs one of those to have run first, since the field starts
	 * null.
	 */
	PackageManager pm;

	//卸载应用  packname  参数为包名
	@UniJSMethod(uiThread = true)
	public void unapp(String packname){
		// The package: scheme with ACTION_DELETE opens the system uninstall confirmation for that
		// package; startActivity returns no result, so the module never learns whether the user
		// removed it.
		Uri packageURI = Uri.parse("package:"+packname);
		Intent intent = new Intent(Intent.ACTION_DELETE,packageURI);
		mUniSDKInstance.getContext().startActivity(intent);
	}

	// 安装包相关信息

	@UniJSMethod(uiThread = false)
	public byte[] getApkIcon(String path){
		PackageManager packageManager = mUniSDKInstance.getContext().getPackageManager();
		// Parses the archive file at path without installing it; null means it could not be read
		// as a package, and the method then returns an empty array.
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// A parsed archive's ApplicationInfo has no source paths, so both are pointed at the
			// file; the icon resource is loaded from these paths.
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			Drawable icon = packageManager.getApplicationIcon(appInfo);
			// The result is PNG-encoded bytes of the icon drawn at its intrinsic size.
			return Bitmap2Bytes(drawableToBitmap(icon));
		}
		return new byte[0];
	}

	@UniJSMethod(uiThread = false)
	public String getApkName(String path){
		PackageManager packageManager = mUniSDKInstance.getContext().getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			// Uses the same path set-up as getApkIcon so the label resource resolves from the
			// archive; the label is the display name, not the package name.
			return packageManager.getApplicationLabel(appInfo).toString();
		}
		return "";
	}

	@UniJSMethod(uiThread = false)
	public String getApkPackage(String path){
		PackageManager packageManager = mUniSDKInstance.getContext().getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			// The package name comes straight from the parsed manifest.
			return  appInfo.packageName;
		}
		return "";
	}

	@UniJSMethod(uiThread = false)
	public String getApkVersion(String path){
		PackageManager packageManager = mUniSDKInstance.getContext().getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			return  packageInfo.versionName;
		}
		return "";
	}

	@UniJSMethod(uiThread = false)
	public int getApkCode(String path){
		PackageManager packageManager = mUniSDKInstance.getContext().getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			// When the archive can't be parsed, the result is 0.
			return  packageInfo.versionCode;
		}
		return 0;
	}


	// 应用相关信息

	// 获取应用图标  package
	@UniJSMethod(uiThread = false)
	public byte[] getAppIcon(String name){
		 try {
			 PackageManager pm = mUniSDKInstance.getContext().getPackageManager();
			 // An unknown package name throws NameNotFoundException, which is caught below, so the
			 // result becomes an empty array.
			 ApplicationInfo info = pm.getApplicationInfo(name, 0);
			 Drawable drawable = info.loadIcon(pm);
			 return Bitmap2Bytes(drawableToBitmap(drawable));
		 } catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		 }
		 return new byte[0];
	}
	//把bitmap转换成byte[]
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100, and alpha is kept.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	//Drawable转换成Bitmap
	private  Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();//获取drawable的宽
		int height = drawable.getIntrinsicHeight();//获取drawable的高
		Bitmap bitmap = Bitmap.createBitmap(
				width,
				height,
				drawable.getOpacity()!= Bitmap.Config.RGB_565.ordinal()? Bitmap.Config.ARGB_8888:
				Bitmap.Config.RGB_565);
		// The canvas draws into the new bitmap; the bounds are set to the full bitmap size before
		// drawing so the drawable fills it instead of using whatever bounds it had before.
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	// 获取应用版本名称 package
	@UniJSMethod(uiThread = false)
	public String getAppVersion(String name){
		try {
			PackageManager pm = mUniSDKInstance.getContext().getPackageManager();
			// Flag 0 asks for basic package fields only, which already include versionName and
			// versionCode.
			PackageInfo info = pm.getPackageInfo(name,0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Not-found returns the string "0" here, unlike the empty string the name lookups return.
		return "0";
	}

	// 获取应用版本号 package
	@UniJSMethod(uiThread = false)
	public int getAppCode(String name){
		try {
			PackageManager pm = mUniSDKInstance.getContext().getPackageManager();
			PackageInfo info = pm.getPackageInfo(name,0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 获取应用名称
	@UniJSMethod(uiThread = false)
	public String getAppName(String name){
		// Sets the shared pm before delegating, because appName reads only the field.
		pm = mUniSDKInstance.getContext().getPackageManager();
		return appName(name);

	}

	// 获得应用名称
	public String appName(String name){
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(name, 0);
			String str = applicationInfo.loadLabel(pm).toString();
			return str;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 查询权限  permission :查询权限名称
	@UniJSMethod(uiThread = false)
	public boolean isPermission(String permission){
		pm = mUniSDKInstance.getContext().getPackageManager();
		// Checks the permission for this host app's own package, not for any other; the result is
		// true only when the result equals PERMISSION_GRANTED.
		return pm.checkPermission(permission, mUniSDKInstance.getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	// 获得应用权限
	@UniJSMethod(uiThread = false)
	public  String [] getAppPermission(String packageName){
		try {
			pm = mUniSDKInstance.getContext().getPackageManager();
			// GET_PERMISSIONS fills requestedPermissions, which lists what the manifest asks for,
			// not what has been granted, and is null for a package that requests nothing.
			PackageInfo pinfo=pm.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);
			String[] permissionStrings=pinfo.requestedPermissions;
			return permissionStrings;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new String[0];
	}

	// 获得应用签名
	@UniJSMethod(uiThread = false)
	public String getAppSign(String packageName){
		try {

			PackageManager pm = mUniSDKInstance.getContext().getPackageManager();
			// GET_SIGNATURES fills the signatures array; only the first entry is read, and
			// toCharsString gives its bytes as hex text.
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			CharSequence charSequence = sign.toCharsString();
			return (String) charSequence;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}


	// 获取application info  apk信息中 application的info信息 单独获取
	// 包名 和 apk相关信息 无关
	// 获取安装包路径
	@UniJSMethod(uiThread = false)
	public String getAppPath(String packageName){
		try {
			PackageManager packageManager = mUniSDKInstance.getContext().getPackageManager();
			ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
			// sourceDir is the path of the installed base APK file.
			return  app.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}



//获取安装的包名

    @UniJSMethod(uiThread = true)
    public void getAllPackage(UniJSCallback callback){
        // The scan runs on a new thread because loading a label for every installed package can be
        // slow; the callback is invoked from that thread, and pm is reassigned there.
        new Thread(new Runnable() {
            @Override
            public void run() {
				pm = mUniSDKInstance.getContext().getPackageManager();
                // Flag 0 gives basic info for each package visible to this app.
                List<PackageInfo> installList = pm.getInstalledPackages(0);
				// Maps package name to display label; JSON keys are unique, so each package
				// appears once.
				JSONObject packageMap = new JSONObject();
                for (int i = 0 ; i <installList.size() ; i ++ ){
                    PackageInfo info = installList.get(i);
                    ApplicationInfo appInfo = info.applicationInfo;
					packageMap.put(info.packageName, appInfo.loadLabel(pm).toString());
                }
				// With no callback, the map is only written to the log under the tag Package.
				if (callback == null)
				{
					Log.d("Package",packageMap.toString());
				}
				else
				{
					JSONObject jsonObject = new JSONObject();
					// The reply has the shape {"data":{"<package name>":"<label>", ...}}, and the
					// listing methods all use it.
					jsonObject.put("data",packageMap);
					callback.invoke(jsonObject);
				}
            }
        }).start();
    }

    @UniJSMethod(uiThread = true)
	public void getPackage(UniJSCallback callback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				pm = mUniSDKInstance.getContext().getPackageManager();
				List<PackageInfo> installList = pm.getInstalledPackages(0);
				JSONObject packageMap = new JSONObject();
				for (int i = 0 ; i <installList.size() ; i ++ ){
					PackageInfo info = installList.get(i);
					ApplicationInfo appInfo = info.applicationInfo;
					// 非系统应用
					if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						packageMap.put(info.packageName, appInfo.loadLabel(pm).toString());
					}
				}
				if (callback == null)
				{
					Log.d("Package",packageMap.toString());
				}
				else
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("data",packageMap);
					callback.invoke(jsonObject);
				}
			}
		}).start();


	}


	@UniJSMethod(uiThread = true)
	public void getSysPackage(UniJSCallback callback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				pm = mUniSDKInstance.getContext().getPackageManager();
				List<PackageInfo> installList = pm.getInstalledPackages(0);
				JSONObject packageMap = new JSONObject();
				for (int i = 0 ; i <installList.size() ; i ++ ){
					PackageInfo info = installList.get(i);
					ApplicationInfo appInfo = info.applicationInfo;
					// 系统应用
					if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        packageMap.put(info.packageName, appInfo.loadLabel(pm).toString());

					}
				}
				if (callback == null)
				{
					Log.d("Package",packageMap.toString());
				}
				else
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("data",packageMap);
					callback.invoke(jsonObject);
				}
			}
		}).start();
	}






	/***************分享系列***************/
	@UniJSMethod(uiThread = true)
	public  void sysShare(String content,String imagePath) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// An empty imagePath shares text only; any other value attaches that file as an image
		// stream alongside the text.
		if(!"".equals(imagePath)){
			shareIntent.setType("image/*");
			Context context = mUniSDKInstance.getContext();
			// From Android 7 a file:// uri may not leave the app: the file goes out through the
			// module's FileProvider, readable by the app that takes the share.
			Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(context, context.getPackageName() + ".apprelated.fileprovider", new File(imagePath))
					: Uri.fromFile(new File(imagePath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// Lets the receiving app read the content URI; without this grant it could not open
			// the FileProvider file.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else{
			shareIntent.setType("text/plain");
		}
		// The subject and the chooser title both use the fixed text meaning "share to".
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享到");
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		// NEW_TASK lets startActivity work even when the host Context is not an Activity.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Wrapping the intent in a chooser makes the system show its app picker each time instead
		// of a saved default.
		Intent chooserIntent = Intent.createChooser(shareIntent, "分享到");
		mUniSDKInstance.getContext().startActivity(chooserIntent);
	}


	/***************应用切换系列***************/
	/****应用切换到后台***/
	@UniJSMethod(uiThread = true)
	public  void toBack() {
		// moveTaskToBack(true) moves the whole task back even if this activity is not its root; if
		// the context is not an Activity, nothing happens.
		if(mUniSDKInstance != null&& mUniSDKInstance.getContext() instanceof Activity){
			((Activity)mUniSDKInstance.getContext()).moveTaskToBack(true);
		}
	}

	/****应用切换到前台***/
	@UniJSMethod(uiThread = true)
	public  void toApp() {
		// Acts only when isRunningForeground reports false, so calling it while already in front
		// does nothing.
		if(mUniSDKInstance != null&& mUniSDKInstance.getContext() instanceof Activity && !isRunningForeground()){
			Activity context=(Activity)mUniSDKInstance.getContext();
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// Brings forward the first task whose top activity belongs to this package;
			// MOVE_TASK_WITH_HOME places the home screen behind it.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(mUniSDKInstance.getContext().getPackageName())) {
					am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
					return;
				}else{
					continue;
				}
			}
		}
	}

	/****应用是否是前台运行***/
	@UniJSMethod(uiThread = false)
	public  boolean isRunningForeground() {
		if(mUniSDKInstance != null&& mUniSDKInstance.getContext() instanceof Activity){
			Activity context=(Activity)mUniSDKInstance.getContext();
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcess : list) {
				// 100 is the value of RunningAppProcessInfo.IMPORTANCE_FOREGROUND; the process is
				// matched by this app's own process name.
				if (appProcess.importance == 100 && appProcess.processName.equals(mUniSDKInstance.getContext().getApplicationInfo().processName)) {
					return true;
				}
			}
		}
		return false;
	}
	/****应用切换到桌面***/
	@UniJSMethod(uiThread = true)
	public  void toDesktop() {
		// The HOME intent brings up the launcher and leaves this app running in the background.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		mUniSDKInstance.getContext().startActivity(intent);
	}
	/***************应用切换系列***************/

	@UniJSMethod(uiThread = true)
	public void gotoNativePage() {
		// Opens the uninstall dialog for a fixed package name through unapp.
		unapp("com.tpznewapp");
	}

}

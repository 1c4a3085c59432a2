/*
 * Static helpers that return the running app's package name and load its application icon through
 * the PackageManager.
 */
package com.bralerix.ikeyboarduirestruct.InnerUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppUtils {
	
	public static String getPackageName(Context context){
		return context.getPackageName();
	}
	
	public static Drawable getAppIcon(Context context){
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info;
		Drawable appicon = null;
		// If the lookup throws NameNotFoundException, the trace is printed and null is returned,
		// so callers must handle a null Drawable.
		try {
		    info = pm.getApplicationInfo(getPackageName(context), 0);
			appicon = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appicon;
	}

}

/*
 * Reads the installed app's version code and version name from the package manager for the
 * context's own package. If the lookup fails, the code falls back to 1 and the name falls back to
 * null.
 */
package com.renrovex.zhankooapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 
 * 获得应用版本号和版本名称
 * 
 */
public class Version {
	
	/** 获得版本号 */
	public static int getAppVersionCode(Context activity){
	    int vc = 1;
	    try {  
	        PackageInfo info = 
	        		activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);  
	        vc = info.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {  
	    } 
	    return vc;
	}
	
	/** 获得版本名称 */
	public static String getAppVersionName(Context activity){
	    String vn = null;
	    try {  
	        PackageInfo info = 
	        		activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);  
	        vn = info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {  
	    } 
	    // Callers must handle null, which is returned when the package lookup fails.
	    return vn;
	}
}

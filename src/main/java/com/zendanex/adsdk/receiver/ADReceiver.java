/*
 * Watches package install/update broadcasts and connectivity changes. On an install or update, it
 * posts checkinstallad to a handler. That method matches the installed package against ads in
 * adlist that were timestamped within the last 30 minutes, and reports a match through ADAgent. On
 * a connectivity change, it compares the new connection type with the one recorded in the static
 * network fields. When the type differs, it schedules a retry of stored "ad" or "error" data
 * files. The static mContext is set in onReceive, so checkinstallad and PostWhenNetWork need
 * onReceive to have run first.
 */
package com.zendanex.adsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.datacollect.ADAgent;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.datacollect.FileInfo;
import com.zendanex.adsdk.datacollect.GetInfoFromFile;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class ADReceiver extends BroadcastReceiver{
	public static final String APP_PACKAGE="pkg";
	public static final String APP_INSTALL="install";
	public static final String APP_UNINSTALL="uninstall";
	public static final String APP_UPDATE="update";
	public static final String APP_LISTENER = "app_listener";
	/**
	 * 1000*60*30 = 1,800,000 ms, the window in which an ad's timestamp can still be matched to an
	 * installed package.
	 */
	public static final long INSTALL_INTERVAL = 1000*60*30;
	/**
	 * One hour in milliseconds: 1000*60*60 = 3,600,000.
	 */
	public static final long ADLIST_FLUSH_INTERVAL = 1000*60*60;
	private static Context mContext;
	/**
	 * Each ad is mapped to a time in milliseconds. checkinstallad replaces this whole map with the
	 * entries it keeps.
	 */
	public static Map<NativeAd,Long>adlist = new HashMap<NativeAd,Long>();
	public static long lastFlushAdList = 0;
	public static boolean networkstatus = false;
	/**
	 * Holds NETNOTACCESS, NETACCESS or WIFIACCESS, the connection type seen on the last
	 * connectivity broadcast.
	 */
	public static int networkaccess = 0;
	public static int NETNOTACCESS = 0;
	public static int NETACCESS = 1;
	public static int WIFIACCESS = 2;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept statically so the code posted to the handler later can reach a Context.
		mContext = context;
		String action = intent.getAction(); 
	
		if(Intent.ACTION_PACKAGE_REPLACED.equals(action) ||//升级 
				Intent.ACTION_PACKAGE_ADDED.equals(action) || //安装     
                Intent.ACTION_PACKAGE_CHANGED.equals(action) || //修改  
                Intent.ACTION_PACKAGE_REMOVED.equals(action)) { //删除  
			Uri data=intent.getData();  
		   
			// Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the
			// package name.
			final String packageName = data.getSchemeSpecificPart();  
			Runnable checkadlistrRunnable= new Runnable(){
			    @Override
			    public void run() {
			    	checkinstallad(packageName);
			    }
			};
			boolean isinstall = false;
			Log.e("onReceive(), action:" + action + ", packageName:" + packageName +
					", replacing:" + intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) +
					", extra_uid:" + intent.getIntExtra(Intent.EXTRA_UID, 0) +
					", dont_kill_app:" + intent.getBooleanExtra(Intent.EXTRA_DONT_KILL_APP, false) +
					", data_removed:" + intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false));
			String[] change_name_list = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
			if (change_name_list != null) {
				Log.e("change_name_list len:" + change_name_list.length);
				for (String name : change_name_list) {
					Log.e(", change_name_list:" + name);
				}				
			}
			// Only a fresh install (ADDED without REPLACING) or an update (REPLACED with
			// REPLACING) sets isinstall. CHANGED and REMOVED leave it false and trigger nothing.
			if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				isinstall = true;
			} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				isinstall = true;
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				isinstall = false;
			}  
			if(isinstall) {
				Log.e("install app name=" + packageName);
				Util.getHandler(mContext).post(checkadlistrRunnable);//检查adlist列表
			}
		}else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			Log.e("CONNECTIVITY_ACTION");
			ConnectivityManager connectivityManager = (ConnectivityManager) context   
			        .getSystemService(Context.CONNECTIVITY_SERVICE);   
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();  
			
			boolean networkstatustmp = false;
			boolean networkAvailable = Util.isNetworkAvailable(context);
		    boolean wifiActive = Util.isWiFiActive(context);
		    // True when the current connection matches the recorded type. For example, a switch
		    // from mobile to Wi-Fi while networkaccess is NETACCESS gives false, so the repost
		    // below runs.
		    networkstatustmp = (networkAvailable && !wifiActive &&  networkaccess == NETACCESS) || (wifiActive && networkaccess == WIFIACCESS);
			if (info!= null && info.isAvailable()) {
				// Repeated broadcasts for an unchanged connection are skipped, so data is not
				// reposted each time.
				if(networkstatus && networkstatustmp) {
					Log.e("same network");
				} else {
					networkstatus = networkAvailable || wifiActive;
					if(wifiActive) {
						networkaccess = WIFIACCESS;
					} else {
						networkaccess = NETACCESS;
					}
					PostWhenNetWork();
				}
			} else {
				// Only networkaccess is reset, so the next connection never matches the recorded
				// type and always triggers a repost.
				networkaccess = NETNOTACCESS;
				Log.e("CONNECTIVITY_ACTION, no network.");
			}	
			   
		}
		
	}
	
	/**
	 * Walks adlist and keeps only entries within INSTALL_INTERVAL of now. A kept entry whose
	 * package matches is reported as an install with its strategy and SDK version, then dropped.
	 * Non-matching kept entries go into the new map. Always returns false.
	 */
	public static boolean checkinstallad(String packageName) {
		
			if(adlist != null) {
				Map<NativeAd,Long> adlisttmp = new HashMap<NativeAd,Long>();
			    for (java.util.Map.Entry<NativeAd,Long> entry : adlist.entrySet()) {  
			    	NativeAd ad = entry.getKey();
			    	Long time = entry.getValue();
			    	// Math.abs lets timestamps up to 30 minutes in the future match as well.
			    	if (Math.abs(time - System.currentTimeMillis()) < INSTALL_INTERVAL) {
			    		Log.e("adlist pkg = " + ad.getAdData().getPkgname());
					    if (ad.getAdData().getPkgname().equals(packageName)) {
					    	Log.e("install app from adsdk");
					         Map<String, String> customeData = new HashMap<String, String>();
						     customeData.put(ADDataConstants.AD_STRATEGY, ad.getStrategyame());
						     customeData.put("sdk_version", ADDataConstants.adSDKVersion);
						     ADAgent.onAd(mContext, ad.getOid(),ad.getAdData().getId(), APP_INSTALL, customeData);
					    } else {//如果不是该ad提供的app则放入新的adlist 防止错过ad监控
					    	adlisttmp.put(ad, time);
					    }
			    	}
			    }
			    // Building a new map avoids changing adlist while iterating it, and each matched
			    // ad is reported only once.
			    adlist = adlisttmp;
	        }
			return false;
	}

	
	public void  PostWhenNetWork() {
		Log.e("try to repost failed ad data ");
		// At most one file type is posted per call: "ad" files take precedence, and "error" files
		// are only tried when the "ad" branch is not taken.
		if(ADData.canSend(mContext, "ad") && FileInfo.hasFileofType("ad") > 0) {
			Util.getHandler(mContext).postDelayed(new GetInfoFromFile(mContext, "ad"), ADDataConstants.ADDATA_POST_DELAY);
		} else if (ADData.canSend(mContext, "error") && FileInfo.hasFileofType("error") > 0) {
			Util.getHandler(mContext).postDelayed(new GetInfoFromFile(mContext, "error"), ADDataConstants.ADDATA_POST_DELAY);
		}
	}

}

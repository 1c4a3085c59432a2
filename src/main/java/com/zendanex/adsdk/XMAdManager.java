/*
 * Asks the agency server which ad agency serves a given object id. It builds a GET query from the
 * app key, the device id and the oid, logs it, and returns the raw response text from
 * HttpUtil.sendGet.
 */
package com.zendanex.adsdk;

import android.content.Context;

import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.utils.HttpUtil;
import com.zendanex.adsdk.utils.Log;

public class XMAdManager {

	public static String getAgencyName(Context context, String oid){
		String httpParam = ADDataConstants.APP_KEY + "=" +com.zendanex.adsdk.utils.Util.getAppKey(context)+ "&" + ADDataConstants.DEVICE_UID + "=" +com.zendanex.adsdk.utils.Util.getDUID( context);
		httpParam +="&oid="+ oid;
		Log.e("getAgency url ="+ADDataConstants.AD_AGENCY_SERVER+"?" + httpParam);
		String agency = HttpUtil.sendGet(ADDataConstants.AD_AGENCY_SERVER, httpParam);
		Log.e("getAgency result = "+agency);
		return agency;
		
	}
}

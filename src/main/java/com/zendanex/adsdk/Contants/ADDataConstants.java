/*
 * Holds the shared keys, query strings, server endpoints and limits used when ad and error records
 * are saved to files and uploaded. Several fields are non-final statics, so a value changed by one
 * caller is seen by every other class that reads it. Record types are the plain strings "ad" and
 * "error", and other classes compare against them with equals.
 */
package com.zendanex.adsdk.Contants;

public class ADDataConstants {
	/**
	 * Tag 错误信息类型
	 */
	public static final String ERROR_TYPE = "error";
	/**
	 * Tag 投放广告信息类型
	 */
	public static final String AD_TYPE = "ad";


    /** 上传服务器时的参数格式key extra 标签下有值 */
    public static final String CUSTOME = "extra";

    /**上传参数*/
    public static final String APP_VERSION = "app";
    /**
     * Key names for the device and app parameters sent with uploaded data; they are short to keep
     * each record small.
     */
    public static final String OS_VERSION ="os";
    public static final String ADSDK_VERSION ="adagent";
    public static final String TIMESTAMP= "ts";
    public static final String MODEL_NAME="model";
    public static final String NATION="na";
    public static final String DEVICE_UID="duid";
    public static final String TRIGGER_TYPE ="ttp";
	
	/**错误信息标记*/
	public static final String STACK_TRACE = "st";
	public static final String CUR_LAYOUT = "cl";
	public static final String PRE_LAYOUT = "pl";
	
	/**广告信息投放标记*/
	public static final String OBJECT_ID = "oid";
	public static final String AD_ID = "aid";
    public static final String AD_SDK_VERSION = "sdk_version";
	public static String AD_STRATEGY = "strategy";
    public static String newlines = "\n";
	
	/**默认值*/
	public static String httpParamOfAd = "type=ad";
	public static String httpParamOfError = "type=error";
	/**数据上传服务器地址*/
	public static String httpServerHost = "http://dc.adserver.example/api.php";

	public static String adSDKVersion = "2.0.7.9";

	/** 上传参数 APP_KEY 的键名 */
	public static String APP_KEY = "app_key";

    /** 获取广告代理的服务器地址*/
	public static final String AD_AGENCY_SERVER =  "http://api.adserver.example/api/getADAgency";
    /** 获取广告资源的服务器地址*/
    public static final String AD_Resource_SERVER =  "http://api.adserver.example/api/getADResource";
    /**
     * 每个文件的行数
     */
    public static int countLinePerFile = 100;
	
	/**
	 * 上传数据的最大体积，超过时只上报错误
	 */
	public static long fileMax = 40000L;
	
    /**数据文件的最长保存时间（毫秒），超过会删除*/
    public static long fileTimeMax = 1000*60*60*24*2;
	
	/**加密密钥长度*/
	public static int keySize = 128;
	
	/**
	 * Public and non-final, so any caller can change this limit at run time.
	 */
	public static int HTML_CONTENT_MAXLENGTH = 800;


    public static String ZENDANEX_APP_WALL = "http://recommend.appwall.example/list";

	public  static long ADDATA_POST_DELAY = 2000;


}

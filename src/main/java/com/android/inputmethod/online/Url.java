/*
 * Holds the server endpoint addresses used by the online features as static strings; the ranking
 * fragment reads KB_RANKING as its data source.
 */
package com.android.inputmethod.online;

public class Url {
	
	/**
	 * The two push-registration paths are not final, so other code can reassign them at runtime;
	 * every other endpoint is a constant.
	 */
	public static  String ServicePath = "http://interface.appserver.example/keyboard/emojipush/register.php";
	public static String ServicePath_IKEYBOARD = "http://interface.appserver.example/keyboard/push/register.php";
	
	public static final String THEME_TYPE = "http://interface.appserver.example/keyboard/type.kb.php";
	public static final String THEME_TYPE_DETAIL = "http://interface.appserver.example/keyboard/type_theme.kb.php";

	/**
	 * The data source for the theme ranking list fetched by ThemeRankOnlineFragment.
	 */
	public static final String KB_RANKING = "http://interface.appserver.example/keyboard/ranking.kb.php";
	public static final String KB_RECOMMEND="http://interface.appserver.example/keyboard/kbrecommend.kb.php";
	
	public static final String DICTIONARY_RESTORE="http://interface.appserver.example/keyboard/dictionaryStr.kb.php";
	public static final String DICTIONARY_REGISTER="http://interface.appserver.example/keyboard/register.kb.php";
	
	public static final String SEARCH_HOTWORD_URL="http://interface.appserver.example/keyboard/hotwords.kb.php";
	public static final String COLLECTION_DIC ="http://interface.appserver.example/keyboard/collectiondicStr.kb.php";
	
	public static final String AD_OPTION_URL="http://interface.appserver.example/keyboard/kb_ad.php";

	public static final String LIST_IP = "http://data.domainlist.example/list_domain.php";
	
}

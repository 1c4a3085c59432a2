/*
 * Theme entry tagged with a type code and a carousel image URL. The type defaults to 0, which
 * equals TYPE_DEFAULT, and setType accepts any int, not only the four constants.
 */
package com.android.inputmethod.online.domain;

public class ThemeOnlineRecommendEntry extends ThemeOnlineEntry{

	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_NEW = 1;
	public static final int TYPE_HOT = 2;
	public static final int TYPE_BANNER = 3;
	
	private int type;

	//设置横排栏轮播图的图片链接地址
	private String mCycleImgUrl;
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getmCycleImgUrl() {
		return mCycleImgUrl;
	}
	public void setmCycleImgUrl(String mCycleImgUrl) {
		this.mCycleImgUrl = mCycleImgUrl;
	}
	
	
}

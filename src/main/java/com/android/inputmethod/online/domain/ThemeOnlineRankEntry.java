/*
 * Theme entry extended with a download count, kept as a string exactly as given, and a float
 * rating. Both are set and read without checks.
 */
package com.android.inputmethod.online.domain;

public class ThemeOnlineRankEntry extends ThemeOnlineEntry{

	 private String mDownLoadNum;
	 private float mRate;
	 
	 
	public String getDownLoadNum() {
		return mDownLoadNum;
	}
	public void setDownLoadNum(String mDownLoadNum) {
		this.mDownLoadNum = mDownLoadNum;
	}
	public float getRate() {
		return mRate;
	}
	public void setRate(float mRate) {
		this.mRate = mRate;
	}
	
	
}

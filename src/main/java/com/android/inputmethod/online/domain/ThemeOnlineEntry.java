/*
 * Mutable data holder for one online theme: id, names, package, size and description strings, an
 * icon URL, a priority, a list of preview image URLs and an installed flag. Fields are filled one
 * by one through setters. No setter validates its input, and no field is derived from another.
 */
package com.android.inputmethod.online.domain;

import java.util.ArrayList;

public class ThemeOnlineEntry {

    private int mThemeId;
    private String mThemeName;
    private String mAuthorName;
    private String mThemePkgName;
    private String mThemeSize;
    private String mThemeDesc;
    private String mThemeIconUrl;
    private int mPriority;
    
	/**
	 * Starts empty, never null. Adding keeps call order, duplicates and nulls.
	 */
	private ArrayList<String> mPreviewIconUrls = new ArrayList<String>();
	/**
	 * Stays false until setIsInstall is called.
	 */
	private boolean mIsInstalled = false;
	
	public int getThemeId() {
		return mThemeId;
	}
	public void setThemeId(int mThemeId) {
		this.mThemeId = mThemeId;
	}
	public String getThemeName() {
		return mThemeName;
	}
	public void setThemeName(String mThemeName) {
		this.mThemeName = mThemeName;
	}
	public String getThemePkgName() {
		return mThemePkgName;
	}
	public void setThemePkgName(String mThemePkgName) {
		this.mThemePkgName = mThemePkgName;
	}
	public String getAuthorName() {
		return mAuthorName;
	}
	public void setAuthorName(String mAuthorName) {
		this.mAuthorName = mAuthorName;
	}
	public String getThemeSize() {
		return mThemeSize;
	}
	public void setThemeSize(String mThemeSize) {
		this.mThemeSize = mThemeSize;
	}
	public String getThemeDesc() {
		return mThemeDesc;
	}
	public void setThemeDesc(String mThemeDesc) {
		this.mThemeDesc = mThemeDesc;
	}
	public String getThemeIconUrl() {
		return mThemeIconUrl;
	}
	public void setThemeIconUrl(String mThemeIconUrl) {
		this.mThemeIconUrl = mThemeIconUrl;
	}
	public int getPriority() {
		return mPriority;
	}
	public void setPriority(int mPriority) {
		this.mPriority = mPriority;
	}
    
	public void addPreviewImgUrl(String url){
		mPreviewIconUrls.add(url);
	}
	
	
	/**
	 * Returns the live list rather than a copy, so a caller's edits change this entry.
	 */
	public ArrayList<String> getPreviewImgUrlList(){
		return mPreviewIconUrls;
	}
	
	public void setIsInstall(boolean isInstalled){
		mIsInstalled = isInstalled;
	}
	
	public boolean getIsInstalled(){
		return mIsInstalled;
	}
}

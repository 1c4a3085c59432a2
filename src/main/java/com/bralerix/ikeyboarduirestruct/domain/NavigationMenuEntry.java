/*
 * Holds the settings for one navigation menu item: its text, two icon resource ids, its position,
 * on/off flags, a Fragment and a click listener. It has no logic beyond getters and setters, so
 * callers decide how the fields are used.
 */
package com.bralerix.ikeyboarduirestruct.domain;

import android.support.v4.app.Fragment;
import android.view.View;

public class NavigationMenuEntry {
	
	private String title;
	/**
	 * Icon resource ids stay 0 until set.
	 */
	private int mNormalIconResId;
	private int mClickIconResId;
	private int mIndex;
	/**
	 * Entries start enabled; mIsTop starts false.
	 */
	private boolean mEnable = true;
	private boolean mIsTop;
	private Fragment mAttatchFragment;
	private View.OnClickListener mClickListener;
	
	public View.OnClickListener getOnClickListener(){
		return mClickListener;
	}
	public void setOnClickListener(View.OnClickListener listener){
		this.mClickListener = listener;
	}
	public boolean isTopMenuEntry(){
		return mIsTop;
	}
	
	public void setIsTopMenuEntry(boolean isTopMenuEntry){
		this.mIsTop = isTopMenuEntry;
	}
	
	public boolean isEnable(){
		return mEnable;
	}
	
	public void setEnable(boolean enable){
		this.mEnable = enable;
	}
	
	public int getIndex() {
		return mIndex;
	}
	public void setIndex(int mIndex) {
		this.mIndex = mIndex;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getNormalIconResId() {
		return mNormalIconResId;
	}
	public void setNormalIconResId(int mIconResId) {
		this.mNormalIconResId = mIconResId;
	}
	public int getClickIconResId() {
		return mClickIconResId;
	}
	public void setClickIconResId(int mIconResId) {
		this.mClickIconResId = mIconResId;
	}
	public Fragment getAttatchFragment() {
		return mAttatchFragment;
	}
	public void setAttatchFragment(Fragment mAttatchFragment) {
		this.mAttatchFragment = mAttatchFragment;
	}

	
}

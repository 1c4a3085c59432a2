/*
 * Shows a column of clickable items taken from the items_container child. Expanding slides the
 * items down into place, and collapsing slides them back up, hides them and then dismisses an
 * attached PopupWindow. onFinishInflate runs once: it collects the items, sets this view as their
 * click listener, reads the item height and builds both animator sets. Starting either set first
 * cancels the other if it is running. A click on an item collapses the menu and then passes the
 * click to the listener registered under that item's view id.
 */
package com.android.inputmethod.online.domain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlefen.hermes.keyboard.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BeadsLayout extends FrameLayout implements View.OnClickListener{

	public BeadsLayout(Context context) {
		super(context);
	}
	
	public BeadsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private PopupWindow mPopWindow;
	
	private LinearLayout mItemsContainer;
	
	private int mItemHeight;
	
	/**
	 * Number of items captured at inflate time. The visibility loops and the animator builders all
	 * use it, so items added to the container later are neither animated nor shown or hidden.
	 */
	private int mTotalCount;
	
	private final int ANIMATOR_DURATION = 300; 
	
	private AnimatorSet mExpandAnimatorSet = new AnimatorSet();
	
	private AnimatorSet mShrinkAnimationSet = new AnimatorSet();
	
	/**
	 * Keyed by view id, so items need distinct ids. Registering again for the same id replaces the
	 * earlier listener.
	 */
	private HashMap<Integer, View.OnClickListener> mItemOnclickListeners = new HashMap<Integer, View.OnClickListener>();
	
	@Override
	protected void onFinishInflate() {
		mItemsContainer = (LinearLayout) findViewById(R.id.items_container);
		mTotalCount = mItemsContainer.getChildCount();
		for(int i = 0; i < mTotalCount; ++i){
			View view = mItemsContainer.getChildAt(i);
			view.setOnClickListener(this);
		}
		
		// Must be read before the animators are built, because they store -mItemHeight * (i + 1)
		// as fixed start or end values.
		mItemHeight = getResources().getDimensionPixelSize(R.dimen.item_height);
		
		initExpandAnimators();
		initShrinkAnimator();
		
		// Touching the blank area above the items collapses the menu
		View blankView = findViewById(R.id.top_blank_view);
		blankView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				startShrinkAnimator();
				// Returning false leaves the touch unconsumed, so the blank view still gets its
				// normal handling.
				return false;
			}
		});
	}
	
	public void setPopupWindow(PopupWindow popWindow){
		mPopWindow = popWindow;
	}
	
	public void startExpandAnimator(){
		
		// Stops a running collapse so both sets never drive the same item properties at the same
		// time.
		if(mShrinkAnimationSet.isRunning()){
			mShrinkAnimationSet.cancel();
		}
		
		mExpandAnimatorSet.start();
	}
	
	public void startShrinkAnimator(){
		if(mExpandAnimatorSet.isRunning()){
			mExpandAnimatorSet.cancel();
		}
		
		mShrinkAnimationSet.start();
	}
	
	private void resumeViews(){
		// The collapse leaves every item GONE, so the expand listener makes them visible again
		// before they move.
		for(int i = 0; i < mTotalCount; ++i){
			View view = mItemsContainer.getChildAt(i);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	private void dismissViews(){
		for(int i = 0; i < mTotalCount; ++i){
			View view = mItemsContainer.getChildAt(i);
			view.setVisibility(View.GONE);
		}
	}
	
	
	public void initExpandAnimators(){
		ArrayList<Animator> list = new ArrayList<Animator>();
		
		// Each item slides down from a distance proportional to its position
		for(int i = 0; i < mTotalCount; ++i){
			View view = mItemsContainer.getChildAt(i);
			
			// Lower items travel further. With an item height of 48px, item 0 starts at -48 and
			// item 2 at -144, and both end at 0. Scale grows from 0.5 to 1 and alpha from 0 to 1.
			Animator animator = createUniversalAnimator(view, 0, 0, -mItemHeight * (i + 1), 0, 0.5f, 1f, 0.5f, 1f, 0f, 1f);
			
			list.add(animator);
		}
		
		mExpandAnimatorSet.playTogether(list);
		mExpandAnimatorSet.setDuration(ANIMATOR_DURATION);
		
		mExpandAnimatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				resumeViews();
			}
		});
		
		//动画过程中越下沉然后再恢复到原位置的效果
		mExpandAnimatorSet.setInterpolator(new OvershootInterpolator(3));
		
	}
	
	public void initShrinkAnimator(){
		ArrayList<Animator> list = new ArrayList<Animator>();
		
		// Each item slides back up by a distance proportional to its position
		for(int i = 0; i < mTotalCount; ++i){
			View view = mItemsContainer.getChildAt(i);
			
			// The reverse of the expand: item i ends at -mItemHeight * (i + 1), scale X shrinks
			// from 1 to 0.5, scale Y from 1 to 0, and alpha from 1 to 0.
			Animator animator = createUniversalAnimator(view, 0, 0, 0, -mItemHeight * (i + 1), 1f, 0.5f, 1f, 0f, 1f, 0f);
			
			list.add(animator);
		}
		
		mShrinkAnimationSet.playTogether(list);
		mShrinkAnimationSet.setDuration(ANIMATOR_DURATION);
		
		mShrinkAnimationSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				dismissViews();
				// mPopWindow is null until setPopupWindow is called; in that case only the items
				// are hidden.
				if(mPopWindow != null && mPopWindow.isShowing()){
					mPopWindow.dismiss();
				}
			}
		});
		
		// With tension 3, items pull slightly the opposite way first, then overshoot their end
		// position before settling.
		mShrinkAnimationSet.setInterpolator(new AnticipateOvershootInterpolator(3));
	}
	
	
	/**
	 * Translation-only animator that moves the view from (fromX, fromY) to (endX, endY).
	 */
	private ObjectAnimator createTranslationAnimator(View targetView, 
			float fromX, float endX, float fromY, float endY){
		
		PropertyValuesHolder phX = PropertyValuesHolder.ofFloat("translationX", fromX, endX); 
		PropertyValuesHolder phY = PropertyValuesHolder.ofFloat("translationY", fromY, endY); 
		
		return ObjectAnimator.ofPropertyValuesHolder(targetView, phX, phY);
	}
	
	/**
	 * One ObjectAnimator drives five View properties by name. Duration and interpolator come from
	 * the AnimatorSet it is added to.
	 */
	private ObjectAnimator createUniversalAnimator(View targetView, 
			float fromX, float endX, float fromY, float endY,
			float fromScaleX, float endScaleX, float fromScaleY, float endScaleY,
			float fromAlpha, float endAlpha){
		
		PropertyValuesHolder phX = PropertyValuesHolder.ofFloat("translationX", fromX, endX); 
		PropertyValuesHolder phY = PropertyValuesHolder.ofFloat("translationY", fromY, endY); 
		
		PropertyValuesHolder phScalX = PropertyValuesHolder.ofFloat("scaleX", fromScaleX, endScaleX); 
		PropertyValuesHolder phScalY = PropertyValuesHolder.ofFloat("scaleY", fromScaleY, endScaleY); 
		
		PropertyValuesHolder phAlpha = PropertyValuesHolder.ofFloat("alpha", fromAlpha, endAlpha);
		
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, 
				phX, phY, phScalX, phScalY, phAlpha); 
		return animator;
	}
	
	
	public void registItemOnclickListener(int resId, View.OnClickListener listener){
		// Null listeners are ignored, so passing null cannot clear a registration.
		if(listener != null){
			mItemOnclickListeners.put(resId, listener);
		}
	}

	@Override
	public void onClick(View view) {
		// Collapse the menu first, then dispatch to the registered item listener
		startShrinkAnimator();
		
		// Items without a registered listener only collapse the menu.
		View.OnClickListener listener = mItemOnclickListeners.get(view.getId());
		if(listener != null){
			listener.onClick(view);
		}
	}
	
}

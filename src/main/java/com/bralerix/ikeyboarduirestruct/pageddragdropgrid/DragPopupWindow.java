/*
 * Builds and shows a popup of keyboard options above a SuggestionStripView: a ViewPager with a
 * line indicator, fed by OptionsAdapter together with an ad item that is fetched only when online.
 * The popup is built in the constructor and rebuilt whenever a dismiss method has set it to null.
 * showDragPopupWindow toggles it: it closes a showing popup, and otherwise registers a local
 * broadcast receiver for the hide action and shows the popup at the anchor. The dismiss listener
 * unregisters that receiver. Option taps come back through onClick, keyed by the Integer tag on
 * the view.
 */
package com.bralerix.ikeyboarduirestruct.pageddragdropgrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.search.ZendanexSearchManager;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.ad.AbstractADItem;
import com.bralerix.ad.ZendaNexADManager;
import com.bralerix.http.NetworkTools;
import com.bralerix.viewpagerindicator.LinePageIndicator;

public class DragPopupWindow implements View.OnClickListener {
	
	private static final int HEIGHT_DEVIATION_DEFAULT = 50;
	/**
	 * Handed to the adapter at build time; it is replaced on every rebuild, and the previous item
	 * is stopped first.
	 */
	private AbstractADItem ad_item = null;
	private PopupWindow mCategoryPopupWindow;
	private final SuggestionStripView mSuggestionStripView;
	Context context;

	/**
	 * Returns a new instance on every call; no instance is cached.
	 */
	public static DragPopupWindow getInstance(Context context,
			SuggestionStripView stripView) {
		return new DragPopupWindow(context, stripView);
	}

	/**
	 * On the hide broadcast it closes and drops the popup, then calls click on the strip.
	 */
	private BroadcastReceiver mHideDragReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissMoreOptionView();
			mSuggestionStripView.click();
		}
	};

	private DragPopupWindow(Context context, SuggestionStripView stripView) {
		this.context = context;
		mSuggestionStripView = stripView;
		initDragPopupWindow();
	}

	/**
	 * Like refresh, it only rebuilds a dropped popup and leaves a shown one unchanged.
	 */
	public void remove(int position) {
		if (mCategoryPopupWindow == null) {
			initDragPopupWindow();
		}
	}

	public void refresh() {
		if (mCategoryPopupWindow == null) {
			initDragPopupWindow();
		}
	}
	
	public void dismissMoreOptionView() {
		if (mCategoryPopupWindow != null && mCategoryPopupWindow.isShowing()) {
			// dismiss fires the OnDismissListener, which unregisters the receiver. Setting the
			// field to null makes the next show build a fresh popup with a new ad.
			mCategoryPopupWindow.dismiss();
			mCategoryPopupWindow = null;
		}

	}

	@Override
	public void onClick(View v) {
		if (mSuggestionStripView != null && v.getTag() != null
				&& context != null) {
			if (v.getTag() instanceof Integer) {
				Integer index = (Integer) v.getTag();
				// The Integer tag is unboxed and compared with the OptionsAdapter constants; tags
				// of other types are ignored.
				if (index == OptionsAdapter.THEME) {
					dismissMoreOptionView();
					mSuggestionStripView.clickTheme();
				} else if (index == OptionsAdapter.ONLINE_SEARCH) {
					boolean enable = ZendanexSearchManager.get()
							.isEnabled();
					ZendanexSearchManager.get().setEnabled(!enable);
					ImageView moreImage = (ImageView)v.findViewById(R.id.more_option_item_image);
					// enable holds the old state, so when it was false the search is now on and
					// the icon shows on.
					if (!enable) {
						moreImage.setImageResource(R.drawable.menu_icon_candidate_on);
					} else {
						moreImage.setImageResource(R.drawable.menu_icon_candidate_off);
					}
					dismissDragPopupWindow();
				}
			}
		}
	}
	
	public boolean isShow(){
		// A null popup counts as not showing.
		return mCategoryPopupWindow == null ? false:mCategoryPopupWindow.isShowing();
	}
	
	private Context getContext(){
		return context;
	}

	private void initDragPopupWindow() {
		// The ad is fetched first because OptionsAdapter receives ad_item in its constructor.
		initAdsManager();
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.options_view, null);
		ViewPager vp = (ViewPager) contentView
				.findViewById(R.id.options_viewpager);
		LinePageIndicator tabpageIndicator = (LinePageIndicator) contentView
				.findViewById(R.id.tabpage_indicator);
		OptionsAdapter optionsAdapter = new OptionsAdapter(getContext(),ad_item);
		vp.setAdapter(optionsAdapter);
		tabpageIndicator.setViewPager(vp);
		
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams)vp.getLayoutParams();
		// The width is the strip width minus the deviation dimension: with a 1080 px strip and a
		// 40 px deviation the popup is 1040 px. Show then shifts x by 20 px.
		int w = mSuggestionStripView.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.more_option_popup_width_deviation);
		rl.width = w;
        rl.height = ResourceUtils.getMoreOptionsPopupWindowPageHeight(context);
		mCategoryPopupWindow = new PopupWindow(contentView, w,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		optionsAdapter.setAttachedPopupWindow(mCategoryPopupWindow);
		optionsAdapter.setOnClickListener(this);
		// Being focusable with a background drawable and outside touch lets a tap outside close
		// the popup. That path keeps the field set, so the next show reuses the same popup and ad.
		mCategoryPopupWindow.setFocusable(true);

		mCategoryPopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		mCategoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mCategoryPopupWindow.setOutsideTouchable(true);
		// The receiver is registered only while the popup shows, so no hidden or dropped popup hears it.
		mCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(mHideDragReceiver);
			}
		});

	}
	
	private void initAdsManager(){
		destroyAD();
		// Offline, ad_item is null and the adapter is built without an ad.
		if (NetworkTools.isNetworkConnected(context)) {
			ad_item = ZendaNexADManager.get().nextADItem("ad_keyboard");
		}else{
			ad_item = null;
		}
	}
	
	private void destroyAD(){
		if(ad_item != null){
			ad_item.stop();
			ad_item = null;
		}
	}

	public void showDragPopupWindow(View anchorView) {
		if (mCategoryPopupWindow == null) {
			// Rebuilds a popup that a dismiss method set to null.
			initDragPopupWindow();
		}
		if (mCategoryPopupWindow.isShowing()) {
			mCategoryPopupWindow.dismiss();
		} else {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Constants.LocalBroadcast_HIDE_DRAG);
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(context);
			// It is registered on each show and unregistered by the dismiss listener, so
			// registrations stay paired.
			localBroadcastManager.registerReceiver(mHideDragReceiver, filter);
			int[] location = new int[2];
			anchorView.getLocationInWindow(location);
			// With NO_GRAVITY, x and y are window coordinates: an anchor at (0, 600) and a 40 px
			// deviation put the popup's top left at (20, 600).
			mCategoryPopupWindow.showAtLocation(
					anchorView,
					Gravity.NO_GRAVITY,
					location[0]
							+ context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.more_option_popup_width_deviation)
							/ 2, location[1]);
		}

	}

	public void dismissDragPopupWindow() {
		if (mCategoryPopupWindow != null && mCategoryPopupWindow.isShowing()) {
			mCategoryPopupWindow.dismiss();
			mCategoryPopupWindow = null;
		}

	}

}

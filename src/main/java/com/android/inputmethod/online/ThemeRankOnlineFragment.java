/*
 * Shows a ranked list of online keyboard themes, at most ten, with a rank badge, icon, rating,
 * download count and action button for each. The base fragment gets its source address and cache
 * name from configNetWorkParams. It then hands cached or downloaded JSON to onLoadViewFromCache or
 * onLoadSuccess, and both parse the JSON into mData and notify the adapter. The adapter reads
 * mData directly rather than holding a copy. Button labels follow each theme's install state as
 * ThemeManager reports it, and visible rows are relabelled after a theme scan, on resume and after
 * a theme is applied.
 */
package com.android.inputmethod.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.inputmethod.online.domain.ThemeOnlineRankEntry;
import com.ixlefen.hermes.keyboard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.theme.OnThemeScanFinishListener;
import com.bralerix.theme.ThemeManager;
import com.bralerix.utils.GooglePlay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeRankOnlineFragment extends AbsBaseOnlineFragment implements OnThemeScanFinishListener{
	
	private ThemeRankOnlineAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private View mView;
	private LayoutInflater mInflate;
	/**
	 * Replaced wholesale on each successful parse, never edited in place. The adapter reads this
	 * field on every call, so the list changes by assigning it and then notifying.
	 */
	private List<ThemeOnlineRankEntry> mData=new LinkedList<ThemeOnlineRankEntry>();
	private static final String CACHE_FILE_NAME="theme_rank_json";
	/**
	 * One badge per rank. Its length also caps how many entries are parsed, because getView
	 * indexes this array by row position.
	 */
	private int[] rank_id_icons={
			R.drawable.rank_01,
			R.drawable.rank_02,
			R.drawable.rank_03,
			R.drawable.rank_04,
			R.drawable.rank_05,
			R.drawable.rank_06,
			R.drawable.rank_07,
			R.drawable.rank_08,
			R.drawable.rank_09,
			R.drawable.rank_10,
	};
	
	/**
	 * Called when ThemeManager finishes scanning. It is skipped until the UI has been built,
	 * because updateVisibleButtons needs the list and data in place.
	 */
	@Override
	public void onThemeScanFinish() //notify from ThemeManager.
    {
        if(mHasLoadedUI) {
        	updateVisibleButtons();
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads install states when the user returns to the screen, as a theme may have been
		// installed or applied elsewhere in the meantime.
		if (mHasLoadedUI) {
			updateVisibleButtons();
		}
	}
	
	@Override
	protected void configNetWorkParams() {
		// These base-class fields tell the base fragment where to fetch the ranking and which file
		// name to cache it under.
		mDataSrcUrl = Url.KB_RANKING;
		mCacheFileName=CACHE_FILE_NAME;
	}

	@Override
	protected void initContenView() {
		mInflate=LayoutInflater.from(getActivity());
		mView= mInflate.inflate(R.layout.theme_rank_content_layout, null);
		mPullToRefreshListView=(PullToRefreshListView)mView.findViewById(R.id.theme_online_rank_list);
		// The adapter is kept when the view is re-created, so it keeps reading the same mData
		// field.
		if(mAdapter==null){
			mAdapter=new ThemeRankOnlineAdapter(getActivity());
		}
		
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnScrollListener(mGcScrollListener);
		mPullToRefreshListener=new PullToRefreshListener();
		mPullToRefreshListView.setOnRefreshListener(mPullToRefreshListener);
		
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// mContentView is the base fragment's container, and the inflated layout fills it in both
		// directions.
		mContentView.addView(mView,lp);
	}

	@Override
	protected void onLoadViewFromCache(String json) {
		loadView(json);
	}
	
	private void loadView(String json){
		// Empty or null text changes nothing: neither the data nor whether the failure tip or the
		// content is shown.
		if(!TextUtils.isEmpty(json)){
			mLoadFailedTipContainer.setVisibility(View.GONE);
			mContentView.setVisibility(View.VISIBLE);
			try{
				// mData is only replaced when the whole parse succeeds; after a JSONException the
				// previous list stays on screen.
				mData=generateThemeOnlineData(json);
				updateThemeRankUi();
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * notify data set changed.
	 */
	private void updateThemeRankUi(){
		if(mData != null && mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private List<ThemeOnlineRankEntry> generateThemeOnlineData(String json) throws JSONException{
		LinkedList<ThemeOnlineRankEntry> data=new LinkedList<ThemeOnlineRankEntry>();
		JSONObject obj= new JSONObject(json);
		JSONArray array=obj.getJSONArray("data");
		// Stops at whichever is shorter, the array or the ten badges: 15 entries yield 10, and 4
		// entries yield 4.
		for(int i=0;i<array.length() &&  i <rank_id_icons.length;i++){
			ThemeOnlineRankEntry entry=new ThemeOnlineRankEntry();
			JSONObject item=(JSONObject)array.get(i);
			
			// Missing fields fall back to defaults: a missing download count shows "1000+" and a
			// missing star count gives 4.0. "data" and "previewImgs" have no defaults, so if
			// either is absent getJSONArray throws and the whole parse is dropped.
			int themeId=item.optInt("themeId", 0);
			String themeName=item.optString("themeName", "");
			String themePkgName=item.optString("themePkgName", "");
			String themeAuthName=item.optString("themeAuthName", "");
			String themeSize=item.optString("themeSize", "");
			String themeDesc=item.optString("themeDesc", "");
			String themeIcon=item.optString("themeIcon", "");
			String downLoadNum=item.optString("downNum", "1000+");
			float rate=(float)item.optDouble("star_num", 4.0);
			int priority=item.optInt("priority", 0);
			
			entry.setThemeId(themeId);
			entry.setThemeName(themeName);
			entry.setThemePkgName(themePkgName);
			entry.setAuthorName(themeAuthName);
			entry.setThemeSize(themeSize);
			entry.setThemeDesc(themeDesc);
			entry.setThemeIconUrl(themeIcon);
			entry.setPriority(priority);
			entry.setDownLoadNum(downLoadNum);
			entry.setRate(rate);
			
			// Install state is recorded here at parse time only; button labels are read again from
			// ThemeManager each time a row is bound.
			int status=ThemeManager.getInstance(getActivity()).checkThemeStatus(themePkgName);
			
			// installed and applied both mean the theme is present on the device
			boolean isInstalled=(status==ThemeManager.THEME_STATE_USED || status==ThemeManager.THEME_STATE_INSTALLED)? true:false;
			entry.setIsInstall(isInstalled);
			
			//preView img url.
			JSONArray preImgArray = item.getJSONArray("previewImgs");
			
			// Preview URLs are kept in array order and later passed to the detail screen.
			for(int j=0;j<preImgArray.length();j++){
				String preImgItem=(String)preImgArray.get(j);
				entry.addPreviewImgUrl(preImgItem);
			}
			data.add(entry);
		}
		return data;
	}
	
	@Override
	protected void onLoadSuccess(String json) {
		// When the base fragment's timestamp text is non-empty and equals the received text, the
		// list is only redrawn. Any other text is parsed again through loadView.
		if(!TextUtils.isEmpty(mTimeStamp) && json.equals(mTimeStamp)){
			updateThemeRankUi();
		}else{
			loadView(json);
		}
	}

	@Override
	protected void dismissPullRefreshLoadingUIIfNeeded() {
		// Ends the pull-to-refresh animation once the base fragment's load is over.
		mPullToRefreshListView.onRefreshComplete();
	}
	
	private AbsListView.OnScrollListener mGcScrollListener=new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:	//listview not scroll any more
				// Asks for a garbage collection once scrolling stops; the fling and touch-scroll
				// states do nothing.
				System.gc();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
	};
	
	/**
	 * Holds one row's child views as the row view's tag, so recycled rows skip findViewById.
	 * updateVisibleButtons also uses the tag to tell data rows apart from other children.
	 */
	private class ViewHolder{
		Button button;
		TextView textView;
		ImageView imgView;
		View leftContainer;
		RatingBar ratingBar;
		TextView downNumTv;
		ImageView rank_id;
	}
	
	
	/**
	 * Relabels only the buttons of rows on screen, without rebinding the list through the adapter.
	 */
	private void updateVisibleButtons() {
        if(mPullToRefreshListView != null) {
            ListView listView = mPullToRefreshListView.getRefreshableView();
            if(listView.getAdapter() == null){
                return;
            }
            View currentView;
            // positions are shifted by one for the pull-to-refresh header
            int firstIndex = listView.getFirstVisiblePosition()-1;
            int i = firstIndex;
            int visibleLastIndex = listView.getLastVisiblePosition()-1;
            for (; i <= visibleLastIndex; i++) {
                currentView = listView.getChildAt(i - firstIndex);
                // Children without a ViewHolder tag are skipped.
                if (currentView.getTag() instanceof ViewHolder) {
                    ViewHolder vh = (ViewHolder) currentView.getTag();
                    Button btn = vh.button;
                    String packName = mData.get(i).getThemePkgName();
                    setButtonState(btn, packName);
                }
            }
        }
    }
	
	/**
	 * Maps ThemeManager's status to a label and background: a theme that is not present offers
	 * download, an installed one offers apply, and one in use shows applied.
	 */
	private void setButtonState(Button button,String packName){
		int status=ThemeManager.getInstance(getActivity()).checkThemeStatus(packName);
        switch(status){

            case ThemeManager.THEME_STATE_NOTHAVE:
                button.setText(R.string.online_theme_details_download_btn);
                button.setBackgroundResource(R.drawable.edit_custom_ok_btn_background);
                break;

            case ThemeManager.THEME_STATE_INSTALLED:
                button.setText(R.string.apk_theme_to_apply);
                button.setBackgroundResource(R.drawable.rank_downloaded_theme_btn_to_apply_bg);
                break;

            case ThemeManager.THEME_STATE_USED:
                button.setText(R.string.apk_theme_applied);
                button.setBackgroundResource(R.drawable.rank_downloaded_theme_btn_aplied_bg);
                break;

            // Any other status leaves the button's text and background as they were, including
            // whatever a recycled row last showed.
            default:
                break;
        }
	}
	
	/**
	 * A non-static inner class, so it reads the fragment's mData, rank icons and image loader
	 * directly.
	 */
	class ThemeRankOnlineAdapter extends BaseAdapter{
		private Context mContext;
		
		public ThemeRankOnlineAdapter(Context context) {
			super();
			mContext=context;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int i) {
			return mData.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id, as rows carry no stable identity of their own.
			return i;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			final ThemeOnlineRankEntry themeOnlineEntry=mData.get(i);
			
			// A new row is inflated only when there is none to recycle; otherwise its holder comes
			// from the tag.
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.theme_rank_item, null);
				viewHolder.imgView=(ImageView)convertView.findViewById(R.id.img_griditem_theme_online);
				viewHolder.textView=(TextView)convertView.findViewById(R.id.txt_griditem_theme_online);
				viewHolder.button=(Button)convertView.findViewById(R.id.btn_action);
				viewHolder.leftContainer=convertView.findViewById(R.id.rank_left_container);
				viewHolder.ratingBar=(RatingBar)convertView.findViewById(R.id.rank_ratingbar);
				viewHolder.downNumTv=(TextView)convertView.findViewById(R.id.down_num);
				viewHolder.rank_id=(ImageView)convertView.findViewById(R.id.rank_id);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			
			final String url = themeOnlineEntry.getThemeIconUrl();
			final String name=themeOnlineEntry.getThemeName();
			String packName = themeOnlineEntry.getThemePkgName();
			
			// The listeners below are set on every bind because a recycled row still holds the
			// listeners of the theme it showed before.
			setButtonState(viewHolder.button,packName);
			
			viewHolder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read now, as the button's label is: the theme may have been installed since the list was read.
					if (ThemeManager.getInstance(getActivity()).checkThemeStatus(themeOnlineEntry.getThemePkgName())
							!= ThemeManager.THEME_STATE_NOTHAVE) {
						// Any status other than not-present counts as on the device, so installed
						// and in-use themes both take this branch. It enables the theme, tells the
						// other fragments, then relabels the visible buttons here.
						ThemeManager.getInstance(getActivity()).enableTheme(
								themeOnlineEntry.getThemePkgName());
						ThemeManager.getInstance(getActivity())
								.updateBatchOtherFragmentAndDisableCustomTheme(
										ThemeRankOnlineFragment.this);
						updateVisibleButtons();
						AnalyseEvent.LogEvent(getActivity(),
					            "app_theme_ranking",
					            "theme_ranking_apply",
					            themeOnlineEntry.getThemeName());
					} else {
						// The theme is not on the device, so this opens its store page by package
						// name.
						GooglePlay.gotoGooglePlay(mContext,themeOnlineEntry.getThemePkgName());
						AnalyseEvent.LogEvent(getActivity(),
					              "app_theme_ranking",
					              "theme_ranking_download",
					              themeOnlineEntry.getThemeName());
					}
				}
			});
			
			// i stays below ten because parsing caps mData at the badge count.
			viewHolder.rank_id.setImageResource(rank_id_icons[i]);
			// The placeholder is set first so a recycled row does not keep the previous theme's
			// icon while the new one loads.
			viewHolder.imgView.setImageResource(R.drawable.loading);
			mImageLoader.displayImage(url, viewHolder.imgView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							super.onLoadingCancelled(imageUri, view);
						}

					});

			viewHolder.textView.setText(name);
			viewHolder.leftContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Bundles the theme's name, preview URLs, package, description, author and
					// size under "theme_data" for ThemeOnlineDetailActivity.
					Intent intent = new Intent();
		        	intent.setClass(mContext, ThemeOnlineDetailActivity.class);
		        	Bundle data = new Bundle();
		        	data.putString("theme_name", themeOnlineEntry.getThemeName());
		        	ArrayList<String> preUrls = themeOnlineEntry.getPreviewImgUrlList();
		        	data.putStringArrayList("theme_pic_id", preUrls);
		        	String theme = themeOnlineEntry.getThemePkgName();
		        	String themeDesc = themeOnlineEntry.getThemeDesc();
		        	data.putString("theme_package_name", theme);
		        	data.putString("theme_package_desc", themeDesc);
		        	data.putString("author", themeOnlineEntry.getAuthorName());
		        	String size = themeOnlineEntry.getThemeSize();
		        	data.putString("theme_size", size);
		        	intent.putExtra("theme_data", data);
					startActivity(intent);
					AnalyseEvent.LogEvent(getActivity(),
				              "app_theme_ranking",
				              "theme_ranking_click",
				              themeOnlineEntry.getThemeName());
				}
			});
			viewHolder.downNumTv.setText(themeOnlineEntry.getDownLoadNum());
			// The rating comes from star_num, or 4.0 when it is absent.
			viewHolder.ratingBar.setRating(themeOnlineEntry.getRate());
			return convertView;
		}
	}
}

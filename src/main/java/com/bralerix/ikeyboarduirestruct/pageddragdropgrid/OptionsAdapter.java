/*
 * Builds the paged options menu: a flat list of items is made once, split into pages of eight, and
 * each page gets a GridView with its own inner adapter. The pager adapter only hands out those
 * ready-made grids, so the page count and contents stay fixed for the life of the adapter. Each
 * item cell carries its item id as the view tag and shares the one click listener, which reads
 * that tag to tell items apart.
 */
package com.bralerix.ikeyboarduirestruct.pageddragdropgrid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.inputmethod.latin.search.ZendanexSearchManager;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.ixlefen.hermes.keyboard.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bralerix.ad.AbstractADItem;
import com.bralerix.ad.ZendaNexADManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OptionsAdapter extends PagerAdapter{

    /**
     * Page size used when splitting the item list; a full page closes after every eighth item.
     */
    private final int ITEM_COUNT_PER_PAGE = 8;
    private Context mContext;
    private List<ArrayList<Item>> mPagerData;
    private LayoutInflater mInflater;
    /**
     * One grid per page, in the same order as mPagerData, so a pager position indexes both lists.
     */
    private List<View> mPagerViewList;
    private View.OnClickListener mOnClickListener;
    private ImageLoader mImgloader;
    /**
     * Item ids, stored as each cell's tag so the shared click listener can tell which option was
     * tapped.
     */
    public static final int SIZE = 1;
    public static final int SELECTOR = 2;
    public static final int LAYOUT = 3;
    public static final int SETTING = 4;
    public static final int THEME = 5;
    public static final int NIGHT_MODE = 6;
    public static final int COOL_FONT = 7;
    public static final int MAX_COUNT = 8;
    public static final int T9 = 8;
    public static final int ADS = 9;
    public static final int AUTOCORRECTION = 11;
    public static final int ONLINE_SEARCH = 13;

    private ArrayList<Item> mItemList;
    private SharedPreferences mPre;
    private PopupWindow mPopupWindow;
    Intent mIntent;
    private AbstractADItem mAdItem;

    /**
     * The item list and every page grid are built here, so items added or changed later do not
     * appear without a new adapter.
     */
    public OptionsAdapter(Context context, AbstractADItem adItem) {
        mContext = context;
        mAdItem = adItem;
        mPre = PreferenceManager.getDefaultSharedPreferences(mContext);
        mInflater = LayoutInflater.from(mContext);
        mPagerData = initItem();
        mPagerViewList = new LinkedList<>();
        for(int index = 0; index < mPagerData.size(); index++){
            List<Item> itemList = mPagerData.get(index);
            GridView gv = (GridView)mInflater.inflate(R.layout.more_options_gride_layout, null);
            OptionsGridAdapter adapter = new OptionsGridAdapter(itemList);
            gv.setAdapter(adapter);
            gv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mPagerViewList.add(gv);
        }
        mImgloader = ImageLoader.getInstance();
    }

    private Resources getResources() {
        return mContext.getResources();
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Cells read this field when they are bound, so it must be set before the grids draw their
     * cells, or those cells get no listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Theme comes first, then online search; the online search icon reflects whether search was
     * enabled at construction time.
     */
    private List<ArrayList<Item>> initItem() {
        List<ArrayList<Item>> pagerData = new ArrayList<>();
        List<Item> itemList = new ArrayList<>();
        ArrayList<Item> pageItem;

        pageItem = new ArrayList<>();

        PreferenceManager.getDefaultSharedPreferences(mContext);
        itemList.add(new Item(THEME, getResources().getString(R.string.edit_tool_bar_theme), R.drawable.option_theme_selector));

        Item candidate;
        boolean isEnabled = ZendanexSearchManager.get().isEnabled();
        candidate = new Item(ONLINE_SEARCH, getResources().getString(R.string.tip_suggestion), isEnabled ? R.drawable.menu_icon_candidate_on: R.drawable.menu_icon_candidate_off);
        itemList.add(candidate);

        // The ad item goes in at index 7, or at the end when the list is shorter; with the two
        // items here, position becomes min(7, 2) = 2, so it is appended as the third item.
        if (mAdItem != null) {
            int position = 7;
            if (itemList.size() < position) {
                position = itemList.size();
            }
            itemList.add(position, new Item(ADS, "Trending", R.drawable.gift));
        }

        // split the items into pages
        for (int i = 0; i < itemList.size(); i++) {
            pageItem.add(itemList.get(i));
            // A page is closed after items 8, 16 and so on; with 17 items the loop emits two full
            // pages and leaves one item for the final check.
            if ((i + 1) % ITEM_COUNT_PER_PAGE == 0) {
                pagerData.add(pageItem);
                pageItem = new ArrayList<>();
            }
        }
        // Adds the last, partly filled page; an empty remainder adds no page, so 8 items give
        // exactly one page.
        if (pageItem.size() > 0) {
            pagerData.add(pageItem);
        }

        return pagerData;
    }

    public void setAttachedPopupWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    @Override
    public int getCount() {
        return mPagerData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid is only detached, not discarded, so the same instance is added back when the
        // page returns.
        container.removeView(mPagerViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mPagerViewList.get(position));
        return mPagerViewList.get(position);
    }

    private void shake(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
    }

    private class OptionsGridAdapter extends BaseAdapter {

        private List<Item> mData;

        public OptionsGridAdapter(List<Item> data) {
            mData = data;
        }

        public Intent getIntent() {
            return mIntent;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when there is no recycled view, and its height comes
            // from the shared popup item height so every row matches.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.more_option_item, null);

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        GridView.LayoutParams.MATCH_PARENT,
                        ResourceUtils.getMoreOptionsPopupWindowItemHeight(mContext));
                convertView.setLayoutParams(param);
            }

            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.more_option_layout);
            ImageView img = (ImageView) convertView.findViewById(R.id.more_option_item_image);
            ImageView mask = (ImageView) convertView.findViewById(R.id.more_option_ad_red_dot_mask);
            TextView tv = (TextView) convertView.findViewById(R.id.more_option_item_text);
            convertView.setVisibility(View.VISIBLE);

            Item item = mData.get(position);
            // The item id becomes the tag that the shared click listener uses to identify the
            // option.
            convertView.setTag(item.getId());
            img.setImageResource(item.getDrawable());
            tv.setText(item.getName());
            convertView.setOnClickListener(mOnClickListener);
            AlphaAnimation badgeViewAnimation = new AlphaAnimation(0.1f, 8.0f);
            badgeViewAnimation.setDuration(500);
            badgeViewAnimation.setRepeatCount(999);
            badgeViewAnimation.setRepeatMode(Animation.REVERSE);

            // For the ad item, the ad manager fills the cell's icon and text using the ad passed
            // to the constructor.
            if (item.getId() == ADS) {
                ZendaNexADManager.get().showAD(convertView, img, tv, null, mAdItem);
            }

            return convertView;
        }
    }
}

/*
 * Holds the side-drawer navigation menu. Each entry becomes a row in either the top or the bottom
 * container, and each row is tagged with its index in the entry list. The row at mCurrentIndex is
 * drawn as selected. A click records that index, runs the entry's own listener and then rebuilds
 * every row. During a drawer slide, the top and bottom sections are moved in from opposite edges.
 * All touches on the container are consumed.
 */
package com.bralerix.ikeyboarduirestruct.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.Settings;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.ikeyboarduirestruct.domain.NavigationMenuEntry;

import java.util.ArrayList;

public class LeftDrawContainer extends RelativeLayout {

    private LayoutInflater mInflate;
    private LinearLayout mTopContainer;
    private LinearLayout mBottomContainer;
    private ArrayList<NavigationMenuEntry> mEntries;
    private LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private int mTopHeight;
    private int mBottomHeight;
    private View mBottomSection;
    /**
     * Localized titles; entries are matched to these by title text, not by id.
     */
    private String WALLPAPER_TAG;

    private String SETTINGS_TAG;

    public LeftDrawContainer(Context context) {
        this(context, null);
    }

    public LeftDrawContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.left_menu_container, this);
        mBottomSection = findViewById(R.id.bottom_section);
        mTopContainer = (LinearLayout) findViewById(R.id.top_contaner);
        mBottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        mInflate = LayoutInflater.from(context);
        WALLPAPER_TAG = getResources().getString(R.string.wallpaper_title_text);
        SETTINGS_TAG = getResources().getString(R.string.english_ime_settings);
    }

    /**
     * A null or empty list is ignored and the previous entries are kept.
     */
    public void loadOrRefreshMenu(ArrayList<NavigationMenuEntry> entries) {
        if (entries != null && !entries.isEmpty()) {
            mEntries = entries;
            loadOrRefreshMenu();
        }
    }

    public void loadOrRefreshMenu() {
        if (mEntries == null || mEntries.isEmpty()) {
            return;
        }
        // The rows are cleared first, so repeated rebuilds never duplicate them.
        clearViews();
        for (int i = 0; i < mEntries.size(); i++) {
            final NavigationMenuEntry entry = mEntries.get(i);
            View menuItem = mInflate.inflate(R.layout.menu_item_layout, null);
            ImageView img = (ImageView) menuItem.findViewById(R.id.menu_icon);
            TextView tv = (TextView) menuItem.findViewById(R.id.menu_tv);
            // The wallpaper row shows a trailing dot only when a downloaded wallpaper path is
            // stored.
            if (entry.getTitle().equals(WALLPAPER_TAG)) {
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getContext());
                String wallpaperPath = Settings.readWallpaperPath(prefs, Settings.WALLPAPER_DOWN, null);
                if (wallpaperPath != null) {
                    Drawable dr = getResources().getDrawable(R.drawable.wallpaper_enable_point);
                    tv.setCompoundDrawablePadding(20);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            tv.setText(entry.getTitle());
            // The tag holds the index in mEntries, not the position within a container; click
            // handling and updateFragmentIndicatorState both rely on it.
            menuItem.setTag(i);
            menuItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry listener runs before the rebuild, so any state it changes, such as
                    // through updateItemState, shows up in the new rows.
                    mCurrentIndex = ((Integer) v.getTag());
                    OnClickListener onClickListener = entry
                            .getOnClickListener();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    loadOrRefreshMenu(mEntries);
                }
            });

            // mCurrentIndex starts at 0, so the first entry looks selected until setCurrentIndex
            // or a click changes it.
            if (i == mCurrentIndex) {
                menuItem.setBackgroundResource(R.drawable.menu_item_press);
                tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_click));
                img.setImageResource(entry.getClickIconResId());
            } else {
                menuItem.setBackgroundResource(0);
                tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_normal));
                img.setImageResource(entry.getNormalIconResId());
            }
            // A disabled row gets no clicks from touch; only the Settings entry also gets the
            // greyed icon and text.
            menuItem.setEnabled(entry.isEnable());
            if (!entry.isEnable()&&entry.getTitle().equals(SETTINGS_TAG)) {
                tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_disabled));
                img.setImageResource(R.drawable.setting_menu_icon_disable);
            }
            // Top entries use 16dip text and bottom entries use 14dip.
            if (entry.isTopMenuEntry()) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                mTopContainer.addView(menuItem, mLp);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                mBottomContainer.addView(menuItem, mLp);
            }
        }
    }

    /**
     * Restyles the existing rows by matching titles instead of rebuilding them. mCurrentIndex is
     * left unchanged, so the next rebuild draws the selection from that index again.
     */
    public void updateFragmentIndicatorState(String name) {
        for (int i = 0; i < mTopContainer.getChildCount(); i++) {
            View child = mTopContainer.getChildAt(i);
            ImageView img = (ImageView) child.findViewById(R.id.menu_icon);
            TextView tv = (TextView) child.findViewById(R.id.menu_tv);
            int globalIndex = (Integer) child.getTag();
            NavigationMenuEntry entry = mEntries.get(globalIndex);
            if (entry.getTitle().equals(name)) {
                child.setBackgroundResource(R.drawable.menu_item_press);
                img.setImageResource(entry.getClickIconResId());
                tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_click));
            } else {
                child.setBackgroundResource(0);
                if (!entry.isEnable()&&entry.getTitle()
                    .equals(SETTINGS_TAG)) {
                    img.setImageResource(R.drawable.setting_menu_icon_disable);
                    tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_disabled));
                }else{
                    img.setImageResource(entry.getNormalIconResId());
                    tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_normal));
                }
            }
        }
        for (int i = 0; i < mBottomContainer.getChildCount(); i++) {
            View child = mBottomContainer.getChildAt(i);
            ImageView img = (ImageView) child.findViewById(R.id.menu_icon);
            TextView tv = (TextView) child.findViewById(R.id.menu_tv);
            int globalIndex = (Integer) child.getTag();
            NavigationMenuEntry entry = mEntries.get(globalIndex);
            if (entry.getTitle().equals(name)) {
                child.setBackgroundResource(R.drawable.menu_item_press);
                img.setImageResource(entry.getClickIconResId());
                tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_click));
            } else {
                child.setBackgroundResource(0);
                img.setImageResource(entry.getNormalIconResId());
                tv.setTextColor(getResources().getColor(R.color.left_settings_color_text_normal));
            }
        }
    }

    private int mCurrentIndex;

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Changes only the first entry with a matching title and does not redraw; a call to
     * loadOrRefreshMenu() is needed to show the change.
     */
    public void updateItemState(String title, boolean enable) {
        if (mEntries == null || mEntries.isEmpty()) {
            return;
        }
        for (NavigationMenuEntry entry : mEntries) {
            if (entry.getTitle().equals(title)) {
                entry.setEnable(enable);
                break;
            }
        }
    }

    private void clearViews() {
        if (mTopContainer != null) {
            mTopContainer.removeAllViews();
        }
        if (mBottomContainer != null) {
            mBottomContainer.removeAllViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are read before super.onMeasure, so they hold the sizes from the previous measure
        // pass, which are 0 before the first layout.
        mTopHeight = mTopContainer.getMeasuredHeight();
        mBottomHeight = mBottomSection.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * ratio 0 pushes each section off by its full height, and ratio 1 puts both at rest. With a
     * bottom height of 300 and a ratio of 0.5, the bottom moves down by 150 and the top moves up
     * by half its height.
     */
    public void onDrawerSlide(float ratio) {
        mBottomSection.setTranslationY(mBottomHeight * (1 - ratio));
        mTopContainer.setTranslationY(-mTopHeight * (1 - ratio));
    }
}

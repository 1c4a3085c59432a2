/*
 * Shows a horizontally scrollable strip of icon tabs, one for each page of a pager whose adapter
 * has to be an IconPagerAdapter. setViewPager rebuilds the tabs, wires tab clicks to the pager and
 * pager selections back to the tabs, then marks the current tab selected. A red dot can be drawn
 * near the strip's top-right corner.
 */
package com.bralerix.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlefen.hermes.keyboard.R;

/**
 * A row of tabs, one for each page of a pager whose adapter is an IconPagerAdapter; a tab shows its
 * page and the tab of the page shown is selected.
 */
public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private boolean mOnlineDot;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new LinearLayout(context);
        // The tab row wraps its width so it can grow wider than the screen and scroll; it is the
        // scroll view's single child.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabLayout.removeAllViews();
        // An adapter of any other type throws ClassCastException here.
        IconPagerAdapter adapter = (IconPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(adapter.getIconResId(i));
            tab.setBackgroundResource(R.drawable.bg_tab);
            // The tag holds the page index that the click handler reads back.
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem((Integer) v.getTag());
                }
            });
            // Each tab is a seventh of the screen width, so seven fit across and any further tabs
            // scroll.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 7,
                    LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the starting tab, since onPageSelected only reports later changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // The selected state lets the tab's bg_tab background show which tab is current.
            mTabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /** A red dot on the strip tells that new content came online. */
    public void enableOnlineDot() {
        mOnlineDot = true;
        invalidate();
    }

    public void disableOnlineDot() {
        mOnlineDot = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOnlineDot) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.red));
            float radius = getHeight() / 10f;
            // Adding getScrollX keeps the dot at the visible right edge while the strip scrolls; a
            // strip 100 high gives radius 10, centred 20 in from the right and 20 down.
            canvas.drawCircle(getScrollX() + getWidth() - radius * 2, radius * 2, radius, paint);
        }
    }
}

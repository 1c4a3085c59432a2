/*
 * Draws a row of dots, one for each page of a ViewPager, filling the dot of the current page. It
 * registers itself as the pager's page-change listener, keeps the selected page in mCurrentPage
 * for onDraw, and passes each pager callback on to an optional outer listener. setViewPager has to
 * come before setCurrentItem, which calls into the pager.
 */
package com.bralerix.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ixlefen.hermes.keyboard.R;

/**
 * A dot for each page of the pager, centred; the dot of the page shown is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPagePaint.setColor(getResources().getColor(R.color.default_circle_indicator_page_color));
        mFillPaint.setColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Starts at the pager's own current page; setCurrentItem then sets the pager to that same
        // page and records it.
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // Kept here as well, because onDraw picks the filled dot from mCurrentPage rather than
        // asking the pager.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before a pager is set, the count is zero and nothing is drawn.
        int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        // Dots are 2r wide with 2r gaps, so the row spans (2n-1)*2r; with width 200, height 40 and
        // 3 pages, r is 10, the span is 100 and the centres fall at 60, 100 and 140.
        float left = (getWidth() - (count * 2 - 1) * radius * 2) / 2 + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * radius * 4, getHeight() / 2f, radius, i == mCurrentPage ? mFillPaint : mPagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The filled dot is updated before the outer listener hears of the change.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

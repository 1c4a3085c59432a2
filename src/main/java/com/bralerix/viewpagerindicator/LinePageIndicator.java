/*
 * Draws a row of bars, one for each page of the pager, with the current page's bar in the selected
 * colour. An anonymous listener redraws when a page is selected, and onDraw reads the current item
 * straight from the pager.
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
 * A short line for each page of the pager, centred; the line of the page shown is highlighted.
 */
public class LinePageIndicator extends View {
    private final Paint mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUnselectedPaint.setColor(getResources().getColor(R.color.default_line_indicator_unselected_color));
        mSelectedPaint.setColor(getResources().getColor(R.color.default_line_indicator_selected_color));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
        // Each bar is four times the view height wide and a third of the height tall, centred
        // vertically, with a pitch of 1.5 bar widths.
        float lineWidth = getHeight() * 4f;
        // The row is centred as count * 1.5 bar widths, trailing gap included: height 10, width
        // 200 and 2 pages give bars 40 wide, a row of 120, and bars starting at 40 and 100.
        float left = (getWidth() - count * lineWidth * 1.5f) / 2;
        for (int i = 0; i < count; i++) {
            float x = left + i * lineWidth * 1.5f;
            canvas.drawRect(x, getHeight() / 3f, x + lineWidth, getHeight() * 2 / 3f,
                    i == mViewPager.getCurrentItem() ? mSelectedPaint : mUnselectedPaint);
        }
    }
}

/*
 * Derives the emoji palette's pixel sizes once, from the keyboard height set in settings, the
 * default keyboard width and a few fraction and dimension resources, then writes them into the
 * existing layout params of views passed to its setters. The pager area is the keyboard height
 * minus the category page id strip, with the action bar height and pager bottom margin fixed at 0.
 * Each setter casts the view's current params to one parent type, so the view must already sit in
 * such a parent.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.viewpagerindicator.TabPageIndicator;

public class EmojiLayoutParams {

    public final int mEmojiActionBarHeight;
    private final int mEmojiCategoryPageIdViewHeight;
    public final int mEmojiPagerHeight;
    private final int mEmojiPagerBottomMargin;
    /**
     * One pixel less than mEmojiPagerHeight; this is the height the pager and linear layout
     * setters apply.
     */
    public final int mEmojiKeyboardHeight;
    private final int mKeyBoardWidth;
    private final int mKeyHorizontalGap;
    public final int mKeyVerticalGap;
    private final int mTopPadding;
    private final int mBottomPadding;

    private static final int DEFAULT_KEYBOARD_ROWS = 4;

    public EmojiLayoutParams(Resources res , Context context) {
        final int defaultKeyboardHeight =
                ResourceUtils.getCurrentSettingKeyboardHeight(res, context);
        final int defaultKeyboardWidth = ResourceUtils.getDefaultKeyboardWidth(res, context);

        // getFraction scales a plain fraction by the first base and a parent-relative one by the
        // second; both are the keyboard height, so either form yields pixels of it, e.g. 5% of 800
        // gives 40, and the int cast drops any remainder.
        mKeyVerticalGap = (int) res.getFraction(
                R.fraction.key_bottom_gap_ics, defaultKeyboardHeight,
                defaultKeyboardHeight);
        mBottomPadding = (int) res.getFraction(
                R.fraction.keyboard_bottom_padding_ics,
                defaultKeyboardHeight, defaultKeyboardHeight);
        mTopPadding = (int) res.getFraction(
                R.fraction.keyboard_top_padding_ics,
                defaultKeyboardHeight, defaultKeyboardHeight);
        // The horizontal gap is taken against the keyboard width instead of its height.
        mKeyHorizontalGap = (int) res.getFraction(
                R.fraction.key_horizontal_gap_ics, defaultKeyboardWidth,
                defaultKeyboardWidth);
        mEmojiCategoryPageIdViewHeight = (int) res.getDimension(
                R.dimen.emoji_category_page_id_height);
        final int ExtraBottomPadding = mKeyVerticalGap;
        final int keyboardHeight = defaultKeyboardHeight;

        int variableHeight = keyboardHeight - mBottomPadding - mTopPadding
                + ExtraBottomPadding;
        mEmojiActionBarHeight = 0;

        mEmojiPagerHeight =
                defaultKeyboardHeight - mEmojiActionBarHeight - mEmojiCategoryPageIdViewHeight;

        mEmojiPagerBottomMargin = 0;
        // E.g. with a keyboard height of 800 and a page id strip of 40, the pager height is 760
        // and this is 759.
        mEmojiKeyboardHeight = mEmojiPagerHeight - mEmojiPagerBottomMargin - 1;

        mKeyBoardWidth = defaultKeyboardWidth;
    }

    public void setPagerProperties(ViewPager view) {
        // Only FrameLayout parents are checked; any other parent is treated as a LinearLayout, and
        // params of another type throw ClassCastException on the cast.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                    .getLayoutParams();
            params.height = mEmojiKeyboardHeight;
            params.bottomMargin = mEmojiPagerBottomMargin;
            params.width = mKeyBoardWidth;
            view.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            params.height = mEmojiKeyboardHeight;
            params.bottomMargin = mEmojiPagerBottomMargin;
            params.width = mKeyBoardWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * Gives a LinearLayout the same height, bottom margin and width as the pager, with the same
     * parent check.
     */
    public void setLinearLayout(LinearLayout view) {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                    .getLayoutParams();
            params.height = mEmojiKeyboardHeight;
            params.bottomMargin = mEmojiPagerBottomMargin;
            params.width = mKeyBoardWidth;
            view.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            params.height = mEmojiKeyboardHeight;
            params.bottomMargin = mEmojiPagerBottomMargin;
            params.width = mKeyBoardWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * Reapplying the params through setLayoutParams requests a new layout, so the height change
     * takes effect.
     */
    public void setCategoryPageIdViewProperties(LinearLayout view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        params.height = mEmojiCategoryPageIdViewHeight;
        view.setLayoutParams(params);
    }

    public void setActionBarProperties (LinearLayout view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        params.height = mEmojiActionBarHeight - mBottomPadding;
        params.width = mKeyBoardWidth;
    }

    /**
     * The indicator must sit in a FrameLayout, since its params are cast to
     * FrameLayout.LayoutParams.
     */
    public void seTabPageIndicatorProperties(TabPageIndicator view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = mKeyBoardWidth;
    }


    public void setIndicatorContainer(LinearLayout view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = mKeyBoardWidth;
    }

    public void setKeyProperties(ImageView view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The gap is split over both sides with integer division, so an odd gap of 9 leaves 4 on
        // each side.
        params.leftMargin = mKeyHorizontalGap / 2;
        params.rightMargin = mKeyHorizontalGap / 2;
    }
}

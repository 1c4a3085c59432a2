/*
 * Records the visible range on every scroll and passes it to the callback only when the list first
 * shows cells and when a scroll stops, so nothing is requested while the list is still moving.
 */
package com.bralerix.utils;

import android.widget.AbsListView;

/**
 * Asks for the bitmaps of the visible cells once the list first shows cells and each time a
 * scroll comes to rest.
 */
public class ScrollListenerImpl implements AbsListView.OnScrollListener {
    public interface IScrollListenerImplCallBack {
        void loadBitmaps(int firstVisibleItem, int visibleItemCount);
    }

    private final IScrollListenerImplCallBack mCallBack;
    /**
     * Set on the first onScroll that has visible cells, so the initial load happens once; later
     * loads wait for a scroll to stop.
     */
    private boolean mFirstShown;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    public ScrollListenerImpl(IScrollListenerImplCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Uses the range stored by the last onScroll, because this callback receives no range of
        // its own.
        if (scrollState == SCROLL_STATE_IDLE) {
            mCallBack.loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        if (!mFirstShown && visibleItemCount > 0) {
            mFirstShown = true;
            mCallBack.loadBitmaps(firstVisibleItem, visibleItemCount);
        }
    }
}

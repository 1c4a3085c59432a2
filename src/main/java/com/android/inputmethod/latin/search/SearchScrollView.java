/*
 * A horizontal scroll view that notices when scrolling has settled after the finger lifts, and
 * then reports the current search suggestions once to analytics. ACTION_UP posts scrollRunnable,
 * which samples scrollX every scrollDealy ms until two samples match. ACTION_MOVE cancels the
 * polling. shouldCheckScroll gates the report and is cleared after the first settled check, so
 * callers re-arm it through shouldCheckScroll(true).
 */
package com.android.inputmethod.latin.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.bralerix.application.IMEApplication;
import com.bralerix.datacollect.sdk.Agent;
import com.bralerix.download.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchScrollView extends HorizontalScrollView {

    /**
     * Starting at Integer.MIN_VALUE means the first check can never match a real offset, which
     * forces at least one re-sample.
     */
    private int currentX = Integer.MIN_VALUE;

    private boolean shouldCheckScroll = true;

    /**
     * Polling interval in milliseconds between scroll position samples.
     */
    private int scrollDealy = 50;

    public SearchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchScrollView(Context context) {
        super(context);
    }

    public void shouldCheckScroll(boolean b) {
        this.shouldCheckScroll = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Posted rather than run directly, so the check happens after the touch is handled
                // and any fling has begun.
                post(scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // A moving finger means scrolling is not over, so any pending settle check is
                // dropped.
                removeCallbacks(scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // E.g. 120 now and 120 last time means settled; 180 against 120 stores 180 and polls
            // again 50 ms later.
            if (getScrollX() == currentX) {
                Logger.d("停止滚动 "+shouldCheckScroll);
                if (shouldCheckScroll) {
                    //统计
                    List<String> list = ZendanexSearchManager.get().svi.suggestions;
                    // Each suggestion is followed by a newline, so "a" and "b" are sent as
                    // "a\nb\n" under key n.
                    if(list!=null && list.size()!=0 ){
                        StringBuffer sb = new StringBuffer();
                        Iterator<String>li = list.iterator();
                        while (li.hasNext()){
                            sb.append(li.next());
                            sb.append('\n');
                        }
                        Map<String,String>xmMap = new HashMap<String, String>();
                        xmMap.put("n",sb.toString());
                        Agent.onEvent(IMEApplication.getContext(),"search_engin","scroll","",xmMap);
                    }
                    // Cleared even when there were no suggestions, so at most one report is made
                    // per arming.
                    shouldCheckScroll = false;
                }
                removeCallbacks(scrollRunnable);
            } else {
                currentX = getScrollX();
                postDelayed(scrollRunnable, scrollDealy);
            }
        }
    };

}

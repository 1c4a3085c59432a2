package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row over the keys that shows the completions of the word being typed; a tap picks one.
 */
public class SuggestionStripView extends LinearLayout {
    public interface Listener {
        void pickSuggestion(String word);
    }

    private Listener mListener;

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSuggestions(List<String> words) {
        removeAllViews();
        for (final String word : words) {
            TextView view = new TextView(getContext());
            view.setText(word);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xFFFFFFFF);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.pickSuggestion(word);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}

/*
 * Lays out the suggestion row horizontally. setSuggestions rebuilds one equal-width, centred,
 * white TextView per word in the words group, and a tap passes that word to the listener's
 * pickSuggestion. The menu button creates the popup on its first tap, shows it, and marks itself
 * selected while the popup shows. click and clickTheme clear that mark.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.ikeyboarduirestruct.FragmentsContants;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.ikeyboarduirestruct.pageddragdropgrid.DragPopupWindow;
import com.android.inputmethod.latin.settings.ThemeFragment;
import com.ixlefen.hermes.keyboard.R;

import java.util.List;

/**
 * The row over the keys that shows the completions of the word being typed; a tap picks one. Its
 * menu button opens and closes the "more options" popup.
 */
public class SuggestionStripView extends LinearLayout {
    public interface Listener {
        void pickSuggestion(String word);
    }

    /**
     * Must be set before a word is tapped, because the tap handler calls it without a null check.
     */
    private Listener mListener;
    private ViewGroup mWords;
    private View mMenuButton;
    /**
     * Created on the first menu tap and reused after that.
     */
    private DragPopupWindow mDragPopupWindow;

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mWords = (ViewGroup) findViewById(R.id.suggestion_words);
        mMenuButton = findViewById(R.id.suggestions_strip_menu);
        mMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDragPopupWindow == null) {
                    mDragPopupWindow = DragPopupWindow.getInstance(getContext(), SuggestionStripView.this);
                }
                mDragPopupWindow.showDragPopupWindow(v);
                // After the call, the button's selected state matches whether the popup is
                // showing.
                v.setSelected(mDragPopupWindow.isShow());
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSuggestions(List<String> words) {
        // Old words are removed first, so an empty list clears the row.
        mWords.removeAllViews();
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
            // A width of 0 with weight 1 splits the row evenly among the words.
            mWords.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** A tile closed the popup: the menu button shows it closed. */
    public void click() {
        mMenuButton.setSelected(false);
    }

    /** Opens the app's Theme screen. */
    public void clickTheme() {
        mMenuButton.setSelected(false);
        // FLAG_ACTIVITY_NEW_TASK is needed because the view's context need not be an activity.
        Intent intent = new Intent(getContext(), NavigationActivity.class)
                .putExtra(FragmentsContants.KEY_FRAGMENT_NAME, ThemeFragment.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}

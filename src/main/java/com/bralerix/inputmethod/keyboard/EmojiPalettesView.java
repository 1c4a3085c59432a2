/*
 * Builds one list of emoji keys per category from hex code arrays and hands the lists to the pager
 * through an adapter whose per-page icons also feed the indicator. Each page view draws its keys,
 * either as a drawable from the style package or as text, and commits a key's emoji when a touch
 * goes down and up on that same key. The key lists and style resources are static, so every
 * instance shares them. startEmojiPalettes must run before the pager asks for pages, because
 * getCount reads sEmojiCache.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.inputmethod.keyboard.internal.KeyboardParams;
import com.bralerix.viewpagerindicator.IconPagerAdapter;
import com.ixlefen.hermes.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji palette: a page of emoji keys for each category, with its tab. The pages are kept
 * until clearEmojiCache, and are made in the emoji style of Settings.emojiKeyStyle: the system
 * font's emoji for "0", else the drawables of the style's package.
 */
public class EmojiPalettesView extends EmojiCommonView {
    /**
     * CATEGORY_EMOJIS and CATEGORY_ICONS are matched by index, since getIconResId looks up an icon
     * by page position, so both arrays must keep the same length and order.
     */
    private static final int[] CATEGORY_EMOJIS = {R.array.emoji_faces, R.array.emoji_nature,
            R.array.emoji_objects, R.array.emoji_places, R.array.emoji_symbols};
    private static final int[] CATEGORY_ICONS = {R.drawable.ic_emoji_people_light, R.drawable.ic_emoji_nature_light,
            R.drawable.ic_emoji_objects_light, R.drawable.ic_emoji_places_light, R.drawable.ic_emoji_symbols_light};
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;

    private static List<List<EmojiKey>> sEmojiCache;
    private static Resources sStyleResources;

    public EmojiPalettesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The next startEmojiPalettes rebuilds every key with the emoji style current at that time;
     * pages already on screen keep the resources they captured.
     */
    public static void clearEmojiCache() {
        sEmojiCache = null;
        sStyleResources = null;
    }

    /**
     * Called each time the palette is shown.
     */
    public void startEmojiPalettes() {
        // The build happens only when the cache is missing, so a changed Settings.emojiKeyStyle
        // takes effect only after clearEmojiCache.
        if (sEmojiCache == null) {
            sEmojiCache = buildPages();
        }
        mPagerAdapter = new EmojiPagerAdapter();
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mPager);
    }

    private List<List<EmojiKey>> buildPages() {
        Resources styleResources = null;
        String style = Settings.emojiKeyStyle;
        // Any value other than "0" is used as a package name whose resources supply the emoji
        // drawables.
        if (!"0".equals(style)) {
            try {
                styleResources = getContext().getPackageManager().getResourcesForApplication(style);
            } catch (Exception e) {
                // Not installed: the system font's emoji are used.
            }
        }
        // Kept so that page views created later draw icons from the same resources the ids were
        // looked up in.
        sStyleResources = styleResources;
        // Integer division: a 1080-pixel keyboard gives keys 154 pixels wide.
        final int width = ResourceUtils.getDefaultKeyboardWidth(mRes, mContext) / COLUMNS;
        final int height = mEmojiLp.mEmojiKeyboardHeight / ROWS;
        KeyboardParams params = new KeyboardParams();
        List<List<EmojiKey>> pages = new ArrayList<List<EmojiKey>>();
        for (int category : CATEGORY_EMOJIS) {
            List<EmojiKey> keys = new ArrayList<EmojiKey>();
            String[] codes = mRes.getStringArray(category);
            for (int i = 0; i < codes.length; i++) {
                // The array holds hex code points, e.g. "263a" parses to 9786; Character.toChars
                // yields a surrogate pair for values above 0xFFFF.
                int code = Integer.parseInt(codes[i], 16);
                String emoji = new String(Character.toChars(code));
                // getIdentifier returns 0 when the package has no drawable of that name, and an
                // icon id of 0 makes the page draw the emoji as text.
                int iconResId = styleResources == null ? 0
                        : styleResources.getIdentifier("emoji_u" + codes[i], "drawable", style);
                // Key i goes to column i % 7 and row i / 7, e.g. i = 9 sits at x = 2 × width, y =
                // 1 × height.
                keys.add(new EmojiKey(params, emoji, null, iconResId, code, emoji,
                        (i % COLUMNS) * width, (i / COLUMNS) * height, width, height, 0,
                        Key.BACKGROUND_TYPE_NORMAL, styleResources));
            }
            pages.add(keys);
        }
        return pages;
    }

    private class EmojiPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        @Override
        public int getIconResId(int index) {
            return CATEGORY_ICONS[index];
        }

        @Override
        public int getCount() {
            return sEmojiCache.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiPageView page = new EmojiPageView(getContext(), sEmojiCache.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One page of emoji keys; a tapped key's emoji is committed.
     */
    class EmojiPageView extends View {
        private final List<EmojiKey> mKeys;
        /**
         * Captured at construction so a later clearEmojiCache cannot null the resources out from
         * under a live page.
         */
        private final Resources mStyleResources = sStyleResources;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private EmojiKey mPressedKey;

        EmojiPageView(Context context, List<EmojiKey> keys) {
            super(context);
            mKeys = keys;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(mTabLabelColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (EmojiKey key : mKeys) {
                if (key == mPressedKey) {
                    // The pressed background is filled first, then the colour is reset so the
                    // glyph is not drawn in the background colour.
                    mPaint.setColor(mRes.getColor(R.color.emoji_key_pressed_background_color));
                    canvas.drawRect(key.getX(), key.getY(), key.getX() + key.getWidth(), key.getY() + key.getHeight(), mPaint);
                    mPaint.setColor(mTabLabelColor);
                }
                // The glyph takes two thirds of the key's shorter side, e.g. a 154×120 key gives
                // 80.
                int size = Math.min(key.getWidth(), key.getHeight()) * 2 / 3;
                if (key.getIconResId() != 0) {
                    Drawable icon = mStyleResources.getDrawable(key.getIconResId());
                    int left = key.getX() + (key.getWidth() - size) / 2;
                    int top = key.getY() + (key.getHeight() - size) / 2;
                    icon.setBounds(left, top, left + size, top + size);
                    icon.draw(canvas);
                } else {
                    mPaint.setTextSize(size);
                    // Adding −(ascent + descent) centres the text vertically on the key, because
                    // ascent is negative.
                    canvas.drawText(key.getLabel(), key.getX() + key.getWidth() / 2f,
                            key.getY() + (key.getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            EmojiKey key = null;
            // When keys overlap, the last matching key in the list wins.
            for (EmojiKey candidate : mKeys) {
                if (candidate.isOnKey((int) event.getX(), (int) event.getY())) {
                    key = candidate;
                }
            }
            // The key is chosen on ACTION_DOWN and committed on ACTION_UP only if the finger is
            // still on it; other actions only redraw.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mPressedKey = key;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (key != null && key == mPressedKey) {
                    commitText(key.getOutputText());
                }
                mPressedKey = null;
            }
            invalidate();
            // Returning true keeps the later move and up events of the gesture coming to this
            // view.
            return true;
        }
    }
}

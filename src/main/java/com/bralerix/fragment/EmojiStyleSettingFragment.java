/*
 * Shows the keyboard's emoji styles as a grid and lets the user pick one. The adapter works from
 * parallel arrays (names, icons, stored values) indexed by grid position, and marks the item whose
 * value equals the style saved in shared preferences. A tap either saves that style and refreshes
 * the grid, or, for position 1 when its package is not installed, opens the store page for that
 * package instead. onCreateView builds mPref and mAdapter, so it must run before onResume uses
 * them; onDestroyView clears them again.
 */
package com.bralerix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.Settings;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.inputmethod.keyboard.EmojiPalettesView;
import com.bralerix.utils.GooglePlay;

/*
 * About Emoji Style
 */
public class EmojiStyleSettingFragment extends Fragment {


    /**
     * The value "0" is what the preferences hold for the built-in style; position 0 of the grid
     * compares against it.
     */
    public static String DEFAULT_EMOJI_STYLE = "0";//原生(的表情默认继承0)
    public static String FONT_EMOJI_STYLE = "0";//原生(的表情默认继承0)
    public static String TW_EMOJI_STYLE = "com.ikeyboard.emoji.twttier";//推特表情

    /**
     * Indexed by grid position together with EMOJI_STYLE_NAMES and EMOJI_STYLE_ICONS, so all three
     * must keep the same order and length; only entry 1 is ever checked as an installed package.
     */
    public static String[] EMOJI_STYLE_PACKAGE_NAMES = {FONT_EMOJI_STYLE , TW_EMOJI_STYLE};

    /**
     * Its length sets the grid's item count (two), so adding a style means growing the other two
     * arrays too.
     */
    private String[] EMOJI_STYLE_NAMES = new String[]{"Default" , "Twemoji"};
    private int[] EMOJI_STYLE_ICONS = new int[]{R.drawable.emoji_style_android , R.drawable.emoji_style_twitter};



    private GridView mGridView;
    private EmojiStyleAdapter mAdapter;
    SharedPreferences mPref;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.emoji_style_setting_layout , null);

        // Read again in getView for every item, so the selection marks follow the saved value
        // rather than any cached copy.
        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mGridView = (GridView) contentView.findViewById(R.id.emoji_style_gridview);
        mAdapter = new EmojiStyleAdapter();
        mGridView.setAdapter(mAdapter);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        mGridView.setAdapter(null);
        mGridView = null;
        mPref = null;
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on return, so the install check and selection mark reflect changes made
        // while the fragment was away, such as installing the style from the store.
        mAdapter.notifyDataSetChanged();
    }

    class EmojiStyleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return EMOJI_STYLE_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer; the item id below is 0 for every
            // row, so ids can't tell rows apart.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // A recycled view keeps whatever visibility and images the last item set, which is why
            // every branch below sets both states explicitly.
            if (null == contentView){
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.emoji_style_item_layout , null);
            }
            ImageView emojiStylePreViewImg = (ImageView) contentView.findViewById(R.id.emoji_style_icon);
            ImageView emojiStyleSelectImg = (ImageView) contentView.findViewById(R.id.emoji_style_selected_icon);
            ImageView emojiStyleUnSelectImg = (ImageView) contentView.findViewById(R.id.emoji_style_download_icon);
            TextView emojiStyleNameTv = (TextView) contentView.findViewById(R.id.emoji_style_name);
            ViewGroup fontsContainer = (ViewGroup) contentView.findViewById(R.id.emoji_fonts_style_container);
            // Filled for every row, even though only position 0 shows it.
            setFontsStleGrid(fontsContainer);

            // INVISIBLE rather than GONE keeps the hidden part's space, so both cells keep the
            // same layout size.
            if (position == 0) {
                fontsContainer.setVisibility(View.VISIBLE);
                emojiStylePreViewImg.setVisibility(View.INVISIBLE);
            } else {
                fontsContainer.setVisibility(View.INVISIBLE);
                emojiStylePreViewImg.setVisibility(View.VISIBLE);
            }
            emojiStylePreViewImg.setImageResource(EMOJI_STYLE_ICONS[position]);
            emojiStyleNameTv.setText(EMOJI_STYLE_NAMES[position]);

            // Example: if the saved value is "0", item 0 gets the select icon and item 1 the
            // unselect icon.
            String emojiStyle = Settings.readEmojiKeyStyle(mPref);//获得当前键盘的表情名
            emojiStyleSelectImg.setVisibility(View.VISIBLE);
            emojiStyleUnSelectImg.setVisibility(View.GONE);
            if (emojiStyle.equals(EMOJI_STYLE_PACKAGE_NAMES[position])){
                emojiStyleSelectImg.setImageResource(R.drawable.emoji_style_select_icon);
            } else {
                emojiStyleSelectImg.setImageResource(R.drawable.emoji_style_unselect_icon);
            }

            //未安装twemoji
            if (position == 1 && !isInstalled(getActivity() ,EMOJI_STYLE_PACKAGE_NAMES[1])){
                // When the package is missing, the check mark gives way to a download icon and the
                // preview to an install image; the resets above undo this when the view is reused
                // for the other item.
                emojiStyleSelectImg.setVisibility(View.GONE);
                emojiStyleUnSelectImg.setVisibility(View.VISIBLE);
                emojiStylePreViewImg.setImageResource(R.drawable.emoji_style_twitter_ad);
            }

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The install state is checked again at tap time, so a package installed
                        // since the row was drawn is selected instead of opening the store.
                        if (position == 1 && !isInstalled(getActivity() , EMOJI_STYLE_PACKAGE_NAMES[1])) {
                            GooglePlay.gotoGooglePlay(getActivity(), EMOJI_STYLE_PACKAGE_NAMES[1]);
                            AnalyseEvent.LogEvent(getActivity() , "app_emoji" , "emoji_download" , EMOJI_STYLE_NAMES[position]);
                        } else {
                            // Saves the choice to preferences and then mirrors it into
                            // Settings.emojiKeyStyle, so the in-memory value matches without
                            // rereading preferences.
                            Settings.writeEmojiKeyStyle(getActivity(), EMOJI_STYLE_PACKAGE_NAMES[position]);
                            Settings.emojiKeyStyle = EMOJI_STYLE_PACKAGE_NAMES[position];
                            Settings.restartIME = true;
                            EmojiPalettesView.clearEmojiCache();
                            // Redraws both items so the select mark moves to the tapped one.
                            notifyDataSetChanged();
                            AnalyseEvent.LogEvent(getActivity(), "app_emoji", "emoji", EMOJI_STYLE_NAMES[position]);
                        }

                }
            });
            return contentView;
        }
    }



    /**
     * Preview characters for the built-in style, matched index by index to the text view ids
     * below.
     */
    private String[] FONTS_STYLE_GRID_ITEM_STRINGS = new String[]{
            "\uD83D\uDE00" , "\uD83D\uDE03" , "\uD83D\uDE0A" , "\u263A" , "\uD83D\uDE1A" ,"\uD83D\uDE1C" ,"\uD83D\uDE1D" ,"\uD83D\uDE33" , "\uD83D\uDE12",
            "\uD83D\uDE1E" , "\uD83D\uDE23" , "\uD83D\uDE02"
    };
    /**
     * Must hold at least as many ids as there are strings above; both have twelve entries.
     */
    private int[]FONTS_STYLE_TVS = new int[]{
            R.id.emoji_style_fonts_item1 , R.id.emoji_style_fonts_item2 , R.id.emoji_style_fonts_item3 , R.id.emoji_style_fonts_item4 ,R.id.emoji_style_fonts_item5,
            R.id.emoji_style_fonts_item6 ,R.id.emoji_style_fonts_item7,R.id.emoji_style_fonts_item8,R.id.emoji_style_fonts_item9,
            R.id.emoji_style_fonts_item10,R.id.emoji_style_fonts_item11,R.id.emoji_style_fonts_item12
    };

    //用原生字体表情填充预览网格
    private void setFontsStleGrid(View contentView){
        // Loops over the string array's length and indexes the id array with it, so a shorter id
        // array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0 ; i < FONTS_STYLE_GRID_ITEM_STRINGS.length ; i ++){
            TextView tv = (TextView) contentView.findViewById(FONTS_STYLE_TVS[i]);
            tv.setText(FONTS_STYLE_GRID_ITEM_STRINGS[i]);
        }
    }

    /**
     * Reports whether a package is present by trying to build a context for it.
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // Throws when the package can't be found; any exception is treated as not installed.
            context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }
}

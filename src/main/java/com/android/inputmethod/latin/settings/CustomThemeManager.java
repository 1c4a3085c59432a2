/*
 * Keeps the list of custom keyboard themes in memory and in a cached JSON file, and applies or
 * clears a chosen theme's wallpapers and text color. getCustomItemsFromFile loads the list into
 * the shared mData, dropping entries whose image files are gone. Add, update and delete change
 * mData and then rewrite the whole file, so loading has to come first or a write replaces the
 * saved list with only the items added since. Applying a theme copies its paths and color into
 * static fields of Settings, saves them to the given preferences and marks the keyboard for
 * restart, while fixed tables map key-icon and inner theme indices to resource ids.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.ixlefen.hermes.keyboard.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralerix.theme.ThemeManager;
import com.bralerix.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomThemeManager {
    /**
     * Created once when the class loads; getsInstance always returns this same object, so mData is
     * shared by every caller.
     */
    private static CustomThemeManager sInstance = new CustomThemeManager();
    private static final String CUSTOM_THEME_JSON_FILE_NAME = "custom_theme_json.txt";

    public static final String THEME_NAME = "theme_name";
    public static final String THEME_INDEX = "theme_index";
    public static final String THEME_PACKAGE_NAME = "theme_package";
    public static final String THEME_COLOR_CHANGED = "theme_color_changed";
    public static final String KEY_EDIT_TIMESTAMP = "timestamp_to_edit";
    public static final String KEY_EDIT_COLOR = "color_to_edit";
    public static final String COLOR_PROGRESS = "color_progress";
    public static final String CUSTOM_THEME_BG_FILE_SUFFIX = "_bg";
    public static final String CUSTOM_THEME_PREVIEW_FILE_SUFFIX = "_prev";

    private static final int ATTR_UNDEFINED=0;
    /**
     * Key names in the same order as ICON_RES_IDS; position 0, "undefined", matches
     * ATTR_UNDEFINED.
     */
    private static final String[] NAMES_AND_ATTR_IDS = {
            "undefined",
            "shift_key",
            "delete_key",
            "settings_key",
            "space_key",
            "enter_key",
            "search_key",
            "tab_key",
            "shortcut_key",
            "shortcut_for_label",
            "space_key_for_number_layout",
            "shift_key_shifted",
            "shortcut_key_disabled",
            "tab_key_preview",
            "language_switch_key",
            "zwnj_key",
            "zwj_key",
            "emoji_key"
    };

    /**
     * Position i holds the icon for key name i in NAMES_AND_ATTR_IDS; both have 18 entries, and
     * position 0 is -1 rather than a drawable id.
     */
    public final static int[] ICON_RES_IDS={
            -1,
            R.drawable.sym_keyboard_shift_gorgeous,
            R.drawable.sym_keyboard_delete_gorgeous,
            R.drawable.sym_keyboard_settings_gorgeous_dark,
            R.drawable.sym_keyboard_space_holo_dark,
            R.drawable.sym_keyboard_return_gorgeous,
            R.drawable.sym_keyboard_search_gorgeous_dark,
            R.drawable.sym_keyboard_tab_holo_dark,
            R.drawable.sym_keyboard_mic_holo_dark,
            R.drawable.sym_keyboard_label_mic_holo_dark,
            R.drawable.sym_keyboard_space,
            R.drawable.sym_keyboard_shift_locked_gorgeous,
            R.drawable.sym_keyboard_voice_off_holo_dark,
            R.drawable.sym_keyboard_feedback_tab,
            R.drawable.sym_keyboard_language_switch_gorgeous,
            R.drawable.sym_keyboard_zwnj_holo_dark,
            R.drawable.sym_keyboard_zwj_holo_dark,
            R.drawable.sym_keyboard_smiley_gorgeous,
    };

    /**
     * The four INNER_THEME tables have three entries each and are indexed by inner theme, so valid
     * indices are 0 to 2.
     */
    private final static int[] INNER_THEME_NORMAL_TEXT_ICON_COLORS={
            R.color.key_text_color_android,
            R.color.key_text_color_concise,
            R.color.key_text_color_android_l
    };
    /**
     * Inner themes 0 and 1 share one icon color; only theme 2 differs.
     */
    private final static  int[] INNER_THEME_ICON_COLOR={
            R.color.key_text_color_android,
            R.color.key_text_color_android,
            R.color.key_text_color_android_l
    };
    private final static int[] INNER_THEME_NORMAL_KEY_BG ={
            R.drawable.btn_keyboard_key_android,
            R.drawable.btn_keyboard_key_concise,
            R.drawable.btn_keyboard_key_android_l
    };
    private final static int[] INNER_THEME_FUNCTION_KEY_BG ={
            R.drawable.btn_keyboard_key_functional_android,
            R.drawable.btn_keyboard_key_functional_concise,
            R.drawable.btn_keyboard_key_functional_android_l
    };
    /**
     * Replaced as a whole by getCustomItemsFromFile, so a list returned earlier is no longer the
     * one later calls change.
     */
    private List<CustomThemeItem> mData ;
    private Gson mGson = new Gson();

    private CustomThemeManager() {
        mData = new ArrayList<>();
    }

    public static synchronized CustomThemeManager getsInstance() {
        return sInstance;
    }

    public void writeCustomItemsToFile(Context context){
        // A null or empty list writes nothing and leaves the cached file as it was.
        if (mData == null || mData.size() == 0) {
            return;
        }

        // Gson writes the whole list as one JSON array, using the CustomThemeItem field names as
        // keys.
        String json = mGson.toJson(mData);
        FileUtils.writeStringToFileCache(context, CUSTOM_THEME_JSON_FILE_NAME, json);
    }

    public List<CustomThemeItem> getCustomItemsFromFile(Context context){
        String json = FileUtils.readStringFromFileCache(context, CUSTOM_THEME_JSON_FILE_NAME);
        Type listType = new TypeToken<List<CustomThemeItem>>(){}.getType();
        // When fromJson yields null, as it does for null or empty input, a new empty list is used;
        // otherwise items with missing images are filtered out and the file is rewritten.
        mData = mGson.fromJson(json, listType);
        if (mData == null){
            mData = new ArrayList<>();
        }else {
            filterAvailableItems(context);
        }
        // Returns the manager's own list, so a caller's changes to it reach later writes.
        return mData;
    }

    public void addOrUpdateCustomItem(Context context, CustomThemeItem cti){
        String timeStamp=cti.getTimeStamp();
        String color = cti.getTextcolor();
        int progress = cti.getProgress();
        int index = cti.getThemePreassembleIndex();
        String name = cti.getThemeChooseName();
        String packageName = cti.getThemePackageName();
        boolean changeit = cti.isThemeColorChange();

        // Matches by timestamp; an existing item keeps its image paths and takes only the new
        // color, progress, index, name, package and color flag.
        for (int i= 0; i< mData.size(); i++){
            CustomThemeItem item = mData.get(i);
            String oldTimeStamp = item.getTimeStamp();
            if (oldTimeStamp.equals(timeStamp)) {
                mData.get(i).setTextcolor(color);
                mData.get(i).setProgress(progress);
                // The index goes through the range check in setThemePreassembleIndex again.
                mData.get(i).setThemePreassembleIndex(index);
                mData.get(i).setThemeChooseName(name);
                mData.get(i).setThemePackageName(packageName);
                mData.get(i).setThemeColorChange(changeit);
                writeCustomItemsToFile(context);
                return;
            }
        }
        // With no match, the passed object itself is appended and kept.
        mData.add(cti);
        writeCustomItemsToFile(context);
    }

    // Drops items whose image files are missing and saves the remaining list
    private void filterAvailableItems(Context context){
        if (mData == null || mData.size() == 0){
            return;
        }

        Iterator<CustomThemeItem> iterator = mData.iterator();
        while (iterator.hasNext()){
            CustomThemeItem item = iterator.next();
            // With check true, an item missing any of its four files also loses the others, so no
            // partial set stays on disk.
            boolean isAvailable = checkAndDeleteFilesByTimeStamp(context,
                    item.getTimeStamp(), true);
            if (!isAvailable){
                iterator.remove();
            }
        }
        writeCustomItemsToFile(context);
    }

    public CustomThemeItem getCustomThemeItemByTimeStamp(Context context, String timeStamp){
        if (mData == null || mData.size() == 0){
            return null;
        }

        Iterator<CustomThemeItem> iterator = mData.iterator();
        while (iterator.hasNext()){
            CustomThemeItem item = iterator.next();
            if (item.getTimeStamp().equals(timeStamp)) {
                return item;
            }
        }
        return null;
    }

    public void deleteCustomThemeItemByTimeStamp(Context context, String timeStamp){
        if (mData == null || mData.size() == 0 || TextUtils.isEmpty(timeStamp)){
            return;
        }

        Iterator<CustomThemeItem> iterator = mData.iterator();
        while (iterator.hasNext()){
            CustomThemeItem item = iterator.next();
            String timeStampInList = item.getTimeStamp();
            // Every matching item is removed, not just the first, and the files for the timestamp
            // are deleted each time.
            if (timeStamp.equals(timeStampInList)) {
                iterator.remove();
                checkAndDeleteFilesByTimeStamp(context, timeStamp, false);
            }
        }
        writeCustomItemsToFile(context);
    }

    /**
     * With check set, returns true if all four image files exist and otherwise deletes
     * the ones present. Without check, deletes all present files and returns false.
     */
    public boolean checkAndDeleteFilesByTimeStamp(Context context, String timeStamp, boolean check){
        // Example: for timestamp 123 the four files are 123_prev.jpg, temp_top_123.jpg,
        // temp_down_123.jpg and temp_123.jpg under the temp save directory.
        String buffPreview = WallpaperSettingUtils.getTempSaveDir()
                + File.separator + timeStamp + "_prev" + ".jpg";
        String buffBitmapTop = WallpaperSettingUtils.getTempSaveDir() + "temp_top_"
                + timeStamp + ".jpg";
        String buffBitmapDown = WallpaperSettingUtils.getTempSaveDir() + "temp_down_"
                + timeStamp + ".jpg";
        String buffBitmap = WallpaperSettingUtils.getTempSaveDir() + "temp_" + timeStamp + ".jpg";

        File fenv = new File(buffPreview);
        File fenv_top = new File(buffBitmapTop);
        File fenv_down = new File(buffBitmapDown);
        File fenv_bottom = new File(buffBitmap);

        boolean isExited1 = fenv.exists();
        boolean isExited2 = fenv_top.exists();
        boolean isExited3 = fenv_down.exists();
        boolean isExited4 = fenv_bottom.exists();

        boolean isAvailable = isExited1 && isExited2 && isExited3 && isExited4;
        // Deleting happens when check is false, or when check is true and any file is missing.
        if (check){
            if (isAvailable){
                return true;
            }
        }
        if (isExited1){
            fenv.delete();
        }

        if (isExited2){
            fenv_top.delete();
        }

        if (isExited3){
            fenv_down.delete();
        }

        if (isExited4){
            fenv_bottom.delete();
        }

        return false;
    }

    public void loadDefaultTheme(Context context) {
        ThemeManager.getInstance(context).enableTheme1(0);
    }

    public void enableCustomThemeBackgroundAndColor(Context context, SharedPreferences prefs, CustomThemeItem item){
        if (context == null||prefs==null||item==null) {
            return;
        }

        // Item paths are kept relative to the temp save directory and become full paths here; the
        // static fields are set before being written, so memory and preferences agree.
        Settings.WallpaperPath_Top = WallpaperSettingUtils.getTempSaveDir()
                + item.getBackGroundPhotoTopPath();
        Settings.WallpaperPath_Down = WallpaperSettingUtils.getTempSaveDir()
                + item.getBackGroundPhotoDownPath();
        Settings.WallpaperPath = WallpaperSettingUtils.getTempSaveDir()
                + item.getBackGroundPhotoPath();

        Settings.CUSTOM_THEME_TEXT_COLOR = item.getTextcolor();

        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_DOWN, Settings.WallpaperPath_Down);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_TOP, Settings.WallpaperPath_Top);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER, Settings.WallpaperPath);
        Settings.writeCustomThemeTextColor(prefs, Settings.CUSTOM_THEME_TEXT_COLOR);

        int index = item.getThemePreassembleIndex();

        // Without a chosen theme name, fall back to inner theme 2 with changed colors
        String name = item.getThemeChooseName();
        if (name == null || name.equals("")) {
            index = 2;
            Settings.THEME_COLOR_CHANGED = true;
        } else {
            Settings.THEME_COLOR_CHANGED = item.isThemeColorChange();
        }
        Settings.writeCustomThemeColorChanged(prefs,Settings.THEME_COLOR_CHANGED);
        // The keyboard builds its views again with the new pictures and colour.
        Settings.restartIME = true;
        // A theme package name takes precedence, and otherwise the index is applied only if it
        // lies in the inner theme range. Example: with no name the index becomes 2, and that theme
        // is enabled only when getInnerCount() is above 2. If neither holds, the current theme
        // stays while wallpapers and color still change.
        String packagename = item.getThemePackageName();
        if (!TextUtils.isEmpty(packagename)) {
            ThemeManager.getInstance(context).enableTheme(packagename);
        }else if (index < ThemeManager.getInnerCount() && index > -1){
            ThemeManager.getInstance(context).enableTheme(index);
        }
    }

    public void disableCustomThemeBackground(SharedPreferences prefs) {
        // Clears both the static paths and their saved values, leaving text color and theme as
        // they were.
        Settings.WallpaperPath_Top = null;
        Settings.WallpaperPath_Down = null;
        Settings.WallpaperPath = null;

        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_TOP,
                Settings.WallpaperPath_Top);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_DOWN,
                Settings.WallpaperPath_Down);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER,
                Settings.WallpaperPath);
        // disableCustomThemeColor does not set restartIME.
        Settings.restartIME = true;
    }

    public void disableCustomThemeColor(SharedPreferences prefs) {
        // Only the color state is cleared; the wallpaper paths stay.
        Settings.CUSTOM_THEME_TEXT_COLOR = null;
        Settings.THEME_COLOR_CHANGED = false;

        Settings.writeCustomThemeTextColor(prefs, Settings.CUSTOM_THEME_TEXT_COLOR);
        Settings.writeCustomThemeColorChanged(prefs, Settings.THEME_COLOR_CHANGED);
    }
    public int getCustomRawIconResId(int ico) {
        // Index 0 returns -1; indices outside 0 to 17 throw ArrayIndexOutOfBoundsException.
        return ICON_RES_IDS[ico];
    }
    public int getNormalTextColor(Context context, int index){
        // The index must be 0 to 2; the color id is resolved against the context's resources.
        return context.getResources().getColor(INNER_THEME_NORMAL_TEXT_ICON_COLORS[index]);
    }
    public int getIconColor(Context context, int index){
        return context.getResources().getColor(INNER_THEME_ICON_COLOR[index]);
    }
    public int getNormalKeyBackground(int index){
        return INNER_THEME_NORMAL_KEY_BG[index];
    }
    public int getFunctionBackground(int index){
        return INNER_THEME_FUNCTION_KEY_BG[index];
    }
}

/*
 * Edits one custom theme, named by the timestamp in the intent. It shows that timestamp's top and
 * bottom pictures, offers a radio row of base themes and a seek bar for the key text colour. Each
 * change updates mThemeIndex, mPackageName, mProgress or mColorChanged and repaints the sample
 * keys through updatePreview. OK captures the preview view as a picture and stores a
 * CustomThemeItem built from those fields. Cancel removes the timestamp's files only when no
 * stored item has that timestamp.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.bralerix.utils.BitmapUtils;
import com.ixlefen.hermes.keyboard.R;


/**
 * Edits a custom theme: its picture under the keys of a chosen built-in theme, with the key text
 * in that theme's colour or in one picked on the colour bar. OK saves it through
 * CustomThemeManager with a preview image; cancelling a new theme deletes its pictures.
 */
public class CustomThemeActivity extends Activity {
    /**
     * Radio ids are position + 1 and the saved index is the position here, so reordering changes
     * which theme a stored index means.
     */
    private static final String[] BASE_THEME_NAMES = {"Default", "Concise", "L-Style"};

    /**
     * Names every file of this theme: the temp_, temp_top_ and temp_down_ pictures and the
     * preview.
     */
    private String mTimeStamp;
    /**
     * Package of an installed theme the edit started from; choosing a base theme clears it.
     */
    private String mPackageName;
    private int mThemeIndex;
    private int mProgress;
    private boolean mColorChanged;
    private View mPreview;
    private ViewGroup mKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_theme_new);
        mTimeStamp = getIntent().getStringExtra(CustomThemeManager.KEY_EDIT_TIMESTAMP);
        mPackageName = getIntent().getStringExtra(CustomThemeManager.THEME_PACKAGE_NAME);
        // A missing index defaults to 2, and out-of-range values are forced back to it.
        mThemeIndex = getIntent().getIntExtra(CustomThemeManager.THEME_INDEX, 2);
        mProgress = getIntent().getIntExtra(CustomThemeManager.COLOR_PROGRESS, 0);
        mColorChanged = getIntent().getBooleanExtra(CustomThemeManager.THEME_COLOR_CHANGED, false);
        if (mThemeIndex < 0 || mThemeIndex >= BASE_THEME_NAMES.length) {
            mThemeIndex = 2;
        }
        String dir = WallpaperSettingUtils.getTempSaveDir();
        mPreview = findViewById(R.id.theme_preview_container);
        mKeys = (ViewGroup) findViewById(R.id.custom_theme_keys);
        ((ImageView) findViewById(R.id.wallpaper_preview)).setImageBitmap(BitmapFactory.decodeFile(dir + "temp_top_" + mTimeStamp + ".jpg"));
        // The bottom picture becomes the background of the sample key area.
        mKeys.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(dir + "temp_down_" + mTimeStamp + ".jpg")));

        RadioGroup baseThemes = (RadioGroup) findViewById(R.id.custom_theme_base_group);
        for (int i = 0; i < BASE_THEME_NAMES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 instead of 0; the listener subtracts 1 to get the index back.
            button.setId(i + 1);
            button.setText(BASE_THEME_NAMES[i]);
            baseThemes.addView(button);
        }
        // Checked before the listener is set, so the starting selection does not clear
        // mPackageName.
        baseThemes.check(mThemeIndex + 1);
        baseThemes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mThemeIndex = checkedId - 1;
                // Choosing a base theme drops any installed package, so save names the theme after
                // the base.
                mPackageName = "";
                updatePreview();
            }
        });
        SeekBar colorBar = (SeekBar) findViewById(R.id.seek_bar_dialog_bar);
        // Set before the listener, so restoring the saved position does not mark the colour as
        // changed.
        colorBar.setProgress(mProgress);
        colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
                // Any move, even back to the old spot, switches the text to the bar's colour.
                mColorChanged = true;
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.custom_theme_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored items are read first so that the timestamp lookup can find them.
                CustomThemeManager manager = CustomThemeManager.getsInstance();
                manager.getCustomItemsFromFile(CustomThemeActivity.this);
                // No stored item with this timestamp means the theme was never saved, so its
                // pictures are removed; a saved theme keeps them.
                if (manager.getCustomThemeItemByTimeStamp(CustomThemeActivity.this, mTimeStamp) == null) {
                    manager.checkAndDeleteFilesByTimeStamp(CustomThemeActivity.this, mTimeStamp, false);
                }
                finish();
            }
        });
        // Paints the sample keys once with the starting theme and colour.
        updatePreview();
    }

    /** The colour bar runs through the hues; until it is moved the base theme's colour stands. */
    private int getTextColor() {
        // Hue = progress × 360 / 101, at full saturation and value. Example: progress 0 gives red,
        // and progress 50 gives a hue near 178°, a cyan.
        return mColorChanged ? Color.HSVToColor(new float[]{mProgress * 360f / 101, 1f, 1f})
                : CustomThemeManager.getsInstance().getNormalTextColor(this, mThemeIndex);
    }

    private void updatePreview() {
        CustomThemeManager manager = CustomThemeManager.getsInstance();
        for (int i = 0; i < mKeys.getChildCount(); i++) {
            TextView key = (TextView) mKeys.getChildAt(i);
            // The last child is drawn as a function key and the rest as normal keys; every child
            // must be a TextView.
            key.setBackgroundResource(i == mKeys.getChildCount() - 1 ? manager.getFunctionBackground(mThemeIndex)
                    : manager.getNormalKeyBackground(mThemeIndex));
            key.setTextColor(getTextColor());
        }
    }

    private void save() {
        String previewName = mTimeStamp + CustomThemeManager.CUSTOM_THEME_PREVIEW_FILE_SUFFIX + ".jpg";
        // Captures the preview as it looks now and saves it under the timestamp plus the preview
        // suffix.
        BitmapUtils.saveBitmap(this, BitmapUtils.convertViewToBitmap(mPreview), previewName);
        CustomThemeItem item = new CustomThemeItem();
        item.setTimeStamp(mTimeStamp);
        item.setBackGroundPhotoPath("temp_" + mTimeStamp + ".jpg");
        item.setBackGroundPhotoTopPath("temp_top_" + mTimeStamp + ".jpg");
        item.setBackGroundPhotoDownPath("temp_down_" + mTimeStamp + ".jpg");
        item.setPreviewPhotoPath(previewName);
        // Stored as the colour's decimal int, the form Settings.CUSTOM_THEME_TEXT_COLOR holds.
        item.setTextcolor(String.valueOf(getTextColor()));
        item.setProgress(mProgress);
        item.setThemePreassembleIndex(mThemeIndex);
        // The display name is the base theme's name unless an installed package was kept.
        item.setThemeChooseName(TextUtils.isEmpty(mPackageName) ? BASE_THEME_NAMES[mThemeIndex] : mPackageName);
        item.setThemePackageName(mPackageName);
        item.setThemeColorChange(mColorChanged);
        CustomThemeManager manager = CustomThemeManager.getsInstance();
        // The stored items are read before addOrUpdateCustomItem, in the same order the cancel
        // path uses before its lookup.
        manager.getCustomItemsFromFile(this);
        manager.addOrUpdateCustomItem(this, item);
    }
}

/*
 * Tests the local and custom theme tabs of NavigationActivity and how a chosen theme reaches a
 * newly started keyboard. setUp nulls the ThemeManager singleton and puts a new CustomThemeManager
 * in place through its constructor; tearDown resets the static Settings fields ApkTheme and
 * restartIME that the tests set. localGrid opens page 2 and waits for the scan progress bar to be
 * gone before it returns the grid. One test follows a custom theme through gallery pick, crop,
 * editor, apply, reopen for editing and delete, with each step's intent passed on by hand through
 * Robolectric's activity shadows.
 */
package com.android.inputmethod.latin.settings;

import static com.android.inputmethod.online.ThemeScreenTest.installTheme;
import static com.android.inputmethod.online.ThemeScreenTest.page;
import static com.android.inputmethod.online.ThemeScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.bralerix.cropimage.CropImageActivity;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.ikeyboarduirestruct.NavigationActivityTest;
import com.bralerix.theme.ThemeManager;
import com.ixlefen.hermes.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalAndCustomThemesTest {

    @Before
    public void setUp() {
        // A new ThemeManager will be built on first use, so each test starts its own scan.
        ReflectionHelpers.setStaticField(ThemeManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(CustomThemeManager.class, "sInstance",
                ReflectionHelpers.callConstructor(CustomThemeManager.class));
    }

    @After
    public void tearDown() {
        // Resets static settings written by the tests so that the next test does not start with
        // them.
        Settings.ApkTheme = null;
        Settings.restartIME = false;
    }

    /** The local tab, on the first open of the screen, once the scan started with it has ended. */
    private static GridView localGrid(ActivityController<NavigationActivity> controller) throws Exception {
        final View page = page(controller.get(), 2);
        // Polls until the scan's progress bar is GONE, which the helper treats as the scan having
        // ended.
        waitUntil(() -> page.findViewById(R.id.theme_scan_progressbar).getVisibility() == View.GONE);
        return page.findViewById(R.id.i_theme_grid);
    }

    @Test
    public void localTabListsBuiltInAndInstalledThemesAndKeepsTheChoice() throws Exception {
        // The theme package is installed before the activity starts so that the scan finds it.
        installTheme("com.ikeyboard.theme.red");
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        GridView grid = localGrid(controller);
        // The count of four includes the installed theme.
        assertEquals(4, grid.getAdapter().getCount());
        // The theme's position is looked up by package name through findThemeIndex.
        int red = ThemeManager.getInstance(controller.get()).findThemeIndex("com.ikeyboard.theme.red");
        assertTrue(red >= 0);
        View cell = grid.getAdapter().getView(red, null, grid);
        cell.performClick();
        // A cell built again after the click shows the check mark on the chosen theme.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(red, null, grid).findViewById(R.id.griditem_check_theme_personal).getVisibility());
        controller.pause().stop().destroy();
        // After destroy, the saved package name is read back with a null default, so a missing
        // value would fail the check.
        assertEquals("com.ikeyboard.theme.red", Settings.readApkThemePackageName(PreferenceManager.getDefaultSharedPreferences(controller.get()), null));

        // A new start of the app finds the choice again.
        ReflectionHelpers.setStaticField(ThemeManager.class, "mInstance", null);
        ActivityController<NavigationActivity> restarted = Robolectric.buildActivity(NavigationActivity.class).setup();
        localGrid(restarted);
        NavigationActivity again = restarted.get();
        assertEquals(ThemeManager.getInstance(again).findThemeIndex("com.ikeyboard.theme.red"),
                ThemeManager.getInstance(again).getCurrentSelectedIndex());

        // Paused and resumed again while a scan waits: the scan being cancelled gives way to a new one.
        final ThemeManager manager = ThemeManager.getInstance(again);
        // The two pause and resume pairs run while this thread holds the manager's monitor;
        // waitUntil then requires the scan to reach DONE with the red theme found.
        synchronized (manager) {
            restarted.pause().resume();
            restarted.pause().resume();
        }
        waitUntil(() -> manager.getStatus(null) == ThemeManager.SCAN_STATUS.DONE
                && manager.findThemeIndex("com.ikeyboard.theme.red") >= 0);

        // Left for another page, the theme pages no longer hear the scans.
        NavigationActivityTest.openPage(again, R.string.theme_setting_view_pager_title_font);
        // Reads the updater's listener list through reflection; it must be empty after leaving for
        // the font page.
        assertTrue(((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "mThemeUpdater"),
                "mThemeScanFinishListenerList")).isEmpty());

        // With the current theme disabled, a pause saves nothing.
        manager.disableCurrentTheme();
        restarted.pause();
        // The saved package stays the red theme because nothing was written on pause.
        assertEquals("com.ikeyboard.theme.red", Settings.readApkThemePackageName(PreferenceManager.getDefaultSharedPreferences(again), null));
    }

    @Test
    public void aBuiltInThemeChosenOnTheLocalTabDressesTheKeyboardsKeys() throws Exception {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        GridView grid = localGrid(controller);
        // Position 1 is a built-in theme; pause must set restartIME.
        grid.getAdapter().getView(1, null, grid).performClick();
        controller.pause();
        assertTrue(Settings.restartIME);

        // A newly created input view must use the concise key text colour and key background.
        View keys = Robolectric.setupService(LatinIME.class).onCreateInputView().findViewById(R.id.keyboard_container);
        assertEquals(controller.get().getResources().getColor(R.color.key_text_color_concise),
                ((Paint) ReflectionHelpers.getField(keys, "mLabelPaint")).getColor());
        assertEquals(R.drawable.btn_keyboard_key_concise,
                shadowOf((Drawable) ReflectionHelpers.getField(keys, "mKeyBackground")).getCreatedFromResId());
    }

    @Test
    public void customTabMakesAThemeFromAPictureAndAppliesEditsAndDeletesIt() throws Exception {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        final View page = page(activity, 3);
        GridView grid = page.findViewById(R.id.custom_thme_grid);
        // Before any custom theme exists, the grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());

        // "add": camera or gallery; the gallery's picture goes to the crop screen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_custom_theme).performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sources = source.getListView();
        // The source dialog offers two choices, and item 1 leads to a pick intent.
        assertEquals(2, sources.getAdapter().getCount());
        shadowOf(sources).performItemClick(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(WallpaperSettingUtils.getTempSaveDir(), "picked.jpg");
        // A 600×800 bitmap filled with one opaque colour is saved as the JPEG that the pick will
        // return.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        FileOutputStream out = new FileOutputStream(picture);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // A cancelled pick changes nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // After a cancelled result, no activity was started.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());

        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup();
        crop.get().findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        // The crop screen must write files to all three paths that the intent names.
        for (String extra : new String[]{"save-path", "save-path_top", "save-path_down"}) {
            assertTrue(new File(cropIntent.getStringExtra(extra)).isFile());
        }
        Bitmap down = BitmapFactory.decodeFile(cropIntent.getStringExtra("save-path_down"));
        Bitmap top = BitmapFactory.decodeFile(cropIntent.getStringExtra("save-path_top"));
        // The lower picture must be taller than the upper one.
        assertTrue(down.getHeight() > top.getHeight());

        // The crop result is handed back to the page, which then opens CustomThemeActivity.
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop.get()).getResultIntent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomThemeActivity.class.getName(), editor.getComponent().getClassName());
        CustomThemeActivity edit = Robolectric.buildActivity(CustomThemeActivity.class, editor).setup().get();
        ((SeekBar) edit.findViewById(R.id.seek_bar_dialog_bar)).setProgress(50);
        int chosen = ((TextView) ((android.view.ViewGroup) edit.findViewById(R.id.custom_theme_keys)).getChildAt(0)).getCurrentTextColor();
        edit.findViewById(R.id.custom_theme_ok).performClick();
        assertTrue(edit.isFinishing());

        // Back on the page, the new theme is listed; a tap applies its pictures and colour.
        NavigationActivity back = Robolectric.setupActivity(NavigationActivity.class);
        View customPage = page(back, 3);
        grid = customPage.findViewById(R.id.custom_thme_grid);
        assertEquals(2, grid.getAdapter().getCount());
        CustomThemeItem item = (CustomThemeItem) grid.getAdapter().getItem(1);
        // The new item stores the colour as a decimal string and the progress as 50.
        assertEquals(String.valueOf(chosen), item.getTextcolor());
        assertEquals(50, item.getProgress());
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.custom_thme_grid_img).performClick();
        assertEquals(String.valueOf(chosen), Settings.CUSTOM_THEME_TEXT_COLOR);
        // Applying the theme sets the static colour and a lower picture path that ends with
        // temp_down_<timestamp>.jpg.
        assertTrue(Settings.WallpaperPath_Down.endsWith("temp_down_" + item.getTimeStamp() + ".jpg"));

        // A keyboard started afresh wears it: the strip and key pictures, and the chosen colour.
        Settings.WallpaperPath_Top = null;
        Settings.WallpaperPath_Down = null;
        Settings.CUSTOM_THEME_TEXT_COLOR = null;
        View input = Robolectric.setupService(LatinIME.class).onCreateInputView();
        Bitmap strip = ((BitmapDrawable) input.findViewById(R.id.suggestion_strip_view).getBackground()).getBitmap();
        Bitmap keys = ((BitmapDrawable) input.findViewById(R.id.keyboard_container).getBackground()).getBitmap();
        // The key area's background must be taller than the strip's.
        assertTrue(keys.getHeight() > strip.getHeight());
        assertEquals(chosen, ((Paint) ReflectionHelpers.getField(input.findViewById(R.id.keyboard_container), "mLabelPaint")).getColor());

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.edit_custom_item).performClick();
        Intent reopen = shadowOf(back).getNextStartedActivity();
        // The edit button reopens the editor with the item's timestamp and progress as extras.
        assertEquals(item.getTimeStamp(), reopen.getStringExtra("timestamp_to_edit"));
        assertEquals(50, reopen.getIntExtra("color_progress", 0));

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.delete_custom_item).performClick();
        // Deleting removes the grid entry and the lower picture file, and clears the static path.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(new File(WallpaperSettingUtils.getTempSaveDir(), "temp_down_" + item.getTimeStamp() + ".jpg").exists());
        assertEquals(null, Settings.WallpaperPath_Down);
    }
}

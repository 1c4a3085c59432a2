/*
 * One Robolectric test that drives the app through its main screen, its drawer, the keyboard with
 * typed text, the emoji keyboard and a custom theme. It saves five captures in that order. Between
 * steps it idles the main looper, and it sleeps where content arrives from the server. The theme
 * step writes a picture and crops it. It then saves the theme through the theme editor, applies
 * the first stored custom theme and restarts the input view, so the last capture shows that theme.
 */
package com.ixlefen.hermes.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.CustomThemeActivity;
import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.bralerix.cropimage.CropImageActivity;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.inputmethod.keyboard.KeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.StandInServer;

/**
 * The start command (see README): brings up the stand-in server, starts the app's launcher
 * activity and the keyboard on a browser's text field under Robolectric, and saves what they show
 * as PNGs under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static void save(View view, String name) throws IOException {
        // Sized from the view's current width and height, so the view must already be laid out; a
        // width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        try {
            // If the server fails to start, for example because the ports are taken, this is only
            // printed and the run goes on.
            new StandInServer(80, 443);
        } catch (Exception e) {
            System.out.println("stand-in server not started: " + e);
        }
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        // The Theme screen's lists and pictures come from the stand-in server.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        save(screen, "main");
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        save(screen, "main_drawer");

        // The keyboard on a browser's text field.
        EditText field = new EditText(activity);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.inputType = InputType.TYPE_CLASS_TEXT;
        editorInfo.packageName = "com.android.chrome";
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        ime.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Types "hel" one code at a time, as key input.
        for (char c : "hel".toCharArray()) {
            ime.onCodeInput(c, -1, -1);
        }
        // The web search suggestions come from the stand-in server.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The parent of the input view is captured, not just the input view itself.
        View keyboard = (View) KeyboardSwitcher.getInstance().getInputView().getParent();
        save(keyboard, "keyboard");
        ime.onCodeInput(Constants.CODE_EMOJI, -1, -1);
        shadowOf(Looper.getMainLooper()).idle();
        save(keyboard, "keyboard_emoji");

        // A custom theme made from a picture: cropped, given a text colour, saved and applied.
        String dir = WallpaperSettingUtils.getTempSaveDir();
        // A 600 × 800 picture filled with one opaque colour, written as JPEG at quality 90, is the
        // crop source.
        Bitmap picture = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(0xFF1B5E20);
        FileOutputStream out = new FileOutputStream(dir + "start.jpg");
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Names the source picture and the three files the crop activity writes.
        Intent crop = new Intent().putExtra("image-path", dir + "start.jpg").putExtra("save-path", dir + "temp_1.jpg")
                .putExtra("save-path_top", dir + "temp_top_1.jpg").putExtra("save-path_down", dir + "temp_down_1.jpg");
        // setup() runs the activity through create, start and resume before the save button is
        // clicked.
        Robolectric.buildActivity(CropImageActivity.class, crop).setup().get().findViewById(R.id.crop_save).performClick();
        CustomThemeActivity editor = Robolectric.buildActivity(CustomThemeActivity.class,
                new Intent().putExtra("timestamp_to_edit", "1").putExtra("theme_index", 2)).setup().get();
        ((SeekBar) editor.findViewById(R.id.seek_bar_dialog_bar)).setProgress(15);
        editor.findViewById(R.id.custom_theme_ok).performClick();
        // Applies the first custom item read from file, with the default shared preferences.
        CustomThemeManager.getsInstance().enableCustomThemeBackgroundAndColor(activity,
                PreferenceManager.getDefaultSharedPreferences(activity), CustomThemeManager.getsInstance().getCustomItemsFromFile(activity).get(0));
        // Starting the input view again lets the keyboard pick up the theme just applied before it
        // is captured.
        ime.onStartInputView(editorInfo, false);
        shadowOf(Looper.getMainLooper()).idle();
        save((View) KeyboardSwitcher.getInstance().getInputView().getParent(), "keyboard_custom_theme");
    }
}

package com.android.inputmethod.latin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixlefen.hermes.keyboard.R;

import java.io.File;

public class WallpaperSettingUtils {
    public static final int REQUEST_PICK_PHOTO = 1001;
    public static final int REQUEST_TAKE_PHOTO = 1003;

    /**
     * The folder for the app's downloaded and made files; it ends with a separator.
     */
    public static String getTempSaveDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "HermesKeyboard");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** Where the camera puts the photo it takes. */
    public static File getCameraSaveFile() {
        return new File(getTempSaveDir(), "camera.jpg");
    }

    /**
     * Asks for a picture from the camera or the gallery; the activity gets the result for
     * REQUEST_TAKE_PHOTO or REQUEST_PICK_PHOTO.
     */
    public static void selectPhotoSource(final Activity activity) {
        CharSequence[] sources = {activity.getString(R.string.pick_a_source_camera), activity.getString(R.string.pick_a_source_photo)};
        new AlertDialog.Builder(activity).setTitle(R.string.pick_a_source)
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraSaveFile()));
                            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
                        }
                    }
                }).show();
    }

    /** The file behind a picture's Uri, or null when it has none. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

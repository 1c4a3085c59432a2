package com.bralerix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.android.inputmethod.latin.utils.WallpaperSettingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class BitmapUtils {
    /**
     * The drawable's shape painted in one color.
     */
    public static Bitmap setBitmapColor(Resources res, int drawableId, int color) {
        Bitmap source = BitmapFactory.decodeResource(res, drawableId);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** Null for resource 0 or a resource that is no bitmap. */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId) {
        return resId == 0 ? null : BitmapFactory.decodeResource(res, resId);
    }

    /** What the view shows now. */
    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG under the app's folder on external storage, where other apps can
     * read it; returns its path, or null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(WallpaperSettingUtils.getTempSaveDir(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fetches the image at the url into the app's cache folder and returns the file's path, or ""
     * when it cannot be fetched.
     */
    public static String getBitmapPath(String url, Context context) {
        File file = new File(context.getCacheDir(), MD5.getMD5(url));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "";
                }
                InputStream in = connection.getInputStream();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                in.close();
                return file.getAbsolutePath();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return "";
        }
    }
}

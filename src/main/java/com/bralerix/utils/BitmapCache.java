/*
 * Keeps one process-wide LRU map from string keys to bitmaps, created on first use. A null key
 * reads as a miss, and a null key or bitmap is not stored.
 */
package com.bralerix.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails in memory, an eighth of the heap at most, least recently used dropped first.
 */
public class BitmapCache {
    private static BitmapCache sInstance;
    private final LruCache<String, Bitmap> mCache;

    private BitmapCache() {
        // Both sides are counted in kilobytes: a 256 MB heap gives a limit of 32768 KB, and a 100
        // by 100 ARGB_8888 bitmap costs 40000 / 1024 = 39.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    public Bitmap getBitmapFromLruCache(String key) {
        return key == null ? null : mCache.get(key);
    }

    public void addBitmapToLruCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }

    public static void cleanMemo() {
        getInstance().mCache.evictAll();
    }
}

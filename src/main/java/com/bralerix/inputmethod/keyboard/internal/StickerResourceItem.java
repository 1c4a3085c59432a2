/*
 * Keeps a sticker name in the form used for its asset folder and picks a random image file name
 * from that folder under assets/gifs.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.util.Random;

public class StickerResourceItem {
    private String name;
    private AssetManager manager;
    private String url;
    private Context mContext;

    public StickerResourceItem(String name, Context ctx) {
        this.mContext = ctx;
        // Spaces become underscores and apostrophes are removed, so "Don't Stop" becomes
        // "Dont_Stop". setName stores its value unchanged.
        this.name = name.replace(" ", "_").replace("'", "");
        manager = mContext.getAssets();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Lists gifs/<name>_s and returns a bare file name, not a path. A folder with fewer than two
     * entries, or a listing error, gives "". Otherwise the pick comes only from the first min(5,
     * count) entries, so with 8 files it is one of the first five.
     */
    public String getRandomImg() {
        String path = "";
        try {
            String[] list = manager.list("gifs/" + name + "_s");
            Log.v("path", "gifs/" + name + "_s");
            if (list.length > 1) {
                Log.v("length:", String.valueOf(list.length));
                Random r = new Random();
                int i = r.nextInt(Math.min(5, list.length));
                path = list[i];
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.v("pathx:", path);
        return path;
    }
}

/*
 * Loads two asset text files once into a shared instance and answers sticker lookups from them.
 * Each word.txt line of the form name;word1,word2 maps each listed word to a StickerResourceItem
 * built from the name. link.txt blocks separated by blank lines map a name to a URL line.
 * getInstance creates and initialises the instance on first use; getItemByWord and getUrlByName
 * then read the resulting list and map.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.util.Log;

import com.bralerix.inputmethod.keyboard.internal.StickerResourceItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贴图关联接口
 */
public class StickerDictionary {

    private Context mContext;

    private static StickerDictionary mStickerDictionary;
    public ArrayList<HashMap<String, StickerResourceItem>> list;//写入内存的堆
    private HashMap<String, String> urlMap;


    /**
     * The Context passed on the first call is kept for the life of the instance; later arguments
     * are ignored.
     */
    public static StickerDictionary getInstance(Context ctx) {
        if (mStickerDictionary == null) {
            mStickerDictionary = new StickerDictionary(ctx);
            mStickerDictionary.init();
        }
        return mStickerDictionary;
    }

    /**
     * An instance built here skips init, so list and urlMap stay null; getInstance is the path
     * that loads them.
     */
    public StickerDictionary(Context ctx) {
        mContext = ctx;
    }


    private void init() {

        String string = readFromAssets("word.txt");
        String[] link = readFromAssets("link.txt").split("\n\n");
        String[] split = string.split("\n");

        list = new ArrayList<HashMap<String, StickerResourceItem>>();
        for (int i = 0; i < split.length; i++) {
            StickerResourceItem dataItem = null;
            // Each line must hold a ';' followed by the comma-separated words, since str[1] is
            // read without a check.
            String[] str = split[i].split(";");
            dataItem = new StickerResourceItem(str[0], mContext);
            String[] strChild = str[1].split(",");
            if (dataItem != null) {
                HashMap<String, StickerResourceItem> map = new HashMap<String, StickerResourceItem>();
                for (int j = 0; j < strChild.length; j++) {
                    // Each line gets its own map, so a word listed on two lines stays in both and
                    // getItemByWord returns the earlier line's item.
                    map.put(strChild[j], dataItem);
                }
                list.add(map);
            }
        }

        urlMap = new HashMap<String, String>();

        for (int i = 0; i < link.length; i++) {
            String[] lines = link[i].split("\n");
            if( lines.length < 2) {
                Log.v("line", lines[0]);
                continue;
            }
            // Splits the block's first line on backslashes and keys the URL by the second piece,
            // so a first line a\b stores the second line under b; a later block with the same key
            // overwrites an earlier one.
            String[] fields = lines[0].split("\\\\");
            urlMap.put( fields[1], lines[1]);
        }
    }

    static final int MAX_KEY_LENGTH = 20; /* type: 2 ~ 20 length words */
    static final int MIN_KEY_LENGTH = 2;

    public static Boolean isMatchLength(String key_string){
        Boolean result = false;
        if( key_string.length() <= MAX_KEY_LENGTH && key_string.length() >= MIN_KEY_LENGTH){
            result = true;
        }
        return result;
    }

    public StickerResourceItem getItemByWord(String word) {
        StickerResourceItem item = null;
        for (int j = 0; j < list.size(); j++) {
            HashMap<String, StickerResourceItem> map = list.get(j);
            item = map.get(word);
            if (item != null) {
                return item;
            }
        }
        return item;
    }

    public String getUrlByName(String name) {
        return urlMap.get(name);
    }

    private String readFromAssets(String address) {
        InputStream is = null;
        String str = "";
        try {
            is = mContext.getAssets().open(address);
            str = readText(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    private String readText(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        // readLine strips \n or \r\n and each line is rejoined with \n, so the blank-line split in
        // init works for either ending.
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }
}

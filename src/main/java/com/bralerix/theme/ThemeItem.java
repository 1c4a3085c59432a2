/*
 * Holds one theme entry: either an APK theme known by its package name and context, or a
 * preassembled theme known by an index other than -1 and a preview drawable id. Every constructor
 * except the copy constructor, and both setThemeItem overloads, go through initThemeItem. For a
 * preassembled theme, the install time is set to 100 minus its index so that ThemeComparator,
 * which sorts by descending time, places lower indexes first. equals gives identity by index or
 * package, and getKey gives the bitmap cache key.
 */
package com.bralerix.theme;

import android.content.Context;
import android.text.TextUtils;

/**
 * 主题item，可代表一个apk主题或assets的预装主题。
 */
public class ThemeItem {
    /**
     * -1 marks an APK theme; any other index means preassembled.
     */
    private static int NOT_PREASSEMBLE = -1;    //非预装主题

    private Context mThemeContext;
    private String mName;
    private String mPackageName;
    private long mInstallTime;

    private int mPreassembleIndex;
    private int mPreassemblePreviewDrawable;

    //apk主题
    public ThemeItem(Context themeContext, String pkgName, long install_timer){
        // The display name is read from the theme's own context.
        String name = APKTheme.getAppName(themeContext);
        initThemeItem(themeContext, name, pkgName, install_timer, NOT_PREASSEMBLE, 0);
    }
    //预装主题
    public ThemeItem(String name, int assets_theme, int preview_id){
        //install_time由预装序号得出，用于排序
        initThemeItem(null, name, null, 100-assets_theme, assets_theme, preview_id);
    }
    /**
     * assetsTheme is stored as given, so passing -1 makes an APK entry, and the install time is
     * not derived from the index.
     */
    public ThemeItem(Context themeContext, String name, String pkgName, long install_timer, int assetsTheme, int previewDrawable){
        initThemeItem(themeContext, name, pkgName, install_timer, assetsTheme, previewDrawable);
    }

    /**
     * A null source leaves the defaults: null strings, time 0 and index 0. Since 0 is not -1, such
     * an item counts as valid and compares as preassembled index 0.
     */
    public ThemeItem(ThemeItem themeItem){
        if(themeItem != null) {
            this.mThemeContext = themeItem.mThemeContext;
            this.mName = themeItem.mName;
            this.mPackageName = themeItem.mPackageName;
            this.mInstallTime = themeItem.mInstallTime;

            this.mPreassembleIndex = themeItem.mPreassembleIndex;
            this.mPreassemblePreviewDrawable = themeItem.mPreassemblePreviewDrawable;
        }
    }

    public void setThemeItem(Context themeContext, String pkgName, long install_timer){
        String name = APKTheme.getAppName(themeContext);
        initThemeItem(themeContext, name, pkgName, install_timer, NOT_PREASSEMBLE, 0);
    }

    public void setThemeItem(String name, int assets_theme, int preview_id){
        // Index 3 gives time 97 and index 5 gives 95, so index 3 sorts ahead.
        initThemeItem(null, name, null, 100-assets_theme, assets_theme, preview_id);
    }

    private void initThemeItem(Context themeContext, String name, String pkgName, long install_timer, int assetsTheme, int previewDrawable){
        this.mThemeContext = themeContext;
        this.mName = name;
        this.mPackageName = pkgName;
        this.mInstallTime = install_timer;
        this.mPreassembleIndex = assetsTheme;
        this.mPreassemblePreviewDrawable = previewDrawable;
    }

    /**
     * Valid when it has a non-empty package name or a preassembled index.
     */
    public boolean isValid(){
        if(!TextUtils.isEmpty(this.mPackageName) || (this.mPreassembleIndex != NOT_PREASSEMBLE)) {
            return true;
        }else {
            return false;
        }
    }

    public Context getThemeContext(){
        return mThemeContext;
    }

    public String getName(){
        return mName;
    }

    public String getPackageName(){
        return mPackageName;
    }

    /**
     * Copies every field from ti; a null or self argument changes nothing.
     */
    public void clone(ThemeItem ti){
        if((ti == null) || (ti == this)){
            return;
        }
        this.mThemeContext = ti.mThemeContext;
        this.mName = ti.mName;
        this.mPackageName = ti.mPackageName;
        this.mInstallTime = ti.mInstallTime;
        this.mPreassembleIndex = ti.mPreassembleIndex;
        this.mPreassemblePreviewDrawable = ti.mPreassemblePreviewDrawable;
    }

    public long getInstallTime(){
        return mInstallTime;
    }

    public int getPreassemblePreviewDrawable(){
        return mPreassemblePreviewDrawable;
    }

    public int getPreassembleID() { return mPreassembleIndex; }

    /**
     * 判断两个主题是否相等，根据预装序号或主题的包名来区分比较。
     * @param item 要比较的对象
     * @return 是否相等
     */
    public boolean equals(final ThemeItem item) {
        // This overloads equals with a ThemeItem parameter rather than overriding equals(Object),
        // so collections that call equals(Object) do not use it.
        if(item == null){
            return false;
        }

        // A preassembled entry matches only the same index; package names are ignored.
        if(mPreassembleIndex != NOT_PREASSEMBLE){
            return mPreassembleIndex == item.mPreassembleIndex;
        }

        // An APK entry matches on package name alone, whatever the other item's index is.
        if(mPackageName != null){
            return mPackageName.equals(item.mPackageName);
        }

        // With neither index nor package, it matches only another item that also lacks both.
        return (item.mPreassembleIndex == NOT_PREASSEMBLE) && (item.mPackageName == null);
    }

    /**
     * 用于图片缓存的key。
     */
    public String getKey(){
        // A non-zero preview drawable id comes first, so preassembled entries are keyed by that id
        // in decimal; APK themes use the package name, and "" is the fallback when neither is set.
        if(this.mPreassemblePreviewDrawable != 0) {
            return Integer.toString(this.mPreassemblePreviewDrawable);
        }

        if(!TextUtils.isEmpty(this.mPackageName)){
            return this.mPackageName;
        }

        return "";
    }
}

/*
 * Holds one user-made keyboard theme: a timestamp that CustomThemeManager uses as its lookup key,
 * paths of the background pieces and preview image, a text color, a progress value, and the inner
 * theme index, name, package and color-change flag it builds on. CustomThemeManager saves a list
 * of these as JSON with Gson, which maps fields by their names, so renaming a field drops its
 * value from files already saved.
 */
package com.android.inputmethod.latin.settings;

import com.bralerix.theme.ThemeManager;

public class CustomThemeItem {
    private String timeStamp;
    private String backGroundPhotoPath;
    private String backGroundPhotoTopPath;
    private String backGroundPhotoDownPath;
    private String previewPhotoPath;
    private String textcolor;
    private int progress;
    /**
     * Set through setThemePreassembleIndex, so it holds -1 or a valid inner theme index; Gson
     * fills the field directly when loading, without that check.
     */
    private int themeChooseIndex;
    private String themeChooseName;
    private String themePackageName;
    private boolean themeColorChange;
    public boolean isThemeColorChange() {
        return themeColorChange;
    }

    public void setThemeColorChange(boolean themeColorChange) {
        this.themeColorChange = themeColorChange;
    }
    public String getThemePackageName() {
        return themePackageName;
    }

    public void setThemePackageName(String themePackageName) {
        this.themePackageName = themePackageName;
    }


    public String getThemeChooseName() {
        return themeChooseName;
    }

    public void setThemeChooseName(String themeChooseName) {
        this.themeChooseName = themeChooseName;
    }

    public int getThemePreassembleIndex(){
        return themeChooseIndex;
    }

    // Out-of-range indices are stored as -1
    public void setThemePreassembleIndex(int themePreassembleIndex){
        // Example: if getInnerCount() returns 3, indices 0 to 2 are kept while 3 or -5 become -1.
        if (themePreassembleIndex > -1 && themePreassembleIndex < ThemeManager.getInnerCount()){
            this.themeChooseIndex = themePreassembleIndex;
        }else{
            this.themeChooseIndex = -1;
        }
    }

    public int getProgress(){
        return progress;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public void setTimeStamp(String timeStamp){
        this.timeStamp = timeStamp;
    }

    public void setBackGroundPhotoPath(String backGroundPhotoPath){
        this.backGroundPhotoPath = backGroundPhotoPath;
    }

    public void setPreviewPhotoPath(String previewPhotoPath){
        this.previewPhotoPath = previewPhotoPath;
    }

    public void setTextcolor(String textcolor){
        this.textcolor = textcolor;
    }

    public String getTimeStamp(){
        return timeStamp;
    }
    public String getBackGroundPhotoPath(){
        return backGroundPhotoPath;
    }
    public String getPreviewPhotoPath(){
        return previewPhotoPath;
    }
    public String getTextcolor(){
        return textcolor;
    }

    public String getBackGroundPhotoTopPath() {
        return backGroundPhotoTopPath;
    }

    public void setBackGroundPhotoTopPath(String backGroundPhotoTopPath) {
        this.backGroundPhotoTopPath = backGroundPhotoTopPath;
    }

    public String getBackGroundPhotoDownPath() {
        return backGroundPhotoDownPath;
    }

    public void setBackGroundPhotoDownPath(String backGroundPhotoDownPath) {
        this.backGroundPhotoDownPath = backGroundPhotoDownPath;
    }
}

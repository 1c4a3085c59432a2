/*
 * Plain data holder for one downloadable font. It keeps a display name, a package name and an icon
 * URL, each set and read through its own setter and getter without checks.
 */
package com.android.inputmethod.online.domain;

public class FontOnlineEntry {

    private String mName;
    private String mPackName;
    private String mIconUrl;

    public String getName() {
        return mName;
    }
    public String getPackName() {
        return mPackName;
    }
    public String getIconUrl() {
        return mIconUrl;
    }
    public void setName(String mName) {
        this.mName = mName;
    }
    public void setPackName(String mPackName) {
        this.mPackName = mPackName;
    }
    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }
    
}

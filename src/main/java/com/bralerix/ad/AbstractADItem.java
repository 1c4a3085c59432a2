/*
 * Base for ad entries: subclasses supply title, description and image URL, while this class holds
 * the fixed ad type and a free tag naming where the ad was requested from. start and stop are
 * hooks that do nothing by default, with start returning true. As the click listener it logs the
 * tag, or "Unknown" when none was set, and sends a local hide-drag broadcast through the
 * application context.
 */
package com.bralerix.ad;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.Constants;
import com.bralerix.application.IMEApplication;
import com.bralerix.download.utils.Logger;

public abstract class AbstractADItem implements View.OnClickListener {
    private final ZendaNexADManager.ADType type;
    /**
     * Set by ZendaNexADManager.nextADItem(String); used only in click logging.
     */
    public String tag;

    public ZendaNexADManager.ADType getType() {
        return type;
    }

    abstract public String getTitle();
    abstract public String getDescription();
    abstract public String getImageURL();
    public String getAD_ID() {
        return null;
    }
    // need launch AD
    public boolean start(View root, ImageView imageView, TextView tv_title, TextView tv_content) {
        return true;
    }
    // no need launch AD
    public void stop() {
    }

    AbstractADItem(ZendaNexADManager.ADType _type) {
        type = _type;
    }

    @Override
    public void onClick(View v) {
        String ad_from = tag;
        if ( ad_from == null ) ad_from = "Unknown";
        Logger.d("ad click: " + ad_from);
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // process get it.
        LocalBroadcastManager.getInstance(IMEApplication.getContext()).sendBroadcast(new Intent(Constants.LocalBroadcast_HIDE_DRAG));
    }
}

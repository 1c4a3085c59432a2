/*
 * Wraps one native ad from the Zendanex SDK and carries it from request to display. start records
 * the target views, makes this item current and requests the ad. The loaded callback stores the
 * NativeAd, asks ZendaNexADManager.showAD to render it when views and an image URL are present,
 * hands the root view to the SDK, then drops its view references. stop and destroy release the
 * current item and any held ad, and a failed load or a click also ends in stop.
 */
package com.bralerix.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.application.IMEApplication;
import com.bralerix.download.utils.Logger;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.nativeads.NativeAdManager;
import com.zendanex.adsdk.nativeads.RequestNativeAdData;

/**
 * Ad item backed by the Zendanex native ad SDK. All items share one NativeAdManager, and its
 * callbacks go to sCurItem, so only the most recently started item receives them.
 */
class ZendanexADItem extends AbstractADItem implements View.OnClickListener {
    View root;
    ImageView imageView;
    TextView tv_title, tv_content;
    /**
     * Created by the first constructor call after start-up or after destroy; destroy sets it back
     * to null.
     */
    static NativeAdManager ad_api;
    /**
     * Holds the loaded ad from adLoaded until it is registered or stopped; while null, the title,
     * description and image URL getters return null.
     */
    private NativeAd entry;
    
    /**
     * Stops the current item and drops the manager, so the next constructor call builds a fresh
     * one.
     */
    public static void destroy() {
        if ( sCurItem != null ) {
            sCurItem.stop();
            sCurItem = null;
        }
        if ( ad_api != null ) {
            ad_api = null;
        }
    }
    
    public static void updateADAgent() {
    }

    public static ZendanexADItem create() {
        return new ZendanexADItem();
    }

    ZendanexADItem() {
        super(ZendaNexADManager.ADType.zendanex);
        // The listener reads sCurItem at callback time, so results go to whichever item last
        // called start and not yet stopped.
        if ( ad_api == null ) {
            ad_api = new NativeAdManager(IMEApplication.getContext(), true, null, new NativeAdListener() {
                @Override
                public void impression(String ad_id) {
                    if ( sCurItem != null ) sCurItem.impression(ad_id);
                }
                
                @Override
                public void adLoaded(NativeAd layout) {
                    if ( sCurItem != null ) sCurItem.adLoaded(layout);
                }
                
                @Override
                public void adFailedToLoad(String error_msg) {
                    if ( sCurItem != null ) sCurItem.adFailedToLoad(error_msg);
                }

                @Override
                public void adClicked(String s) {
                    if ( sCurItem != null ) sCurItem.adClicked(s);
                }
            });
            ad_api.setIspreloadadlist(false);
        }
    }

    private static ZendanexADItem sCurItem;

    /**
     * The image URL is the ad's icon; showAD takes a null here as "still loading".
     */
    public String getImageURL() {
        if ( entry == null ) return null;
        RequestNativeAdData data = entry.getAdData();
        if ( data == null ) {
            Logger.e("No ad data");
            return null;
        }
        return data.getIcon();
    }

    public String getDescription() {
        if ( entry == null ) return null;
        RequestNativeAdData data = entry.getAdData();
        return data != null ? data.getDescription() : null;
    }

    public String getTitle() {
        if ( entry == null ) return null;
        RequestNativeAdData data = entry.getAdData();
        return data != null ? data.getTitle() : null;
    }

    @Override
    public boolean start(View _root, ImageView _imageView, TextView _tv_title, TextView _tv_content) {
        // stop runs first because it clears sCurItem and any held entry; assigning sCurItem
        // afterwards keeps it pointing at this item.
        stop();
        sCurItem = this;
        root = _root;
        imageView = _imageView;
        tv_title = _tv_title;
        tv_content = _tv_content;
        String adid = "lite_keyboard_menu_ad";
        try {
            Context context = IMEApplication.getContext();
            String pk = context.getPackageName();
            pk = pk.toLowerCase();
        } catch ( Exception e ) {
        }
        // The request is asynchronous; the result arrives through the shared listener at adLoaded
        // or adFailedToLoad.
        ad_api.requestAd(adid);
        Logger.d("requestAD " + adid + " " + (root == null) + " " + (imageView == null));
        return true;
    }



    @Override
    public void stop() {
        Logger.d("ad stoped " + hashCode());
        if ( root != null ) {
            root.setVisibility(View.VISIBLE);
            root.setOnClickListener(null);
        }
        sCurItem = null;
        root = null;
        imageView = null;
        tv_title = null;
        tv_content = null;
        // A still-held ad is unregistered before the reference is dropped.
        if ( entry != null ) {
            ad_api.unregisterView(entry);
            entry = null;
        }
    }

    public void adLoaded(NativeAd layout) {
        entry = layout;
        // Any missing piece leaves the ad undisplayed; it is only logged as pending.
        if ( entry == null || root == null || imageView == null || getImageURL() == null ) {
            Logger.d("adLoaded pending " + hashCode() + " " + (root == null) + " " + (imageView == null) + " " + (entry == null) + " " + (getImageURL() == null));
        }
        else {
            // With views and URL present, showAD takes its full path: texts, click listener and
            // image load.
            ZendaNexADManager.get().showAD(root, imageView, tv_title, tv_content, this);
            Logger.d("adLoaded ok -> " + hashCode() + " " + getImageURL());
        }
        // The item's own click listener is removed before the root goes to registerView; entry is
        // then nulled, so later getter calls return null.
        if ( root != null && entry != null ) {
            root.setOnClickListener(null);
            ad_api.registerView(layout, root);
            entry = null;
        }
        // The views are dropped in every case, so this item cannot display a later load until
        // start is called again.
        root = null;
        imageView = null;
        tv_title = null;
        tv_content = null;
    }

    public void impression(String a_id) {
    }
    
    /**
     * Logs the SDK message and stops, so the root is made visible again with no click listener.
     */
    public void adFailedToLoad(String error_msg) {
        if ( tv_title != null ) {
        }
        Logger.e("ZendanexFailed: " + error_msg);
        stop();
    }

    /**
     * onClick logs the tag and broadcasts hide-drag, ignoring its view argument, so a root already
     * nulled by adLoaded is harmless; stop then releases this item.
     */
    public void adClicked(String s) {
        onClick(root);
        stop();
    }
}

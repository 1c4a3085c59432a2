/*
 * Lazily created singleton that hands out ad items and binds them to a group of views. showAD
 * fills title and description, makes the item the root's click listener, and loads its image
 * through Universal Image Loader with disk caching and a gift placeholder. startLoading and
 * endLoading switch between the ADLoadingImageView spinner and, for a plain ImageView, the gift
 * drawable with an alpha animator. isADEnabled returns true, so nextADItem always creates a new
 * ZendanexADItem. The handler, on any message, creates or destroys items according to isADEnabled.
 */
package com.bralerix.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.hermes.keyboard.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bralerix.application.IMEApplication;
import com.bralerix.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.bralerix.utils.DeviceUtils;
import com.bralerix.utils.StringUtils;

public class ZendaNexADManager implements Runnable {
    public enum ADType { fb, pb, zendanex, }
    private static final String TYPE_FB = "facebook";
    private static final String TYPE_PB = "parbat";
    private static final String TYPE_NONE = "NONE-AD";
    private final int INIT = 1;

    private DisplayImageOptions options;
    private static ZendaNexADManager sInst;

    /**
     * Builds a query string of the form "?app_key=<AGENT_APPKEY meta-data>&duid=<device uid>".
     */
    private static String createParamJsons(Context context) {
        String ak = StringUtils.getMetaData(context, "AGENT_APPKEY");
        final String USERID_PARA = "?app_key=%s&duid=%s";
        return String.format(USERID_PARA, ak, DeviceUtils.getUID(context));
    }

    public void run() {
    	Context context = IMEApplication.getContext();
    }

    private ZendaNexADManager() {
        // Shared by every image load in showAD: the gift drawable shows while loading and results
        // are cached on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gift)
                .cacheOnDisk(true)
                .build();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if ( isADEnabled() ) {
                    ZendanexADItem.create();
                }
                else {
                    ZendanexADItem.destroy();
                }
            }
        };
    }

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static ZendaNexADManager get() {
        if ( sInst == null ) {
            sInst = new ZendaNexADManager();
        }
        return sInst;
    }

    public AbstractADItem nextADItem() {
        return (isADEnabled() ? ZendanexADItem.create() : null);
    }
    
    /**
     * Like nextADItem(), but stamps the caller's label into the item's tag for click logging.
     */
    public AbstractADItem nextADItem(String from) {
        AbstractADItem item = nextADItem();
        if ( item != null ) item.tag = from;
        return item;
    }

    private Handler handler;

    public boolean isADEnabled() {
        return true;
    }

    /**
     * Has three outcomes: a missing image view or item clears the texts and shows the spinner; an
     * item without an image URL yet shows "Loading..." and starts the item's request; otherwise it
     * fills the texts and loads the image, returning true only in this last case. root is
     * dereferenced on every path, so it must be non-null.
     */
    public boolean showAD(View root, final ImageView imageView, TextView tv_title, TextView tv_content, AbstractADItem ad_item) {
        if (imageView == null || ad_item == null )  {
            root.setOnClickListener(null);
            if (tv_title != null) tv_title.setText(null);
            if (tv_content != null) tv_content.setText(null);
            if (imageView != null) startLoading (imageView);
            return false;
        }

        // Stops any alpha animation left by an earlier startLoading before new content is shown.
        imageView.clearAnimation();
        String url = ad_item.getImageURL();
        if (url == null) {
            root.setOnClickListener(null);
            if (tv_title != null) tv_title.setText("Loading...");
            if (tv_content != null) tv_content.setText(null);
            // For a ZendanexADItem this requests the ad; its adLoaded callback calls showAD again
            // with the same item once an image URL exists.
            ad_item.start(root, imageView, tv_title, tv_content);
            startLoading (imageView);
            return false;
        }

        if (tv_title != null) {
            String title = ad_item.getTitle();
            tv_title.setText(title);
        }

        if (tv_content != null) {
            tv_content.setText(ad_item.getDescription());
        }

        // Clicks on the root reach AbstractADItem.onClick, which logs the tag and sends the
        // hide-drag broadcast.
        root.setOnClickListener(ad_item);

        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView imageView = (ImageView) view;
                startLoading (imageView);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view != null) {
                    ImageView imageView = (ImageView) view;
                    endLoading (imageView);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (view != null) {
                    ImageView iv = (ImageView) view;
                    iv.setImageBitmap(loadedImage);
                    endLoading  (iv);
                    // Runs the delayed alpha animator with 500 on the target view once the bitmap
                    // is set.
                    AnimatorUtil.createDelayAlphaSplashAnimator(imageView, 500).start();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

                if (view != null) {
                    ImageView iv = (ImageView) view;
                    // A cancelled load falls back to the gift drawable.
                    imageView.setImageResource(R.drawable.gift);
                    endLoading (iv);
                }
            }
        });
        return true;
    }

    /**
     * Stops the spinner's custom drawing, or for a plain ImageView just cancels its animation.
     */
    public static void endLoading(ImageView imageView) {
        
        if ( imageView instanceof ADLoadingImageView ) {
            ((ADLoadingImageView) imageView).setAnimating(false);
        }
        imageView.clearAnimation();
    }
    
    /**
     * A plain ImageView gets the gift drawable with the delayed alpha animator instead of a
     * spinner.
     */
    public static void startLoading(ImageView imageView) {
        if ( imageView instanceof ADLoadingImageView ) {
            ((ADLoadingImageView) imageView).setAnimating(true);
        }
        else {
            imageView.setImageResource(R.drawable.gift);
            AnimatorUtil.createDelayAlphaSplashAnimator(imageView, 500).start();
        }
    }
}

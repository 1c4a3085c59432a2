package com.bralerix.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps itself for static access and sets up the image loader that every
 * displayImage call needs.
 */
public class IMEApplication extends Application {
    private static IMEApplication sInstance;
    private Handler mMainHandler;

    public static IMEApplication getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }
}

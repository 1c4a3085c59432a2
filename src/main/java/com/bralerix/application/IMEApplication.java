package com.bralerix.application;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendanex.adsdk.receiver.ADReceiver;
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
        // Newer systems deliver these broadcasts only to receivers registered while the app runs.
        ADReceiver receiver = new ADReceiver();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packages.addDataScheme("package");
        registerReceiver(receiver, packages);
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }
}

package com.bralerix.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app running while DownloadManager has downloads ("start_flag" 1) and stops when it
 * has none left ("start_flag" 2).
 */
public class DownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("start_flag", 0) == 2) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

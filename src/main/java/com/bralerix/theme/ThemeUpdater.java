/*
 * Passes "scan finished" notices to the registered OnThemeScanFinishListener objects, through a
 * Handler on the thread that creates the updater. Requests become messages and are merged: a
 * request is dropped while one of the same kind is still queued, so several calls give one round
 * of callbacks. One kind notifies every listener, and the other notifies all but the one given as
 * skip. The listener list is guarded by mLock, and onDestroy drops queued messages and all
 * listeners.
 */
package com.bralerix.theme;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class ThemeUpdater implements Handler.Callback {
    private static final int MSG_UPDATE_FRAGMENT                 = 1;
    private static final int MSG_UPDATE_OTHERSFRAGMENT           = 2;

    private final Object mLock = new Object();

    private Handler mHandler;
    private List<OnThemeScanFinishListener> mThemeScanFinishListenerList;

    /**
     * The name argument is not stored. Handler(this) binds to the looper of the calling thread.
     */
    public ThemeUpdater(String name) {
        mThemeScanFinishListenerList = new ArrayList<OnThemeScanFinishListener>();
        mHandler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_FRAGMENT:
                updateFragment();
                break;
            case MSG_UPDATE_OTHERSFRAGMENT:
                // A message queued with a null skip carries no listener, so it notifies nobody.
                if (msg.obj instanceof OnThemeScanFinishListener) {
                    updateOtherFragment((OnThemeScanFinishListener) msg.obj);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void onUpdateBatchFragment() {
        // Merges requests: while one update is queued, further calls add nothing.
        if (!mHandler.hasMessages(MSG_UPDATE_FRAGMENT)) {
            mHandler.obtainMessage(MSG_UPDATE_FRAGMENT).sendToTarget();
        }
    }

    public void onUpdateBatchOtherFragment(OnThemeScanFinishListener skip) {
        if (!mHandler.hasMessages(MSG_UPDATE_OTHERSFRAGMENT)) {
            mHandler.obtainMessage(MSG_UPDATE_OTHERSFRAGMENT, skip).sendToTarget();
        }
    }

    public void onUpdateBatchOtherFragment(OnThemeScanFinishListener skip, long delayMillis) {
        // If one is already queued, this request is dropped together with its delay and its skip
        // listener.
        if (!mHandler.hasMessages(MSG_UPDATE_OTHERSFRAGMENT)) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_OTHERSFRAGMENT, skip), delayMillis);
        }
    }

    private void updateFragment() {
        synchronized (mLock) {
            if (!mThemeScanFinishListenerList.isEmpty()) {
                // Callbacks run while mLock is held and the list is being iterated, so a listener
                // must not register or unregister from inside onThemeScanFinish.
                for (OnThemeScanFinishListener themeScanFinishListener : mThemeScanFinishListenerList) {
                    if (themeScanFinishListener != null) {
                        themeScanFinishListener.onThemeScanFinish();
                    }
                }
            }
        }
    }

    private void updateOtherFragment(OnThemeScanFinishListener skip) {
        synchronized (mLock) {
            if (!mThemeScanFinishListenerList.isEmpty()) {
                for (OnThemeScanFinishListener themeScanFinishListener : mThemeScanFinishListenerList) {
                    if (themeScanFinishListener != null && themeScanFinishListener != skip) {
                        themeScanFinishListener.onThemeScanFinish();
                    }
                }
            }
        }
    }

    public void registerReceiver(OnThemeScanFinishListener themeScanFinishListener) {
        if (themeScanFinishListener != null) {
            synchronized (mLock) {
                // Null and duplicate listeners are ignored, so each listener is called at most
                // once per notice.
                if (!mThemeScanFinishListenerList.contains(themeScanFinishListener)) {
                    mThemeScanFinishListenerList.add(themeScanFinishListener);
                }
            }
        }
    }

    public void unregisterReceiver(OnThemeScanFinishListener themeScanFinishListener) {
        if (themeScanFinishListener != null) {
            synchronized (mLock) {
                mThemeScanFinishListenerList.remove(themeScanFinishListener);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (mHandler != null) {
            onDestroy();
        }
        super.finalize();
    }
    /**
     * The Handler is kept, so the updater can still send and queue messages after this call.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_FRAGMENT);
            mHandler.removeMessages(MSG_UPDATE_OTHERSFRAGMENT);
        }
        synchronized (mLock) {
            if (mThemeScanFinishListenerList != null) {
                mThemeScanFinishListenerList.clear();
            }
        }
    }
}

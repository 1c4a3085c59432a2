/*
 * Keeps the keyboard's theme list and the chosen theme in a single shared instance. The list
 * starts with the built-in themes, and a background scan adds installed theme packages and sorts
 * the whole list with ThemeComparator. onResume reads the stored choice into a current item and a
 * copy of it, rebuilds the built-in entries and starts the scan. onPause saves the current item
 * and, when it differs from the copy, switches the stored package theme on or off and logs the
 * change. The scan status is guarded by mLock, and a finished scan is reported either to a
 * caller's Handler or to the ThemeUpdater listeners.
 */
package com.bralerix.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.Settings;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.utils.BitmapUtils;
import com.bralerix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemeManager {
    /**
     * Results of checkThemeStatus and checkThemeStatus1: NOTHAVE means not in the list, INSTALLED
     * means listed but not in use, and USED means it is the current theme.
     */
    public  static final int THEME_STATE_NOTHAVE  = 0;
    public  static final int THEME_STATE_INSTALLED= 1;
    public  static final int THEME_STATE_USED     = 2;

    /**
     * Built-in ID meaning "none". Stored IDs outside the built-in range become this value, and
     * getPreassembleID returns it for a bad index.
     */
    public static final int THEME_ID_DEF = -1;

    private final Context mContext;

    /**
     * Replaced on the main thread when a scan finishes. Every index-based getter below reads this
     * list.
     */
    public List<ThemeItem> mThemeItemList = new ArrayList<>();

    /**
     * Static. initThemeList resets it, and the scan thread adds one for each theme package it adds
     * to its copy of the list.
     */
    private static int mApkThemeCount = 0;
    /**
     * Start time of the last scan begun through onResume(Handler). It is compared with the current
     * time for the 500 ms throttle there.
     */
    private static long mScanTime = -1;
    /**
     * Set by onPause and cleared by each resume that starts a scan. The scan thread checks it
     * before each package, and volatile makes the main thread's write visible to that thread.
     */
    private volatile boolean flagCancalScan = false;

    /**
     * Parallel to mIThemeNames: index i is built-in ID i, with its preview picture here and its
     * name there. The length of this array is the built-in count used for range checks.
     */
    private final static int[] mIThemePics = new int[]{R.drawable.keyboard_preview_android,
            R.drawable.keyboard_preview_concise,R.drawable.keyboard_preview_android_l};
    private final String[] mIThemeNames = new String[]{"Default", "Concise", "L-Style"};
    private static ThemeManager mInstance = null;

    /**
     * Guards mStates, which is shared between the main thread and the scan thread.
     */
    private final Object mLock = new Object();
    private SCAN_STATUS mStates = SCAN_STATUS.NONE;
    private SharedPreferences mPrefs;

    public enum SCAN_STATUS {
        NONE,
        SCANNING,
        DONE
    }
    /**
     * When set, a finished scan sends one empty message here instead of notifying the listeners,
     * then clears the field.
     */
    private Handler mHandler = null;
    private ThemeUpdater mThemeUpdater;

    /**
     * Loads the stored theme and the built-in entries but does not scan; a resume must follow to
     * add package themes.
     */
    private ThemeManager(Context context) {
        if (null == context) {
            throw new NullPointerException("ThemeManager construction parameter context should not be NULL");
        }

        mContext = context;
        mThemeUpdater = new ThemeUpdater(this.getClass().getSimpleName());
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mCurrentThemeItem = getSettingTheme(context);
        mOldThemeItem = new ThemeItem(mCurrentThemeItem);
        initThemeList();
    }

    /**
     * A stored package name takes priority and gives an item with a null name and the value 110.
     * Otherwise the stored built-in ID is used: for example, a stored 5 exceeds the last index 2
     * and becomes THEME_ID_DEF, with a null name and picture 0.
     */
    private ThemeItem getSettingTheme(Context context) {
        ThemeItem item;
        String readPkgName = Settings.readApkThemePackageName(mPrefs, null);
        if (!TextUtils.isEmpty(readPkgName)) {
            item = new ThemeItem(null, readPkgName, 110L);
        } else {
            String themeName = null;
            int readThemeID = Settings.readThemeSettingID(mPrefs, THEME_ID_DEF);
            int themePic = 0;
            if (readThemeID > ThemeManager.mIThemePics.length - 1 || readThemeID < 0) {
                readThemeID = THEME_ID_DEF;
            } else {
                themeName = ThemeManager.this.mIThemeNames[readThemeID];
                themePic = ThemeManager.mIThemePics[readThemeID];
            }
            item = new ThemeItem(themeName, readThemeID, themePic);
        }
        return item;
    }
    /**
     * Only the context from the first call is kept; later contexts are ignored.
     */
    public synchronized static ThemeManager getInstance(Context actx) {
        if (mInstance == null) {
            mInstance = new ThemeManager(actx);
        }
        return mInstance;
    }
    public void registerReceiver(OnThemeScanFinishListener themeScanFinishListener) {
        mThemeUpdater.registerReceiver(themeScanFinishListener);
    }
    public void unregisterReceiver(OnThemeScanFinishListener themeScanFinishListener) {
        mThemeUpdater.unregisterReceiver(themeScanFinishListener);
    }
    /**
     * Clears the updater's queued messages and its whole listener list, so listeners registered
     * before a pause must register again.
     */
    private void onDestroy() {
        if (mThemeUpdater != null) {
            mThemeUpdater.onDestroy();
        }
        mHandler = null;
    }
    private void setStatus(ThemeManager.SCAN_STATUS scanStatus) {
        synchronized (mLock) {
            mStates = scanStatus;
        }
    }
    /**
     * Reads the status under mLock; the argument is not read.
     */
    public synchronized SCAN_STATUS getStatus(ThemeManager.SCAN_STATUS scanStatus) {
        SCAN_STATUS scanStatus1;
        synchronized (mLock) {
            scanStatus1 = mStates;
        }
        return scanStatus1;
    }
    /**
     * Starts a new scan unless one is already running and not being cancelled, with no time limit.
     * Clearing mHandler routes the completion through ThemeUpdater listeners.
     */
    public void onResume() {
        mHandler = null;
        synchronized (mLock) {
            // A scan that a pause is cancelling does not stand in for a new one.
            if (this.mStates == ThemeManager.SCAN_STATUS.SCANNING && !flagCancalScan) {
                return;
            }
            this.mStates = ThemeManager.SCAN_STATUS.SCANNING;
        }
        // Reloads the stored choice before the scan, so the scan can match its package name
        // against the installed packages.
        mCurrentThemeItem = getSettingTheme(mContext);
        mOldThemeItem = new ThemeItem(mCurrentThemeItem);
        // Cleared only after the status is set to SCANNING, so a scan thread still finishing from
        // a cancelled pause does not reset the status to NONE.
        flagCancalScan = false;
        initThemeList();
        startScanApkThemeList();
    }
    /**
     * mHandler is set before the checks, so if a scan is already running, that scan reports to
     * this handler.
     */
    public void onResume(Handler handler) {
        mHandler = handler;
        long now;
        synchronized (mLock) {
            now = System.currentTimeMillis();
            if (mStates == SCAN_STATUS.SCANNING && !flagCancalScan) {
                return;
            }
            if (mStates == SCAN_STATUS.DONE) {
                // Throttle measured from the start of the last scan. For example, a scan started
                // at 1000 ms that is already DONE, with a resume at 1300 ms, gives 300 < 500, so
                // the resume returns without rescanning.
                if (now - mScanTime < 500) {
                    return;
                }
            }
            mScanTime = now;
            mStates = SCAN_STATUS.SCANNING;
        }
        mCurrentThemeItem = getSettingTheme(mContext);
        mOldThemeItem = new ThemeItem(mCurrentThemeItem);
        flagCancalScan = false;
        initThemeList();
        startScanApkThemeList();
    }

    public void onPause() {
        flagCancalScan = true;

        // After disableCurrentTheme there is no selection to save.
        if (mCurrentThemeItem != null) {
            // The built-in ID is written on every pause that has a current item, even when nothing
            // changed.
            Settings.writeThemeSettingID(mPrefs, mCurrentThemeItem.getPreassembleID());
            // Compared with the copy taken at resume, so a selection made and then undone before
            // the pause saves nothing more.
            if (!mCurrentThemeItem.equals(mOldThemeItem)) {
                if (!TextUtils.isEmpty(mCurrentThemeItem.getPackageName())) {
                    Settings.ApkThemeON(mContext, mPrefs, mCurrentThemeItem.getPackageName());
                    AnalyseEvent.LogEvent(mContext, "AppPage", "Theme", "" + mCurrentThemeItem.getPackageName());
                } else {
                    // An item with no built-in ID and no package changes no further settings.
                    if (mCurrentThemeItem.getPreassembleID() != THEME_ID_DEF) {
                        Settings.restartIME = true;
                        Settings.ApkThemeOFF(mPrefs);
                        AnalyseEvent.LogEvent(mContext, "AppPage", "Theme", mCurrentThemeItem.getName());
                    }
                }
            }
        }
        mOldThemeItem = null;
        onDestroy();
    }

    private ThemeItem mCurrentThemeItem;
    private ThemeItem mOldThemeItem;

    /**
     * Gives each built-in entry its array index as its ID. For example, i = 1 gives "Concise" with
     * ID 1 and the second preview picture.
     */
    private void initThemeList() {
        mThemeItemList.clear();
        mApkThemeCount = 0;
        int i = 0;
        for (String tmp : mIThemeNames) {
            ThemeItem ti = new ThemeItem(tmp, i, mIThemePics[i]);
            mThemeItemList.add(ti);
            i++;
        }
    }

    /**
     * The scan runs on a new thread and fills a copy of mThemeItemList there; the main thread
     * takes the finished list before the scan's news reaches it, so the adapters never read a list
     * that changes under them. A cancelled scan sets the status back to NONE, unless a resume has
     * started another meanwhile, and notifies nobody.
     */
    public void startScanApkThemeList() {
        // Copy taken on the calling thread. The scan only appends to this copy and sorts it.
        final List<ThemeItem> scanned = new ArrayList<>(mThemeItemList);
        Thread td = new Thread() {
            @Override
            public void run() {
                // False only when the scan was cancelled.
                if (!runnableScanApkThemeList(scanned)) {
                    synchronized (mLock) {
                        if (flagCancalScan) {
                            mStates = ThemeManager.SCAN_STATUS.NONE;
                        }
                    }
                    return;
                }
                // The list swap is queued to the main thread, so it can run after the status
                // becomes DONE below.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mThemeItemList.clear();
                        mThemeItemList.addAll(scanned);
                    }
                });
                // Falls back to built-in 0 when the current item is not valid and no custom text
                // color is set.
                if (!mCurrentThemeItem.isValid() &&
                        TextUtils.isEmpty(Settings.CUSTOM_THEME_TEXT_COLOR)) {
                    setDefaultTheme();
                }
                setStatus(ThemeManager.SCAN_STATUS.DONE);
                // Read once: a resume or pause on the main thread may clear it meanwhile.
                Handler handler = mHandler;
                if (handler == null) {
                    if (mThemeUpdater != null) {
                        mThemeUpdater.onUpdateBatchFragment();
                    }
                } else {
                    // Sends a message with what 0 and no payload; the receiving handler tells
                    // scans apart only by arriving.
                    handler.obtainMessage().sendToTarget();
                    mHandler = null;
                }
            }
        };
        td.start();
    }

    /**
     * Synchronized on this instance, so two scans never run at the same time.
     */
    synchronized boolean runnableScanApkThemeList(List<ThemeItem> themeItemList) {
        // Holding the instance lock also blocks the synchronized getStatus until the scan ends.
        return scanApkThemeList(mContext, themeItemList);
    }

    /**
     * Rewrites the current item in place, so anything holding the same object sees the change.
     */
    private void setDefaultTheme() {
        if (mCurrentThemeItem != null) {
            mCurrentThemeItem.setThemeItem(mIThemeNames[0], 0, mIThemePics[0]);
        }
    }

    /**
     * Returns false only when cancelled. A theme package that cannot be opened is skipped; any
     * other exception ends the scan silently and still returns true, leaving the list as far as it
     * got.
     */
    private boolean scanApkThemeList(Context context, List<ThemeItem> themeItemList) {
        try {
            // True while the current item names a package that the scan has not found yet. If it
            // is still true after the loop, that package is absent and the default built-in theme
            // is applied.
            boolean flag = !TextUtils.isEmpty(mCurrentThemeItem.getPackageName());
            PackageManager pm = context.getPackageManager();
            // Only packages with a launcher activity and the APKTheme.ApkPackageNamePR prefix are
            // kept.
            List<ResolveInfo> ril = CommonUtils.queryLauncherActivities(pm);
            for (ResolveInfo ri : ril) {
                if (flagCancalScan) {
                    return false;
                }
                String packageName = ri.activityInfo.packageName;
                if (!packageName.startsWith(APKTheme.ApkPackageNamePR)) {
                    continue;
                }
                try {
                    Context slaveContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                    if (slaveContext != null) {
                        PackageInfo pi = pm.getPackageInfo(packageName, 0);
                        long time = pi.firstInstallTime;
                        // Raises install times below 1000 to 1000. For example, 0 becomes 1000
                        // before it is passed to ThemeItem.
                        if (time < 1000) {
                            time = 1000L;
                        }
                        ThemeItem ti = new ThemeItem(slaveContext, packageName, time);
                        mApkThemeCount++;
                        if (flag && packageName.equals(mCurrentThemeItem.getPackageName())) {
                            // Copies the found package item into the current item, so the current
                            // item gets that package's context.
                            mCurrentThemeItem.clone(ti);
                            flag = false;
                        }
                        themeItemList.add(ti);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package removed meanwhile, or that cannot be opened, is skipped.
                }
            }
            ThemeComparator themeComparator = new ThemeComparator();
            // The sort covers the built-in entries too, so positions depend on ThemeComparator,
            // not on the order items were added.
            Collections.sort(themeItemList, themeComparator);
            if (flag) {
                setDefaultTheme();
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Queues a notice for every listener except skip. A request made while one is still queued is
     * dropped.
     */
    public void updateBatchOtherFragment(OnThemeScanFinishListener skip) {
        if (mThemeUpdater != null) {
            mThemeUpdater.onUpdateBatchOtherFragment(skip);
        }
    }

    public void updateBatchOtherFragment(OnThemeScanFinishListener skip, long delayMillis) {
        if (mThemeUpdater != null) {
            mThemeUpdater.onUpdateBatchOtherFragment(skip, delayMillis);
        }
    }

    /**
     * Clears both the custom theme color and the custom background before notifying the other
     * listeners.
     */
    public void updateBatchOtherFragmentAndDisableCustomTheme(OnThemeScanFinishListener skip) {
        disableCustomTheme();
        updateBatchOtherFragment(skip);
    }

    public void updateBatchOtherFragmentAndDisableCustomTheme(OnThemeScanFinishListener skip, long delayMillis) {
        disableCustomTheme();
        updateBatchOtherFragment(skip, delayMillis);
    }

    private void disableCustomTheme() {
        if (mContext != null) {
            CustomThemeManager.getsInstance().disableCustomThemeColor(PreferenceManager.getDefaultSharedPreferences(mContext));
            CustomThemeManager.getsInstance().disableCustomThemeBackground(PreferenceManager.getDefaultSharedPreferences(mContext));
        }
    }

    /**
     * Out-of-range indexes are ignored. The adapter is refreshed only when the selection really
     * changes, and a current item must exist.
     */
    public void clickIKeyboardThemeItem(int i, BaseAdapter ta) {
        if (i > -1 && i < mThemeItemList.size()) {
            if (!mCurrentThemeItem.equals(mThemeItemList.get(i))) {
                mCurrentThemeItem.clone(mThemeItemList.get(i));
                if (ta != null) {
                    ta.notifyDataSetChanged();
                }
            }
        }
    }
    public String getCurrentThemeName() {
        return mCurrentThemeItem != null ? mCurrentThemeItem.getName() : null;
    }

    /**
     * Uses the built-in preview when the item has one. Otherwise it looks up "keyboard_preview" in
     * the package's own resources. Returns null for a bad index or when neither source is
     * available.
     */
    public Drawable decodeIKeyboardDrawable(int i) {
        Drawable bitmap = null;
        if (i > -1 && i < mThemeItemList.size()) {
            ThemeItem ti = mThemeItemList.get(i);

            if (ti.getPreassemblePreviewDrawable() != 0) {
                bitmap = decodeBitmapFromResource(this.mContext.getResources(), ti.getPreassemblePreviewDrawable());
            } else {
                if (ti.getThemeContext() != null) {
                    bitmap = decodeBitmapFromResource(ti.getThemeContext().getResources(),
                            APKTheme.getResourcesIDFromApkContext(ti.getThemeContext(), "keyboard_preview"));
                }
            }
        }
        return bitmap;
    }
    private Drawable decodeBitmapFromResource(Resources res, int resId) {
        Drawable bitmapDrawable = null;
        // A resource ID of 0 means "not found", so it is not looked up. Any failure while loading
        // also gives null.
        if (res != null && resId != 0) {
            try {
                bitmapDrawable = res.getDrawable(resId);
            } catch (Exception ignored) {
            }
        }
        return bitmapDrawable;
    }

    /**
     * Returns the first list index equal to the current item, or -1 when there is no current item,
     * it is not valid, or it is not in the list.
     */
    public int getCurrentSelectedIndex() {
        if (mCurrentThemeItem != null && mCurrentThemeItem.isValid()) {
            for (int i = 0; i < mThemeItemList.size(); i++) {
                if (mCurrentThemeItem.equals(mThemeItemList.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
    public void enableTheme(String themePackageName) {
        // Returns without change for an empty name or for the package already in use. An unknown
        // package leaves the current item as it is.
        if (TextUtils.isEmpty(themePackageName) || (mCurrentThemeItem != null && themePackageName.equals(mCurrentThemeItem.getPackageName()))) {
            return;
        }
        for (int i = 0; i < mThemeItemList.size(); i++) {
            if (themePackageName.equals(mThemeItemList.get(i).getPackageName())) {
                if (mCurrentThemeItem == null) {
                    mCurrentThemeItem = new ThemeItem(mThemeItemList.get(i));
                } else {
                    mCurrentThemeItem.clone(mThemeItemList.get(i));
                }
                return;
            }
        }
    }
    public void enableTheme(int themeID) {
        // && binds tighter than ||, so this returns for IDs outside 0 to 2, or for the current
        // item's own ID. For example, 3 returns because 3 >= 3.
        if (themeID <= -1 || themeID >= mIThemePics.length
                || (mCurrentThemeItem != null)
                && themeID == mCurrentThemeItem.getPreassembleID()) {
            return;
        }
        // Searches from the end of the list and takes the last entry with this ID.
        for (int i = mThemeItemList.size() - 1; i > -1; i--) {
            if (mThemeItemList.get(i).getPreassembleID() == themeID) {
                if (mCurrentThemeItem == null) {
                    mCurrentThemeItem = new ThemeItem(mThemeItemList.get(i));
                } else {
                    mCurrentThemeItem.clone(mThemeItemList.get(i));
                }
                return;
            }
        }
    }
    public int findThemeIndex(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // Starts at size minus the built-in count and walks down to 0. For example, with 5
            // items it checks indexes 2, 1 and 0.
            for (int i = mThemeItemList.size() - mIThemePics.length; i > -1; i--) {
                if (packageName.equals(mThemeItemList.get(i).getPackageName())) {
                    return i;
                }
            }
        }
        return -1;
    }
    public void enableTheme1(int i) {
        // Any out-of-range index falls back to 0, so the list must not be empty.
        if (i < 0 || i >= mThemeItemList.size()) {
            i = 0;
        }
        if (mCurrentThemeItem == null) {
            mCurrentThemeItem = new ThemeItem(mThemeItemList.get(i));
        } else {
            mCurrentThemeItem.clone(mThemeItemList.get(i));
        }
    }
    public String getKey(final int i) {
        String str;
        if (i > -1 && i < mThemeItemList.size()) {
            final ThemeItem ti = mThemeItemList.get(i);
            str = ti.getKey();
        } else {
            // Out-of-range indexes give an empty key rather than null.
            str = "";
        }
        return str;
    }
    public Bitmap decodeBitmap(int i) {
        if (i > -1 && i < mThemeItemList.size()) {
            ThemeItem ti = mThemeItemList.get(i);
            // Same source order as decodeIKeyboardDrawable, but it decodes a Bitmap through
            // BitmapUtils.
            if (ti.getPreassemblePreviewDrawable() != 0) {
                return BitmapUtils.decodeBitmapFromResource(this.mContext.getResources(), ti.getPreassemblePreviewDrawable());
            }
            if (ti.getThemeContext() != null) {
                return BitmapUtils.decodeBitmapFromResource(ti.getThemeContext().getResources(), APKTheme.getResourcesIDFromApkContext(ti.getThemeContext(), "keyboard_preview"));
            }
        }
        return null;
    }

    public int getCount() {
        return mThemeItemList.size();
    }

    public static int getInnerCount() {
        return mIThemePics.length;
    }

    public static int getOuterCount() {
        return mApkThemeCount;
    }
    public int checkThemeStatus(String themePackageName) {
        int i;
        if (TextUtils.isEmpty(themePackageName)) {
            i = THEME_STATE_NOTHAVE;
        } else {
            if (mCurrentThemeItem != null && themePackageName.equals(mCurrentThemeItem.getPackageName())) {
                // The current package counts as USED only while no custom text color is set;
                // otherwise it reports INSTALLED.
                i = (Settings.CUSTOM_THEME_TEXT_COLOR != null) ? THEME_STATE_INSTALLED : THEME_STATE_USED;
            } else {
                for (int i1 = 0; i1 < mThemeItemList.size(); i1++) {
                    if (themePackageName.equals(mThemeItemList.get(i1).getPackageName())) {
                        return THEME_STATE_INSTALLED;
                    }
                }
                i = THEME_STATE_NOTHAVE;
            }
        }
        return i;
    }
    public int checkThemeStatus1(int themeID) {
        int i;
        // themeID is used here as a list index. Every in-range index reports INSTALLED or USED,
        // never NOTHAVE.
        if (themeID <= -1 || themeID >= mThemeItemList.size()) {
            i = THEME_STATE_NOTHAVE;
        } else {
            ThemeItem ti = mThemeItemList.get(themeID);
            if (ti.equals(mCurrentThemeItem) && Settings.CUSTOM_THEME_TEXT_COLOR == null) {
                i = THEME_STATE_USED;
            } else {
                i = THEME_STATE_INSTALLED;
            }
        }
        return i;
    }
    public String getThemeName(int i) {
        return i > -1 && i < mThemeItemList.size() ? mThemeItemList.get(i).getName() : null;
    }
    public int getPreassemblePreviewDrawable(int i) {
        return i > -1 && i < mThemeItemList.size() ? mThemeItemList.get(i).getPreassemblePreviewDrawable() : 0;
    }
    public int getPreassembleID(int i) {
        return i > -1 && i < mThemeItemList.size() ? mThemeItemList.get(i).getPreassembleID() : THEME_ID_DEF;
    }
    public String getThemePackageName(int i) {
        return i > -1 && i < mThemeItemList.size() ? mThemeItemList.get(i).getPackageName() : null;
    }
    public Context getThemeContext(int i) {
        return i > -1 && i < mThemeItemList.size() ? mThemeItemList.get(i).getThemeContext() : null;
    }
    public void disableCurrentTheme() {
        // With no current item, onPause saves nothing, and the getters that check for null return
        // their "none" values.
        mCurrentThemeItem = null;
    }
}

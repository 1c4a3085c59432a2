/*
 * Registers the device for Google Cloud Messaging push and remembers the result across launches.
 * initGCMPush first requires Google Play Services, then reads a cached registration ID from
 * private shared preferences; getRegistrationId reports it as missing when the stored version code
 * differs from the installed one. When no usable ID exists, registerInBackground obtains one on a
 * worker thread, posts it with device details to Url.ServicePath, and only then stores the ID and
 * version code. A register call that throws IOException therefore caches nothing, and the next
 * initGCMPush tries again.
 */
package com.bralerix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.android.inputmethod.online.Url;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bralerix.http.HttpRequestService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GcmRegUtils {
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
  private static String TAG = GcmRegUtils.class.getSimpleName();

  // Sender ID
  private static String SENDER_ID_IKEYBOARD = "YOUR_IKEYBOARD_SENDER_ID";
  /**
   * Not final: registerInBackground overwrites it with SENDER_ID_IKEYBOARD when running under one
   * specific package name, and the new value stays for the rest of the process.
   */
  private static String SENDER_ID = "YOUR_SENDER_ID";
  /**
   * Keys in the preference file opened by getGCMPreferences; getRegistrationId reads them and
   * storeRegistrationId writes them, so the names must match in both.
   */
  private static final String PROPERTY_REG_ID = "registration_id";
  private static final String PROPERTY_APP_VERSION = "appVersion";
  
  public static void initGCMPush(Activity activity) {
    if (checkPlayServices(activity)) {
      String regid = getRegistrationId(activity);
      // An empty string covers both "never registered" and "registered under another app version",
      // so either case registers again.
      if (regid.isEmpty()) {
        // Save regId to local
        // Send regId to backend
        registerInBackground(activity);
      } else {
        LogForTest.logE(TAG, "Regid was ready. " + regid);
      }
    } else {
      LogForTest.logE(TAG, "No valid Google Play Services APK found.");
    }
  }

  /**
   * Returns false for a null activity and for every result code other than SUCCESS, including ones
   * the user could resolve; no resolution dialog is shown.
   */
  public static boolean checkPlayServices(Activity context) {
    boolean result = false;
    if (context != null) {
      int resultCode =
          GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
      if (resultCode == ConnectionResult.SUCCESS) {
        result = true;
      }
    }
    return result;
  }

  public static String getRegistrationId(Context context) {
    final SharedPreferences prefs = getGCMPreferences(context);
    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
    if (registrationId.isEmpty()) {
      LogForTest.logW(TAG, "Registration not found.");
      registrationId = "";
    } else {       
      // Check if app was updated; if so, it must clear the registration ID
      // since the existing regID is not guaranteed to work with the new
      // app version.
      int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
      int currentVersion = getAppVersion(context);
      // When no version was stored the default Integer.MIN_VALUE never equals a real version code,
      // so the ID is dropped; likewise stored 12 with installed 13 returns "" and the caller
      // registers again.
      if (registeredVersion != currentVersion) {
        LogForTest.logW(TAG, "App version changed.");
        registrationId = "";
      }
    }
    return registrationId;
  }

  /**
   * Both the reader and the writer go through this, so they share one private file named after the
   * package.
   */
  private static SharedPreferences getGCMPreferences(Context context) {
    return context.getSharedPreferences(context.getPackageName(),
        android.content.Context.MODE_PRIVATE);
  }

  /**
   * @return Application's version code from the {@code PackageManager}.
   */
  private static int getAppVersion(Context context) {
    // Looking up the app's own package is not expected to fail, so the checked exception is
    // rethrown unchecked and callers need no handler.
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  /**
   * Registers the application with GCM servers asynchronously.
   * <p>
   * Stores the registration ID and the app versionCode in the application's
   * shared preferences.
   */
  public static void registerInBackground(final Context context) {
    // gcm.register blocks on the network, so it runs in doInBackground; there is no onPostExecute,
    // so the returned message only reaches the log.
    new AsyncTask() {
      @Override
      protected Object doInBackground(Object... params) {
        String msg = "";
        try {
          GoogleCloudMessaging gcm =
              GoogleCloudMessaging.getInstance(context);
          if (gcm != null) {
            // Under this package name both the server path and the sender ID switch before
            // registering, so the register call and the upload use that variant's values.
            if (context.getPackageName().equals("com.ixlefen.ikeyboard")) {
              Url.ServicePath = Url.ServicePath_IKEYBOARD;
              SENDER_ID = SENDER_ID_IKEYBOARD;
            }
            // Order matters: store only after register and upload have returned, so an ID is never
            // cached unless register succeeded.
            String regid = gcm.register(SENDER_ID);
            sendRegistrationIdToBackend(context, regid);

            // Persist the regID - no need to register again.
            storeRegistrationId(context, regid);
          }
        } catch (IOException ex) {
          // Only IOException is caught here; anything else thrown by the upload or the storing
          // ends the task without storing.
          if (ex != null) {
            msg = "Error :" + ex.getMessage();
            LogForTest.logE(TAG, msg);
          }
        }
        return msg;
      }
    }.execute(null, null, null);
  }

  private static void sendRegistrationIdToBackend(Context context, String regid) {
    // The same "regId" key is put twice with the same value, so the map holds a single entry;
    // clientId is the MD5 of the device ID.
    Map<String, String> params = new HashMap<String, String>();
    params.put("regId", regid);
    params.put("clientId", MD5.getMD5(CommonUtils.getDeviceId(context)));
    params.put("lang", CommonUtils.getPhoneLan(context));
    params.put("regId", regid);
    params.put("version", Integer.toString(CommonUtils.getVersionCode(context)));
    params.put("country", CommonUtils.getCountry(context));
    // Url.ServicePath is read at call time, so it reflects any switch made just before in
    // registerInBackground.
    HttpRequestService.GetContextByUrlpost(context, Url.ServicePath, params);
  }

  /**
   * Stores the registration ID and the app versionCode in the application's
   * {@code SharedPreferences}.
   * 
   * @param context
   *            application's context.
   * @param regId
   *            registration ID
   */
  private static void storeRegistrationId(Context context, String regId) {
    final SharedPreferences prefs = getGCMPreferences(context);
    if (prefs != null) {
      int appVersion = getAppVersion(context);
      LogForTest.logW(TAG, "Saving regId on app version " + appVersion);
      LogForTest.logW(TAG, "Saving regId on app version " + regId);
      // commit writes synchronously, which is acceptable because callers reach this from the
      // background task. The version code is saved so that getRegistrationId can drop the ID after
      // an app update.
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(PROPERTY_REG_ID, regId);
      editor.putInt(PROPERTY_APP_VERSION, appVersion);
      editor.commit();
    }
  }
}

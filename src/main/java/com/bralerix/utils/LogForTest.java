/*
 * Wraps android.util.Log behind the constant debug switch; with debug false every method returns
 * without logging. One-argument forms use the tag "unknow", and logW writes at info level.
 */
package com.bralerix.utils;

import android.util.Log;

public final class LogForTest {
  public static final boolean debug = false;

  public static void logW(String msg) {
    if (debug) {
      String tag = "unknow";
      logW(tag, msg);
    }
  }

  public static void logW(String tag, String msg) {
    if (debug) Log.i(tag, msg);
  }

  public static void logE(String msg) {
    if (debug) {
      String tag = "unknow";
      logE(tag, msg);
    }
  }

  public static void logE(String tag, String msg) {
    if (debug) Log.e(tag, msg);
  }

}

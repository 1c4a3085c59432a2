/*
 * Covers the keyboard with a drawable overlay window for night mode and keeps an on/off flag.
 * openNightView adds an ImageView as a window attached to the given view's window token, at the
 * bottom, full width and the keyboard's height. closeNightView removes it; both use the static
 * nightModeView. The flag is toggled separately, and neither window call reads or changes it.
 */
package com.bralerix.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.ixlefen.hermes.keyboard.R;

public class NightModeUtils {
  private static boolean isNightMode = false;

  private static ImageView nightModeView;

  public static void openNightView(Context context, View view, int keyBoardViewHeight) {
    // A null token means the view is not attached to a window; an attached-dialog window needs
    // that token to be added.
    if (context == null || view == null || view.getWindowToken() == null) {
      return;
    }
    final WindowManager windowManager =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final LayoutParams params = new LayoutParams();
    params.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    params.token = view.getWindowToken();
    params.format = PixelFormat.RGBA_8888;
    // These flags let touches and focus pass through the overlay to the keyboard beneath it.
    params.flags = LayoutParams.FLAG_NOT_TOUCHABLE |
                   LayoutParams.FLAG_NOT_FOCUSABLE |
                   LayoutParams.FLAG_NOT_TOUCH_MODAL;
    params.gravity = Gravity.BOTTOM;
    params.x = 0;
    params.y = 0;
    params.width = LayoutParams.MATCH_PARENT;
    params.height = keyBoardViewHeight;

    // Each call makes a fresh view and stores it in nightModeView, which is the one closeNightView
    // later removes.
    nightModeView = new ImageView(context);
    nightModeView.setBackgroundResource(R.drawable.drag_mask);
    if (nightModeView.getParent() == null) {
      windowManager.addView(nightModeView, params);
    }
  }

  public static void closeNightView(Context context) {
    if (context == null) {
      return;
    }
    // Removes only a view that is still attached, then clears the field, so a second close does
    // nothing.
    if (nightModeView != null && nightModeView.getParent() != null) {
      final WindowManager windowManager =
          (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      windowManager.removeView(nightModeView);
      nightModeView = null;
    }
  }

  public static void toggleNightModeFlag() {
    isNightMode = !isNightMode;
  }
  
  public static boolean isNightMode() {
    return isNightMode;
  }
}

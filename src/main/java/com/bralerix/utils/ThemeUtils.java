/*
 * Themes keyboard icons and text colors by one precedence held in Settings static fields. A custom
 * text color from the app UI (a decimal string, used when THEME_COLOR_CHANGED is set) wins first,
 * then an installed APK theme (Settings.ApkTheme) supplying drawables and colors, then built-in
 * resources and caller-supplied colors. Icons are recolored with BitmapUtils.setBitmapColor, and
 * pressed/normal pairs are wrapped in StateListDrawables. getTextColor follows the same order but
 * tests only that a custom color exists, not THEME_COLOR_CHANGED.
 */
package com.bralerix.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.Settings;
import com.bralerix.theme.APKTheme;
import com.ixlefen.hermes.keyboard.R;

public class ThemeUtils {

  /**
   * Names of color resources looked up by name in getTextColor, indexed by theme index; there are
   * ten entries, indexes 4 and 5 share a name, and any index outside 0..9 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final String[] TEXT_COLOR = {"key_text_color_normal_ics",
      "key_text_color_normal_concise", "key_text_color_normal_brazil",
      "key_text_color_normal_razer", "key_text_color_normal_gorgeous",
      "key_text_color_normal_gorgeous", "key_text_color_normal_blue_sky",
      "key_text_color_normal_magic_cube", "key_text_color_normal_red_alert",
      "key_text_color_normal_spring"};

  /**
   * The styled SuggestionStripView attributes are read only to supply the last-resort tint. With
   * an APK theme, that theme's own drawable for ResourceId is preferred; only when it has none is
   * the icon tinted with the theme's key text color. In both APK branches the background comes
   * from the theme's normalBack.
   */
  public static final void setImageButtonIfResourcesIsVisibility(
      final Context context, AttributeSet attrs, int defStyle, ImageButton imageButton,
      int srcResourceId, int backgroundResourceId, int ResourceId, int normalBack) {
    Resources res = context.getResources();
    final TypedArray suggestionStripViewAttr =
        context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView, defStyle,
            R.style.SuggestionStripView);
    // Starting value that each branch may replace; it is also the default handed to the APK
    // theme's getColor.
    int color = 0xFFFFFF;
    // APP UI
    if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
      // The custom color is stored as the decimal form of the ARGB int, e.g. "-1" parses to
      // 0xFFFFFFFF; a non-numeric string throws NumberFormatException before any view changes.
      color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
      imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, srcResourceId, color));
      // The custom-color branch always uses this fixed background, ignoring backgroundResourceId
      // and any APK theme.
      imageButton.setBackgroundResource(R.drawable.suggestion_menu_key_background_gorgeous);
    } else {
      if (Settings.ApkTheme != null) {
        Drawable drawable = Settings.ApkTheme.getResourcesFromApk(ResourceId);
        if (drawable == null) {
          color = Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor, color);
          imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, srcResourceId, color));
          imageButton.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(normalBack));
        } else {
          imageButton.setImageDrawable(drawable);
          imageButton.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(normalBack));
        }
      } else {
        color =
            suggestionStripViewAttr.getColor(R.styleable.SuggestionStripView_colorSuggested, color);
        imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, srcResourceId, color));
        imageButton.setBackgroundResource(backgroundResourceId);
      }
    }
    // The TypedArray is obtained on every path, so it is recycled after all branches and must not
    // be read afterwards.
    suggestionStripViewAttr.recycle();
  }

  /**
   * The caller's color is used only in the last fallback; the custom-color branch still takes its
   * background from the APK theme when one is loaded, and the APK tint fallback uses the emoji
   * functional color.
   */
  public static final void setImageButtonWithColor(final Context context,
      ImageButton imageButton, int srcResourceId, int backgroundResourceId, int ResourceId,
      int normalBack, int color) {
    Resources res = context.getResources();
    if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
      color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
      imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, srcResourceId, color));
      if (Settings.ApkTheme != null) {
        imageButton.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(normalBack));
      } else {
        imageButton.setBackgroundResource(backgroundResourceId);
      }
    } else {
      if (Settings.ApkTheme != null) {
        Drawable drawable = Settings.ApkTheme.getResourcesFromApk(ResourceId);
        if (drawable == null) {
          color = Settings.ApkTheme.getColor(APKTheme.EmojiPalettesView_emojiFunctionalColor, 0xFFFFFF);
          imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, srcResourceId, color));
          imageButton.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(normalBack));
        } else {
          imageButton.setImageDrawable(drawable);
          imageButton.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(normalBack));
        }
      } else {
        imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, srcResourceId, color));
        imageButton.setBackgroundResource(backgroundResourceId);
      }
    }
  }

  /**
   * Builds a pressed/normal icon pair. StateListDrawable picks the first state set that matches,
   * and the empty set matches every state, so the pressed entry must be added before it. Each
   * branch uses one background drawable for both states.
   */
  public static final void setImageButton(Context context, ImageButton imageButton,
      int srcResourceIdNormal, int srcResourceIdSelect, int backgroundResourceId,
      int normalBack, int color) {
    Resources res = context.getResources();
    if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
      color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
      Drawable drawNormal =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdNormal, color));
      Drawable drawSelect =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdSelect, color));
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[] {android.R.attr.state_pressed}, drawSelect);
      drawable.addState(new int[] {}, drawNormal);
      imageButton.setImageDrawable(drawable);
      if (Settings.ApkTheme != null) {
        Drawable backgroudnDrawable = Settings.ApkTheme.getResourcesFromApk(normalBack);
        StateListDrawable backgroudnStateListDrawble = new StateListDrawable();
        backgroudnStateListDrawble.addState(new int[] {android.R.attr.state_pressed},
            backgroudnDrawable);
        backgroudnStateListDrawble.addState(new int[] {}, backgroudnDrawable);
        imageButton.setBackgroundDrawable(backgroudnStateListDrawble);
      } else {
        StateListDrawable imageButtonBG = new StateListDrawable();
        imageButtonBG.addState(new int[] {android.R.attr.state_pressed}, res
            .getDrawable(backgroundResourceId));
        imageButtonBG.addState(new int[] {}, res.getDrawable(backgroundResourceId));
        imageButton.setBackgroundDrawable(imageButtonBG);
      }
    } else if (Settings.ApkTheme != null) {
      // The tab label colors' default color becomes the fallback for EmojiTextColor, so a theme
      // without EmojiTextColor still gets a themed tint.
      ColorStateList colorStateList = Settings.ApkTheme.getColorStateList(APKTheme.EmojiPalettesView_emojiTabLabelColor);
      int def = colorStateList.getDefaultColor();
      color = Settings.ApkTheme.getColor(APKTheme.EmojiTextColor, def);
      Drawable drawNormal =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdNormal, color));
      Drawable drawSelect =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdSelect, color));
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[] {android.R.attr.state_pressed}, drawSelect);
      drawable.addState(new int[] {}, drawNormal);
      imageButton.setImageDrawable(drawable);
      Drawable backgroudnDrawable = Settings.ApkTheme.getResourcesFromApk(normalBack);
      StateListDrawable backgroudnStateListDrawble = new StateListDrawable();
      backgroudnStateListDrawble.addState(new int[] {android.R.attr.state_pressed},
          backgroudnDrawable);
      backgroudnStateListDrawble.addState(new int[] {}, backgroudnDrawable);
      imageButton.setBackgroundDrawable(backgroudnStateListDrawble);
    } else {
      Drawable drawNormal =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdNormal, color));
      Drawable drawSelect =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdSelect, color));
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[] {android.R.attr.state_pressed}, drawSelect);
      drawable.addState(new int[] {}, drawNormal);
      imageButton.setImageDrawable(drawable);
      StateListDrawable imageButtonBG = new StateListDrawable();
      imageButtonBG.addState(new int[] {android.R.attr.state_pressed}, res
          .getDrawable(backgroundResourceId));
      imageButtonBG.addState(new int[] {}, res.getDrawable(backgroundResourceId));
      imageButton.setBackgroundDrawable(imageButtonBG);
    }
  }

  /**
   * Same precedence as setImageButton, but the non-pressed background is R.drawable.transparent,
   * so a background shows only while pressed.
   */
  public static final void setImageView(Context context, ImageView imageButton,
      int srcResourceIdNormal, int srcResourceIdSelect, int backgroundResourceId,
      int normalBack, int color) {
    Resources res = context.getResources();
    if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
      color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
      Drawable drawNormal =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdNormal, color));
      Drawable drawSelect =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdSelect, color));
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[] {android.R.attr.state_pressed}, drawSelect);
      drawable.addState(new int[] {}, drawNormal);
      imageButton.setImageDrawable(drawable);
      if (Settings.ApkTheme != null) {
        Drawable backgroudnDrawable = Settings.ApkTheme.getResourcesFromApk(normalBack);
        StateListDrawable backgroudnStateListDrawble = new StateListDrawable();
        backgroudnStateListDrawble.addState(new int[] {android.R.attr.state_pressed},
            backgroudnDrawable);
        // Only the pressed state uses the theme background; otherwise transparent, as in every
        // branch here.
        backgroudnStateListDrawble.addState(new int[] {}, res
            .getDrawable(R.drawable.transparent));
        imageButton.setBackgroundDrawable(backgroudnStateListDrawble);
      } else {
        StateListDrawable imageButtonBG = new StateListDrawable();
        imageButtonBG.addState(new int[] {android.R.attr.state_pressed}, res
            .getDrawable(backgroundResourceId));
        imageButtonBG.addState(new int[] {}, res.getDrawable(R.drawable.transparent));
        imageButton.setBackgroundDrawable(imageButtonBG);
      }
    } else if (Settings.ApkTheme != null) {
      ColorStateList colorStateList = Settings.ApkTheme.getColorStateList(APKTheme.EmojiPalettesView_emojiTabLabelColor);
      int def = colorStateList.getDefaultColor();
      color = Settings.ApkTheme.getColor(APKTheme.EmojiTextColor, def);
      Drawable drawNormal =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdNormal, color));
      Drawable drawSelect =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdSelect, color));
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[] {android.R.attr.state_pressed}, drawSelect);
      drawable.addState(new int[] {}, drawNormal);
      imageButton.setImageDrawable(drawable);
      Drawable backgroudnDrawable = Settings.ApkTheme.getResourcesFromApk(normalBack);
      StateListDrawable backgroudnStateListDrawble = new StateListDrawable();
      backgroudnStateListDrawble.addState(new int[] {android.R.attr.state_pressed},
          backgroudnDrawable);
      backgroudnStateListDrawble
          .addState(new int[] {}, res.getDrawable(R.drawable.transparent));
      imageButton.setBackgroundDrawable(backgroudnStateListDrawble);
    } else {
      Drawable drawNormal =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdNormal, color));
      Drawable drawSelect =
          new BitmapDrawable(res, BitmapUtils.setBitmapColor(res, srcResourceIdSelect, color));
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[] {android.R.attr.state_pressed}, drawSelect);
      drawable.addState(new int[] {}, drawNormal);
      imageButton.setImageDrawable(drawable);
      StateListDrawable imageButtonBG = new StateListDrawable();
      imageButtonBG.addState(new int[] {android.R.attr.state_pressed}, res
          .getDrawable(backgroundResourceId));
      imageButtonBG.addState(new int[] {}, res.getDrawable(R.drawable.transparent));
      imageButton.setBackgroundDrawable(imageButtonBG);
    }
  }

  /**
   * Sets only the image, never the background. resourceId is the bitmap to tint, while ResourceId
   * is looked up in the APK theme as a ready drawable. The caller's color is used only when there
   * is neither a custom color nor an APK theme.
   */
  public static final void setImageViewWithColor(final Context context, ImageView imageButton,
      int resourceId, int ResourceId, int color) {
    Resources res = context.getResources();
    int itemColor = 0xFFFFFF;
    // APP 自定义UI
    if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
      itemColor = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
      imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, resourceId, itemColor));
    } else {
      if (Settings.ApkTheme != null) {
        Drawable drawable = Settings.ApkTheme.getResourcesFromApk(ResourceId);
        if (drawable == null) {
          // The APK tint falls back to itemColor when the theme lacks colorSuggested.
          color = Settings.ApkTheme.getColor(APKTheme.SuggestionStripView_colorSuggested, itemColor);
          imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, resourceId, color));
        } else {
          imageButton.setImageDrawable(drawable);
        }
      } else {
        imageButton.setImageBitmap(BitmapUtils.setBitmapColor(res, resourceId, color));
      }
    }
  }

  public static final void setTextColor(Context context, TextView textView,
      int currentThemeIndex) {
    textView.setTextColor(getTextColor(context, currentThemeIndex));
  }

  public static final int getTextColor(Context context, int currentThemeIndex) {
    Resources resources = context.getResources();
    int def = 0xFFFFFF;
    int color = def;
    // APP UI
    if (Settings.CUSTOM_THEME_TEXT_COLOR != null) {
      color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
    } else {
      if (Settings.ApkTheme != null) {
        color = Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor, def);
      } else {
        // Example: no custom color, no APK theme, index 2 looks up the color named
        // "key_text_color_normal_brazil" in this package. getIdentifier returns 0 for an unknown
        // name, and getColor(0) then throws Resources.NotFoundException.
        int resID = resources.getIdentifier(TEXT_COLOR[currentThemeIndex], "color", context
            .getPackageName());
        color = resources.getColor(resID);
      }
    }
    return color;
  }

}

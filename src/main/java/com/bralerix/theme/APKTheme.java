/*
 * Reads keyboard skin resources from a separately installed theme package through a Context
 * created for that package. Callers pass one of the int constants, getName turns it into a name
 * from mApkResourceNameList, and the typed getters look that name up as a color, integer or
 * drawable with getIdentifier, returning null or a fallback value when it is absent. The
 * constructor loads every iconNames drawable into symIcons and passes the package's bundled font
 * to Settings, while the key feedback drawable is built on first request and cached. Static
 * helpers find theme packages by name prefix, open their contexts and read their labels.
 */
package com.bralerix.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.inputmethod.latin.settings.Settings;
import com.ixlefen.hermes.keyboard.R;

import java.util.List;

public class APKTheme 
{
	protected static final String Tag = APKTheme.class.getSimpleName();
	
	/**
	 * Any installed package whose name starts with this string counts as a theme in
	 * scanApkThemeList; the test is a plain prefix match, so no dot is required after it.
	 */
	public static final String ApkPackageNamePR = "com.ikeyboard.theme";
	
	public static final String PreviewImg = "keyboard_preview";
	public static final String GoPreviewImg = "preview_img";
	
	/**
	 * Context of the theme package, not of this app; every lookup builds its identifiers from this
	 * context's package name, and a null value makes most getters return null or their default.
	 */
	private Context mApkContext;
	private StateListDrawable mKeyboardKeyFeedbackDrawable;

	/**
	 * One drawable per entry of iconNames, at the same position; an entry stays null when the
	 * theme package has no drawable of that name.
	 */
	protected Drawable [] symIcons;
	
	public String [] mResourceNameList;
	
	/**
	 * Indices into mApkResourceNameList, one per entry in the same order, 0 to 37. The resource
	 * type comes from the getter: getColor(Keyboard_Key_keyTextColor) looks up
	 * color/key_text_color, while getResourcesFromApk(MainKeyboardView_keyBackground) looks up
	 * drawable/btn_keyboard_key.
	 */
	public static final int KeyboardKey_Functional = 0;
	public static final int EmojiPalettesView_emojiFunctionalColor = 1;
	public static final int EmojiPalettesView_emojiTabLabelColor = 2;
	public static final int EmojiPalettesView_emojiCategoryIconStyle = 3;
	public static final int SuggestionStripView_suggestionMenuKeyBackground = 4;
	public static final int Background = 5;
	public static final int iconDeleteKey = 6;
	public static final int IconAlphabet = 7;
	
	public static final int SuggestionStripView_suggestionMenuHide = 8;
	public static final int SuggestionStripView_suggestionMenuTheme = 9;
	public static final int SuggestionStripView_suggestionMic = 10;
	
	public static final int SuggestionStripView_background = 11;
	
	public static final int MainKeyboardView_spacebarTextColor = 12;
	public static final int MainKeyboardView_keyBackground = 13;
	public static final int MainKeyboardView_spacebarTextShadowColor = 14;
	public static final int Keyboard_Key_keyTextColor = 15;
	public static final int Keyboard_Key_keyTextInactivatedColor = 16;
	public static final int Keyboard_Key_keyTextShadowColor = 17;
	public static final int Keyboard_Key_keyHintLetterColor = 18;
	public static final int Keyboard_Key_keyHintLabelColor = 19;
	public static final int Keyboard_Key_keyShiftedLetterHintInactivatedColor = 20;
	public static final int Keyboard_Key_keyShiftedLetterHintActivatedColor = 21;
	public static final int Keyboard_Key_keyPreviewTextColor = 22;
	
	public static final int MoreKeysKeyboardView_keyBackground = 23;
	public static final int MoreKeysKeyboardContainer_Background = 24;
	
	public static final int SuggestionStripView_colorValidTypedWord = 25;
	public static final int SuggestionStripView_colorTypedWord = 26;
	public static final int SuggestionStripView_colorAutoCorrect = 27;
	public static final int SuggestionStripView_colorSuggested = 28;
	public static final int MoreKeysKeyboardView_keyTextColor = 29;
	
	public static final int SuggestionStripView_suggestionMenuUtilPanel =30;
	public static final int SuggestionStripView_suggestionMenuResize =31;
	
	public static final int SuggestionStripView_suggestionSearch =32;
	
	public static final int IconSticker = 33;
	public static final int MoreOptionButton = 34;
	public static final int SuggestionStripView_suggestionDivider = 35;
	public static final int IconSmiley = 36;
	public static final int EmojiTextColor = 37;
	
	private static final String[] mGoResourceNameList = new String[] { 
		"btn_keyboard_key",
		"keyTextColor",
		"keyTextColor",
		null,
		"background",
		"background",
		"sym_keyboard_delete",
		"small_back",
		"topmenu_keyboard_hide",
		"topmenu_setting",
		"topmenu_voice",
		"background",
		"keyTextColor",
		"btn_keyboard_key",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"btn_keyboard_key_popup",
		"keyboard_popup_panel_background",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"keyTextColor",
		"topmenu_edit",
		null,
		"sym_keyboard_search",
		
		null,
		null,
		null,
		null,
		"keyTextColor",
	};

	/**
	 * Resource names in the theme package, ordered to match the index constants above; inserting a
	 * name anywhere but the end shifts every later constant onto the wrong name.
	 */
	private static final String[] mApkResourceNameList = new String[] { 
		"btn_keyboard_key_functional",
		"key_text_color_functional",
		"emoji_tab_label_color",
		"emojiCategoryIconStyle",
		"suggestion_menu_key_background",
		"keyboard_background",		
		"sym_keyboard_delete",
		"ic_ime_switcher",
		"sym_suggestion_menu_hide",
		"sym_suggestion_menu_theme",
		"sym_keyboard_mic",
		"keyboard_suggestion_background",
		
		"spacebar_text_color",
		"btn_keyboard_key",
		"spacebar_text_shadow_color",
		"key_text_color",
		"key_text_inactivated_color",
		"key_text_shadow_color",
		"key_hint_letter_color",
		"key_hint_label_color",
		"key_shifted_letter_hint_inactivated_color",
		"key_shifted_letter_hint_activated_color",
		"key_preview_text_color",
		"btn_keyboard_key_popup",
		"keyboard_popup_panel_background",
		
		"SuggestionStripView_colorValidTypedWord",
		"SuggestionStripView_colorTypedWord",
		"SuggestionStripView_colorAutoCorrect",
		"SuggestionStripView_colorSuggested",
		"more_keyboardview_text_color",

		"sym_suggestion_menu_util_panel",
		"sym_suggestion_menu_resize",

		"sym_keyboard_search",

		"ic_sticker",
		"more_option_button",
		"suggestions_strip_divider",
		"sym_keyboard_smiley_gorgeous",
		

		"emoji_text_color",
	};
	
	/**
	 * Icon names loaded into symIcons, so getIcon(i) returns the drawable named at position i;
	 * sym_keyboard_space appears at 4 and 10 and is loaded separately for each.
	 */
	protected static final String[] iconNames = {
		"undefined",
		"sym_keyboard_shift",
		"sym_keyboard_delete",
		"sym_keyboard_settings",
		"sym_keyboard_space",
		"sym_keyboard_return",
		"sym_keyboard_search_keyboard",
		"sym_keyboard_tab",
		"sym_keyboard_mic",
		"sym_keyboard_label_mic",
		"sym_keyboard_space",
		"sym_keyboard_shift_locked",
		"sym_keyboard_voice_off",
		"sym_keyboard_feedback_tab",
		"sym_keyboard_language_switch",
		"sym_keyboard_zwnj",
		"sym_keyboard_zwj",
		"sym_keyboard_smiley",
	};
	protected static final String[] goIconNames = {
		"undefined",
		"sym_keyboard_shift",
		"sym_keyboard_delete",
		"topmenu_setting",
		"sym_keyboard_space",
		"sym_keyboard_return",
		"sym_keyboard_search",
		null,
		"sym_keyboard_mic",
		"topmenu_voice",
		"itu_common_space_center",
		"sym_keyboard_shift_locked",
		"sym_keyboard_mic",
		null,
		null,
		null,
		null,
		"gotheme_emoji",
	};

	/**
	 * Order matters: symIcons must be sized before initSymIcons fills it, and mResourceNameList
	 * set before anything calls getName. With a null context every icon stays null and
	 * enableThemeFont passes null on.
	 */
	public APKTheme(Context apkContext)
	{
		mApkContext = apkContext;
		
		this.symIcons = new Drawable[iconNames.length];
		mResourceNameList = mApkResourceNameList;
		initSymIcons();
		
		enableThemeFont();
	}
	
	/**
	 * Reads fonts/font.ttf from the theme package's assets; if it is missing or unreadable the
	 * exception is dropped, so Settings receives either this theme's font or null.
	 */
	private void enableThemeFont()
	{
		Typeface typeface = null;
		try
		{
			typeface = Typeface.createFromAsset(mApkContext.getAssets(), "fonts/font.ttf");
		}
		catch (Exception e) 
		{
		}
		
		Settings.setThemeFontType(typeface);
	}
	
	/**
	 * Returns null for an index outside 0..37 or when there is no theme context; callers rely on
	 * this, since a non-null name means mApkContext is usable without another check.
	 */
	public String getName(int index)
	{
		String result;
		
		if (mApkContext != null && index >= 0 && index < mApkResourceNameList.length)
		{
			result = mResourceNameList[index];
		}
		else 
		{
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Resolves the indexed name as color/<name>; returns null when the name or resource is
	 * missing, and logs and returns null if the lookup throws.
	 */
	public ColorStateList getColorStateList(int resourceNameIndex)
	{
		ColorStateList result = null;
		
		String name = getName(resourceNameIndex);
		if (name != null)
		{
			try 
			{
				Resources resources = mApkContext.getResources();
				// A fully qualified package:type/name string lets getIdentifier ignore its other
				// two arguments; it returns 0 when no such resource exists.
				int resourceID = resources.getIdentifier(mApkContext.getPackageName() + ":" + "color/" + name, null, null);
				if(resourceID != 0)
				{
					result = resources.getColorStateList(resourceID);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Resolves the indexed name as a drawable, taking Resources from the package manager for the
	 * theme's package name; returns null when absent or on error.
	 */
	public Drawable getResourcesFromApk(int resourceNameIndex)
	{
		Drawable drawable = null;
		
		String name = getName(resourceNameIndex);
		if (mApkContext != null && name != null)
		{
			try 
			{
				Resources resources = mApkContext.getPackageManager().getResourcesForApplication(mApkContext.getPackageName());
				int resourceID = resources.getIdentifier(mApkContext.getPackageName() + ":" + "drawable/" + name, null, null);
				if(resourceID != 0)
				{
					drawable = resources.getDrawable(resourceID);
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
        
		return drawable;
	}

	/**
	 * Looks the indexed name up as integer/<name>; a null name leaves defValue in place, as does
	 * an exception from the lookup.
	 */
	public int getInt(int resourceNameIndex, int defValue)
	{
		int result = defValue;
		
		String name = getName(resourceNameIndex);
		if (name != null)
		{
			try 
			{
				Resources resources = mApkContext.getResources();
				int resourceID = resources.getIdentifier(mApkContext.getPackageName() + ":" + "integer/" + name, null, null);
				if(resourceID != 0)
				{
					result = resources.getInteger(resourceID);
				}
				else 
				{
					result = 1;
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Example: getColor(MainKeyboardView_spacebarTextColor, d) looks up color/spacebar_text_color
	 * and returns d if the index has no name, the theme lacks that color, or the lookup throws.
	 */
	public int getColor(int resourceNameIndex, int defValue)
	{
		int result = defValue;
		
		String name = getName(resourceNameIndex);
		if (name != null)
		{
			if (mApkContext != null && name != null)
			{
				try
				{
					Resources resources = mApkContext.getResources();
					int resourceID = resources.getIdentifier(mApkContext.getPackageName() + ":" + "color/" + name, null, null);
					if(resourceID != 0)
					{
						result = resources.getColor(resourceID);
					}

				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	private StateListDrawable getGoKeyboardKey()
	{
		StateListDrawable stateListDrawable = new StateListDrawable();
	    
		stateListDrawable.addState(new int[] { android.R.attr.state_single, android.R.attr.state_pressed }, getResourcesFromApk("btn_keyboard_key_func_pressed"));
		stateListDrawable.addState(new int[] { android.R.attr.state_single }, getResourcesFromApk("btn_keyboard_key_func_normal"));
		stateListDrawable.addState(new int[] { android.R.attr.state_active, android.R.attr.state_pressed }, getResourcesFromApk("btn_keyboard_key_pressed"));
		stateListDrawable.addState(new int[] { android.R.attr.state_active }, getResourcesFromApk("btn_keyboard_key_normal"));
		stateListDrawable.addState(new int[] { android.R.attr.state_checkable, android.R.attr.state_checked, android.R.attr.state_pressed }, getResourcesFromApk("btn_keyboard_key_pressed_on"));
		stateListDrawable.addState(new int[] { android.R.attr.state_checkable, android.R.attr.state_pressed }, getResourcesFromApk("btn_keyboard_key_pressed_off"));
		stateListDrawable.addState(new int[] { android.R.attr.state_checkable, android.R.attr.state_checked }, getResourcesFromApk("btn_keyboard_key_normal_on"));
		stateListDrawable.addState(new int[] { android.R.attr.state_checkable }, getResourcesFromApk("btn_keyboard_key_normal_off"));
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResourcesFromApk("btn_keyboard_key_pressed"));
		stateListDrawable.addState(new int[0], getResourcesFromApk("btn_keyboard_key_normal"));
		
		return stateListDrawable;
	}
	
	public Drawable getKeyboardKey()
	{
		return getResourcesFromApk(MainKeyboardView_keyBackground);
	}
	
	/**
	 * A StateListDrawable uses the first entry whose states all match, so edge-with-more-keys
	 * entries come before plain edge ones, and the empty state set, which matches anything, comes
	 * last. Edge entries for a side are added only when both its drawables exist; otherwise edge
	 * keys fall through to the general entries.
	 */
	public StateListDrawable getKeyboardKeyFeedback()
	{
		StateListDrawable result = null;
		
		if (mApkContext == null)
		{
			result = null;
		}
		else if (mKeyboardKeyFeedbackDrawable != null)
		{
			 result = mKeyboardKeyFeedbackDrawable;
		}
		else
		{
		    mKeyboardKeyFeedbackDrawable = new StateListDrawable();
		    
		    Drawable keyboard_key_feedback_left_background = getResourcesFromApk("keyboard_key_feedback_left_background");
		    Drawable keyboard_key_feedback_left_more_background = getResourcesFromApk("keyboard_key_feedback_left_more_background");
		    Drawable keyboard_key_feedback_right_more_background = getResourcesFromApk("keyboard_key_feedback_right_more_background");
		    Drawable keyboard_key_feedback_right_background = getResourcesFromApk("keyboard_key_feedback_right_background");

		    // Each addState call loads its drawable again by name, so the four drawables fetched
		    // above serve only this presence test.
		    if (keyboard_key_feedback_left_background != null && keyboard_key_feedback_left_more_background != null)
		    {
		    	mKeyboardKeyFeedbackDrawable.addState(new int[]{R.attr.state_left_edge, R.attr.state_has_morekeys}, getResourcesFromApk("keyboard_key_feedback_left_more_background"));
		    	mKeyboardKeyFeedbackDrawable.addState(new int[]{R.attr.state_left_edge}, getResourcesFromApk("keyboard_key_feedback_left_background"));
		    }
		    if (keyboard_key_feedback_right_background != null && keyboard_key_feedback_right_more_background != null)
		    {
		    	mKeyboardKeyFeedbackDrawable.addState(new int[]{R.attr.state_right_edge, R.attr.state_has_morekeys}, getResourcesFromApk("keyboard_key_feedback_right_more_background"));
		    	mKeyboardKeyFeedbackDrawable.addState(new int[]{R.attr.state_right_edge}, getResourcesFromApk("keyboard_key_feedback_right_background"));
		    }
		    // These two entries are added whether or not the theme provides the drawables.
		    mKeyboardKeyFeedbackDrawable.addState(new int[]{R.attr.state_has_morekeys}, getResourcesFromApk("keyboard_key_feedback_more_background"));
		    mKeyboardKeyFeedbackDrawable.addState(new int[0], getResourcesFromApk("keyboard_key_feedback_background"));
		    
		    result = mKeyboardKeyFeedbackDrawable;
		}

		return result;
	}

	/**
	 * Static drawable lookup for any context: resolves drawable/<resourceName> in that context's
	 * own package, returning null when it is missing, an argument is null, or the lookup throws.
	 */
	public static Drawable getResourcesFromApkContext(Context context, String resourceName) 
	{
		Drawable drawable = null;
		if (context != null && resourceName != null)
		{
			try 
			{
				Resources resources = context.getPackageManager().getResourcesForApplication(context.getPackageName());
				int resourceID = resources.getIdentifier(context.getPackageName() + ":" + "drawable/" + resourceName, null, null);
				if(resourceID != 0)
				{
					drawable = resources.getDrawable(resourceID);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return drawable;
	}
	
	/**
	 * Returns the drawable's id instead; 0 means not found, a null argument, or a failed lookup,
	 * matching getIdentifier's own not-found value.
	 */
	public static int getResourcesIDFromApkContext(Context context, String resourceName) 
	{
		int result = 0;
		if (context != null && resourceName != null)
		{
			try 
			{
				Resources resources = context.getPackageManager().getResourcesForApplication(context.getPackageName());
				result = resources.getIdentifier(context.getPackageName() + ":" + "drawable/" + resourceName, null, null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return result;
			}
		}
		return result;
	}
	
	public Drawable getSearchIcon() 
	{
		return getResourcesFromApk("sym_keyboard_search");
	}
	
	/**
	 * Name-based form of getResourcesFromApk(int), used for drawables with no index constant, such
	 * as the icons and the feedback backgrounds.
	 */
	private Drawable getResourcesFromApk(String name)
	{
		Drawable drawable = null;

		if (mApkContext != null && name != null)
		{
			try 
			{
				Resources resources = mApkContext.getPackageManager().getResourcesForApplication(mApkContext.getPackageName());
				int resourceID = resources.getIdentifier(mApkContext.getPackageName() + ":" + "drawable/" + name, null, null);
				if(resourceID != 0)
				{
					drawable = resources.getDrawable(resourceID);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return drawable;
	}
	
	/**
	 * Never returns null: the single entry has the empty state set, so one color shows in every
	 * state. That color is color/<name> from the theme, or opaque white (0xFFFFFFFF) when the name
	 * or context is null, the resource is missing, or the lookup throws.
	 */
	public ColorStateList getColorStateListFromApk(String name)
	{
		ColorStateList result;

		if (mApkContext != null && name != null)
		{
			try 
			{
				Resources resources = mApkContext.getResources();
				int resourceID = resources.getIdentifier(mApkContext.getPackageName() + ":" + "color/" + name, null, null);
				int color = 0xFFFFFFFF;
				if(resourceID != 0)
				{
					color = resources.getColor(resourceID);
				}
				
		        result = new ColorStateList(new int [][] {new int[0]}, new int [] {color});
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				result = new ColorStateList(new int [][] {new int[0]}, new int [] {0xFFFFFFFF});
			}
		}
		else 
		{
			result = new ColorStateList(new int [][] {new int[0]}, new int [] {0xFFFFFFFF});
		}
		
		return result;

	}
	
	public String getPackageName()
	{
		return (mApkContext == null) ? null : mApkContext.getPackageName();
	}
	
	/**
	 * Loads the indexed name as a drawable; if the theme lacks it the drawable is null, which
	 * clears the view's background. Exceptions are dropped.
	 */
	public void setKeyboardBackground(View view, int backgroundIndex)
	{
		String name = getName(backgroundIndex);
		if (view != null && name != null)
		{
			try 
			{				
				Drawable drawable = getResourcesFromApk(name);
				view.setBackgroundDrawable(drawable);
			} catch (Exception e) {
			}
		}
	}

	public void setFeedbackBackground(View view)
	{
		if (view != null)
		{
			try 
			{
				view.setBackgroundDrawable(getKeyboardKeyFeedback());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Reads each name in iconNames through getResourcesFromApk(String), so a missing icon leaves
	 * null rather than failing construction.
	 */
	protected void initSymIcons()
	{
		for (int i = 0; i < this.symIcons.length; i ++)
		{
			this.symIcons[i] = getResourcesFromApk(iconNames[i]);
		}
	}
	
	/**
	 * Null comes back both for an index outside symIcons and for an icon the theme lacks.
	 */
	public Drawable getIcon(int index)
	{
		Drawable result = null;
		if (index >= 0 && index < this.symIcons.length)
		{
			result = this.symIcons[index];
		}
		return result;
	}

	/**
	 * Opens another installed package with CONTEXT_IGNORE_SECURITY; returns null for a null name
	 * or when the package cannot be opened.
	 */
	public static Context getContextFromPackageName(Context context, String packageName)
	{
		Context result = null;
		
		if (packageName != null) 
		{
			try
			{
				result = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			}
			catch(Exception e)
			{
			}
		}
		
		return result;
	}
	
	/**
	 * Opens the theme package named in default shared preferences; null if nothing is saved, the
	 * package cannot be opened, or context is null.
	 */
	protected static Context getApkContextFromPre(Context context)
	{
		Context result = null;
		
		if (context != null)
		{
			String name = Settings.readApkThemePackageName(PreferenceManager.getDefaultSharedPreferences(context), null);
			result = getContextFromPackageName(context, name);
		}
		
		return result;
	}
	
	/**
	 * GET_UNINSTALLED_PACKAGES also counts a package removed with its data kept; a package the
	 * manager does not know yields false. Needs a non-null theme context.
	 */
	public boolean verifyApkTheme()
	{
		boolean result = false;
		
		PackageManager packageManager = mApkContext.getPackageManager();
		
		PackageInfo packageInfo = null;
		
		try
		{
			packageInfo = packageManager.getPackageInfo(mApkContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			if (packageInfo != null)
			{
				result = true;
			}
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			
		}
		
		return result;
	}
	
	/**
	 * Appends to the caller's lists; either list may be null. A theme package that cannot be
	 * opened is skipped; any other exception ends the whole scan, and entries already added stay.
	 */
	public static void scanApkThemeList(Context context, List<String> themeApkPackageNames, List<Context> themeApkContext) 
	{
		try
		{
			List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			
			for(PackageInfo info : packageInfos)
			{
				String packageName = info.packageName;
				
				if (packageName.startsWith(ApkPackageNamePR))
				{
					try
					{
						// The name is added after this call, so a package that cannot be opened
						// is skipped whole and the two lists stay in step.
						Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
						if (themeApkPackageNames != null)
						{
							themeApkPackageNames.add(packageName);
						}
						if (themeApkContext != null)
						{
							themeApkContext.add(packageContext);
						}
					}
					catch (PackageManager.NameNotFoundException e)
					{
					}
				}
			}
		}
		catch(Exception e)
		{
		}

	}
	
	
	/**
	 * Reads string/app_name from the theme package for display; null when it is missing, the
	 * context is null, or the lookup throws.
	 */
	public static String getAppName(Context apkThemeContext) 
	{
		String result = null;
		
		if (apkThemeContext != null)
		{
			try 
			{
				Resources resources = apkThemeContext.getResources();
				int stringId = resources.getIdentifier(apkThemeContext.getPackageName() + ":" + "string/"+ "app_name", null, null);
				if(stringId != 0)
				{
					result = resources.getString(stringId);
				}
			} 
			catch (Exception e) 
			{
			}
		}
		
		return result;
	}
}

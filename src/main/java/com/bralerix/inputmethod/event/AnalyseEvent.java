/*
 * Holds the analytics event names and sends events to two tracking libraries, Umeng's
 * MobclickAgent and FlurryAgent. The string constants are the vocabulary: callers pass them to
 * LogEvent as category, action, operation type or key. The shorter LogEvent overloads fill the
 * missing arguments with null and call the five-argument form. That form picks the Umeng event id
 * and label from whichever arguments are set, then posts to Flurry, but only when a context is
 * given. start and end open and close a tracking session in both libraries, and the error
 * overloads forward failures to Umeng's error reporting. All members are static, so the class
 * keeps no state of its own.
 */
package com.bralerix.inputmethod.event;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant is a plain String, and its value, not its field name, is what the analytics
 * services record. Renaming a field changes nothing in the reports, but changing a value starts a
 * new event name there.
 */
public class AnalyseEvent {
    /**
     * Top-level categories and toolbar button labels. Casing differs between groups (CamelCase
     * here, snake_case further down), so a value must be reused exactly as written.
     */
    public static final String FEEDBACK = "Feedback";
    public static final String POPUP = "Popup";
    public static final String KEYBOARD = "Keyboard";
    public static final String BTN_THEME = "ThemeButton";
    public static final String BTN_UTIL = "UtilPanelButton";
    public static final String BTN_HIDE = "HideKeyboardButton";
    public static final String BTN_RESIZE = "ResizeButton";
    public static final String BTN_SEARCH = "SearchButton";
    public static final String BTN_MIC = "MicButton";
    public static final String BTN_LOCATION = "LocationButton";
    public static final String BTN_MORE_OPTION = "MoreOptionButton";
    public static final String BTN_COOL_FONT = "CoolFontButton";
    public static final String CUSTOM_SELECT_WALLPAPER_BTN = "select_wall_paper_btn";
    public static final String SUGGESTION_REMOVE_BTN = "SuggestionClearBtn";

    /**
     * Night mode has one label for opening and one for closing, rather than one label with an
     * on/off operation type.
     */
    public static final String BTN_NIGHT_MODE_OPEN = "OpenNightModeButton";
    public static final String BTN_NIGHT_MODE_CLOSE = "CloseNightModeButton";
    public static final String BTN_GOTOTHEME = "GoToThemeButton";
    public static final String CLICK = "Click";


    public static final String AD_KEYBOARD = "ad_keyboard";


    public static final String THEME = "Theme";

    /**
     * Drawer and help names. Some values contain spaces and ampersands, and these are passed on
     * unchanged as event ids or labels.
     */
    public static final String DRAWER = "Drawer";
    public static final String DRAWERUPDATETOPRO = "Drawer_UpdateToPro";
    public static final String DRAWERSETTINGS = "Drawer_Settings";
    public static final String SETTING = "Setting";
    public static final String SETTINGS = "Settings";
    public static final String ACCOUNTMENU = "accountmenu";
    public static final String HELP = "Help & Feedback";
    public static final String RATINGS = "Ratings & Reviews";
    public static final String USER_FEEDBACK = "UserFeedback";
    public static final String USER_FEEDBACKFAILURE = "UserFeedbackFailure";
    public static final String GOTOGOOGLE = "GotoGOOGLE";
    public static final String HELPEMOJI = "Emoji_Help";
    public static final String HELPOTHER = "Emoji_Other";
    public static final String HELPSECURITY = "Emoji_Security";
    public static final String HELPFEEDBACK = "Emoji_Feedback";
    public static final String GAME = "Game";
    public static final String APPPAGE = "AppPage";
    public static final String ABOUT = "About";
    public static final String ABOUTFB = "About FaceBook";
    public static final String ABOUTSHARE = "About Share";
    public static final String ABOUTBS = "About Business";
    public static final String ABOUTUPDATE = "About Update";

    public static final String FONT = "Font";
    public static final String EMOJI = "Emoji";

    public static final String STICKER = "Sticker";
    public static final String STICKERCLICK = "StickerClick";
    public static final String STICKERPOPUP = "StickerPopup";
    public static final String STICKERPOPUPSHOW = "StickerPopupShow";
    /**
     * These share-state labels come in opposing pairs (edited or not, text or none, removed or
     * not, default with or without text), so one value from each pair can describe a single
     * sticker share.
     */
    public static final String STICKERSHARENOTEDITEED = "noEdited";
    public static final String STICKERSHAREEDITEED = "Edited";
    public static final String STICKERSHARENOTTEXT = "NoText";
    public static final String STICKERSHAREWithText = "WithText";
    public static final String STICKERSHARERemoved = "Removed";
    public static final String STICKERSHARENORemoved = "noRemoved";
    public static final String STICKERSHAREDEFAULTWITHTTEXT = "DefaultWithText";
    public static final String STICKERSHAREDEFAULTNOTTEXT = "DefaultNoText";
    public static final String STICKERSHARE = "StickerShare";
    public static final String STICKERKEYBOARD = "StickerKeyboard";
    public static final String EMOJI_CATEGORY = "EmojiCategeryIndex";
    public static final String EMOJI_KEYBOARD = "EmojiKeyboard";
    public static final String EMOTICON_CATEGORY_BTN_CLICK = "EmoticonCategoryEditBtn";
    public static final String EMOTICON_CATEGORY_ITEM_SELECTION = "EmoticonCategoryItemClick";
    /**
     * Has the same value as EMOTICON_CATEGORY_ITEM_SELECTION, so events logged with either
     * constant arrive under the same name.
     */
    public static final String EMOTICON_CATEGORY_ITEM_CLICK = "EmoticonCategoryItemClick";
    /**
     * Theme list sources. RANKING, LOCAL, RECOMMEND and CUSTOMIZE have _USER counterparts further
     * down whose values end in "_user".
     */
    public static final String RANKING = "ranking";
    public static final String LOCAL = "local";
    public static final String RECOMMEND = "recommend";
    public static final String CUSTOMIZE = "customize";

    public static final String DEFAULT = "default";
    public static final String ONLINE_ITEM = "online";

    public static final String SOUND = "Sound";
    public static final String BACKUP = "backup";
    public static final String LOGOUT = "logout";
    public static final String LOGIN = "login";

    /**
     * Values in these groups start with their group's prefix (KEYBOARD_EMOJI_, KEYBOARD_MENU_,
     * KEYBOARD_SEARCH_, KEYBOARD_MASS_), so a whole group can be filtered by prefix.
     */
    public static final String KEYBOARD_EMOJI_EMOTICON = "KEYBOARD_EMOJI_Emoticon";
    public static final String KEYBOARD_EMOJI_STICKER = "KEYBOARD_EMOJI_Sticker";

    public static final String KEYBOARD_EMOJI_PAZZLE_DOWNLOAD = "KEYBOARD_EMOJI_PazzleDownload";
    public static final String KEYBOARD_EMOJI_EMOJIART = "KEYBOARD_EMOJI_EmojiArt";
    public static final String KEYBOARD_EMOJI_EMOJI = "KEYBOARD_EMOJI_Emoji";

    public static final String KEYBOARD_MENU = "KEYBOARD_Menu";
    public static final String KEYBOARD_MENU_SIZE = "KEYBOARD_MENU_Size";
    public static final String KEYBOARD_MENU_ONEHAND = "KEYBOARD_MENU_Onehand";
    /**
     * Toggle items have one constant per state (_ON/_OFF here, _DAY/_NIGHT for night mode) rather
     * than a separate operation type.
     */
    public static final String KEYBOARD_MENU_ONEHAND_ON = "KEYBOARD_MENU_OneHand_ON";
    public static final String KEYBOARD_MENU_ONEHAND_OFF = "KEYBOARD_MENU_OneHand_OFF";
    public static final String KEYBOARD_MENU_COOLFONT = "KEYBOARD_MENU_CoolFont";
    public static final String KEYBOARD_MENU_COOLFONT_NAME = "KEYBOARD_MENU_COOLFONT_Name_";
    public static final String KEYBOARD_MENU_COOLFONT_DEFAULT = "KEYBOARD_MENU_COOLFONT_Default";
    public static final String KEYBOARD_MENU_THEME = "KEYBOARD_MENU_Theme";
    public static final String KEYBOARD_MENU_THEME_SELECT = "KEYBOARD_MENU_THEME_Select";
    public static final String KEYBOARD_MENU_THEME_MORE = "KEYBOARD_MENU_THEME_More";
    public static final String KEYBOARD_MENU_SELECTOR = "KEYBOARD_MENU_Selector";
    public static final String KEYBOARD_MENU_SETTING = "KEYBOARD_MENU_Setting";
    public static final String KEYBOARD_MENU_LOCATION = "KEYBOARD_MENU_Location";
    public static final String KEYBOARD_MENU_T9 = "KEYBOARD_MENU_T9";
    public static final String KEYBOARD_MENU_T9_ON = "KEYBOARD_MENU_T9_ON";
    public static final String KEYBOARD_MENU_T9_OFF = "KEYBOARD_MENU_T9_OFF";
    public static final String KEYBOARD_MENU_NIGHTMODE = "KEYBOARD_MENU_NightMode";
    public static final String KEYBOARD_MENU_NIGHTMODE_DAY = "KEYBOARD_MENU_NIGHTMODE_Day";
    public static final String KEYBOARD_MENU_NIGHTMODE_NIGHT = "KEYBOARD_MENU_NIGHTMODE_Night";
    public static final String KEYBOARD_MENU_ADS = "KEYBOARD_MENU_ADS";

    /**
     * Field names here begin with KEYBOARD_KEY_, while their values begin only with KEY_.
     * KEYBOARD_KEY_DELET holds "KEY_DELETE".
     */
    public static final String KEYBOARD_KEY_SHIFT = "KEY_SHIFT";
    public static final String KEYBOARD_KEY_DELET = "KEY_DELETE";
    public static final String KEYBOARD_KEY_NEXT = "KEY_NEXT";
    public static final String KEYBOARD_KEY_PREVIOUS = "KEY_PREVIOUS";
    public static final String KEYBOARD_KEY_SYMBOL = "KEY_SYMBOL";
    public static final String KEYBOARD_KEY_EMOJI = "KEY_EMOJI";
    public static final String KEYBOARD_KEY_SHORTCUT = "KEY_SHORTCUT";
    public static final String KEYBOARD_KEY_SPACE = "KEY_SPACE";
    public static final String KEYBOARD_KEY_ENTER = "KEY_ENTER";
    public static final String KEYBOARD_KEY_LANGUAGE_SWITCH = "KEY_LANGUAGE_SWITCH";
    public static final String KEYBOARD_KEY_SETTINGS = "KEY_SETTINGS";
    public static final String KEYBOARD_KEY_CAPSLOCK = "KEY_CAPSLOCK";
    public static final String KEYBOARD_KEY_SHIFT_ENTER = "KEY_SHIFT_ENTER";

    /**
     * A second search group in capitals (SEARCH_*) appears further down, with values equal to
     * their field names.
     */
    public static final String KEYBOARD_EMOJI = "KEYBOARD_Emoji";
    public static final String KEYBOARD_SEARCH = "KEYBOARD_SEARCH";
    public static final String KEYBOARD_SEARCH_BUTTON = "KEYBOARD_SEARCH_Button";
    public static final String KEYBOARD_SEARCH_HOTWORD = "KEYBOARD_SEARCH_HotWord";
    public static final String KEYBOARD_SEARCH_BUTTON_KEYBOARDBUTTON = "KEYBOARD_SEARCH_BUTTON_KeyboardButton";
    public static final String KEYBOARD_SEARCH_BUTTON_PAGEBUTTON = "KEYBOARD_SEARCH_BUTTON_PageButton";

    public static final String KEYBOARD_MASS = "KEYBOARD_MASS";
    public static final String KEYBOARD_MASS_DISMISS = "KEYBOARD_MASS_Dismiss";
    public static final String KEYBOARD_MASS_MIC = "KEYBOARD_MASS_Mic";
    public static final String KEYBOARD_MASS_GESTURE_COUNT = "KEYBOARD_MASS_GestureCount";

    public static final String WALLPAPER = "Wallpaper";

    /**
     * From here most values are lowercase snake_case, and many are short action labels that
     * reappear under several categories.
     */
    public static final String APP_START = "app_start";
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ACTIVE = "active";
    public static final String RECOMMEND_THEME = "theme_recommended_theme";
    public static final String ROTATION = "theme_recommended_rotation";
    public static final String APP_DRAWERON = "DrawerOn";
    public static final String APP_DRAWEROFF = "DrawerOff";
    public static final String APP_ACTIONBAR_HOME = "ActionBarHome";
    public static final String APP_ACTIONBAR_USER = "ActionBarUser";
    public static final String APP_USER = "User";
    public static final String APP_ACTIONBAR_ADS = "ActionBarAds";
    public static final String APP_RESUME = "Resume";
    public static final String APP_USER_LOGIN = "UserLogin";
    public static final String APP_USER_LOGOUT = "UserLogout";
    public static final String APP_USER_BACKUP = "UserBackup";
    public static final String APP_USER_RESTORE = "UserRestore";
    public static final String APP_WALLPAPERON = "WallpaperOn";
    public static final String APP_WALLPAPEROFF = "WallpaperOff";
    /**
     * Each _user value is its plain counterpart plus "_user" ("local" becomes "local_user"), which
     * gives the same item a second event name.
     */
    public static final String LOCAL_USER = "local_user";
    public static final String RANKING_USER = "ranking_user";
    public static final String RECOMMEND_USER = "recommend_user";
    public static final String DEFAULT_USER = "default_user";
    public static final String BACKUP_USER = "backup_user";
    public static final String LOGOUT_USER = "logout_user";
    public static final String CUSTOMIZE_USER = "customize_user";
    public static final String CUSTOM_PAGE = "custom_page";
    public static final String CUSTOMIZE_ICON_USER = "customize_icon_user";
    public static final String CUSTOMIZE_ICON = "customize_icon";
    public static final String APP_USER_LOGINSETUP = "UserLoginFromSetup";
    public static final String APP_USER_SKIP = "UserLoginSkip";
    public static final String APP_HELPFEEDBACK = "app_helpfeedback";
    /**
     * Short lowercase values such as "feedback", "emoji", "dictionary" and "language" repeat
     * across the APP_HELPFEEDBACK, APP_SETUP and APP_MENU groups. Logged as actions, they are told
     * apart only by the category passed with them to LogEvent.
     */
    public static final String APP_HELPFEEDBACK_FEEDBACK = "feedback";
    public static final String APP_HELPFEEDBACK_EMOJI = "emoji";
    public static final String APP_HELPFEEDBACK_OTHER = "other";
    public static final String APP_HELPFEEDBACK_SESURITY = "security";
    public static final String APP_SETUP = "app_setup";
    public static final String APP_SETUP_BTN_FINISH = "finish";
    public static final String APP_SETUP_BTN_DICTIONARY = "dictionary";
    public static final String APP_SETUP_BTN_LANGUAGE = "language";
    public static final String APP_SETUP_BTN_SKIP = "skip";
    public static final String APP_SETUP_BTN_DOWNLOAD = "download";
    public static final String APP_SETUP_BTN_DOWNLOAD_USER = "download_user";
    public static final String APP_SETUP_BTN_FINISH_USER = "finish_user";
    public static final String APP_SETUP_BTN_DICTIONARY_USER = "dictionary_user";
    public static final String APP_SETUP_BTN_LANGUAGE_USER = "language_user";
    public static final String APP_SETUP_BTN_SKIP_USER = "skip_user";

    public static final String APP_MENU = "app_menu";
    public static final String APP_MENU_ON = "app_menu_on";
    public static final String APP_MENU_ACCOUNT = "app_menu_account";
    public static final String APP_MENU_THEME = "theme";
    public static final String APP_MENU_THEME_USER = "theme_user";
    public static final String APP_MENU_DICTIONARY = "dictionary";
    public static final String APP_MENU_DICTIONARY_USER = "dictionary_user";
    public static final String APP_MENU_EMOJI = "emoji";
    public static final String APP_MENU_EMOJI_USER = "emoji_user";
    public static final String APP_MENU_UPGRADE = "upgrade";
    public static final String APP_MENU_UPGRADE_USER = "upgrade_user";
    public static final String APP_MENU_FEEDBACK = "feedback";
    public static final String APP_MENU_ABOUT = "about";
    public static final String APP_MENU_SETTINGS = "settings";
    /**
     * Its value is "setting_user", while APP_MENU_SETTINGS is "settings". The two do not differ by
     * the suffix alone.
     */
    public static final String APP_MENU_SETTINGS_USER = "setting_user";
    public static final String APP_MENU_RATE = "rate";
    public static final String APP_USER_AGREEMENT = "UserAgreenment";
    public static final String APP_TITLEBAR = "app_titlebar";
    public static final String APP_TITLEBAR_ACCOUNT_MENU = "app_titlebar_account_menu";
    public static final String APP_TITLEBAR_ACCOUNT_MENU_CONFIRM = "confirm";
    public static final String APP_TITLEBAR_ACCOUNT_LOGIN = "app_titlebar_account_login";
    public static final String APP_ABOUT = "app_about";
    public static final String APP_ABOUT_BUSINESS = "business";
    public static final String APP_ABOUT_FOLLOW = "follow";
    public static final String APP_ABOUT_SHARE = "share";
    public static final String APP_ABOUT_UPDATE = "update";
    public static final String APP_ABOUT_SPECIAL_THANKS = "special_thanks";
    public static final String APP_SETTING_PERSONAL = "personal";
    public static final String APP_SETTING_ADVANCE = "advance";
    public static final String APP_SETTING_TOOLBAR = "toolbar";
    public static final String APP_SETTING = "app_setting";
    /**
     * Theme pages pair a screen value starting with "app_" with action values that mostly start
     * with "theme_".
     */
    public static final String APP_THEME_RECOMMENDED = "app_theme_recommended";
    public static final String AD_THEME_RECOMMEND = "ad_theme_recommend";
    public static final String APP_THEME_LOCAL = "app_theme_local";
    public static final String APP_THEME_LOCAL_APPLY = "theme_local_apply";
    public static final String APP_THEME_RANKING = "app_theme_ranking";
    public static final String APP_THEME_RANKING_CLICK = "theme_ranking_click";
    public static final String APP_THEME_RANKING_DOWNLOAD = "theme_ranking_download";
    public static final String APP_THEME_RANKING_APPLY = "theme_ranking_apply";
    public static final String APP_THEME_CUSTOMIZE = "app_theme_customized";
    public static final String APP_THEME_CUSTOMIZED_SELECT_GALLERY = "theme_customized_gallery";
    public static final String APP_THEME_CUSTOMIZED_SELECT_CAMERA = "theme_customized_camera";
    public static final String APP_THEME_CUSTOMIZED_SETTING_CANCLE = "theme_customized_cancle";
    public static final String APP_THEME_CUSTOMIZED_SETTING_CONFIRM = "theme_customized_confirm";
    public static final String APP_THEME_CUSTOMIZED_SELECT = "app_theme_customized_select";
    public static final String APP_THEME_CUSTOMIZED_SETTING = "app_theme_customized_setting";
    public static final String APP_THEME_DETAIL = "app_theme_detail";
    public static final String APP_THEME_DETAIL_GOOGLE_CLICK = "theme_detail_google_click";
    public static final String APP_THEME_DETAIL_TWITTER_CLICK = "theme_detail_twitter_click";
    public static final String APP_THEME_DETAIL_FACEBOOK_CLICK = "theme_detail_facebook_click";
    public static final String APP_THEME_DETAIL_LIKE_THEME_CLICK = "theme_detail_like_theme_click";
    public static final String APP_THEME_DETAIL_DOWNLOAD = "theme_detail_download";
    public static final String APP_THEME_DETAIL_APPLY = "theme_detail_apply";
    public static final String APP_EMOJI = "app_emoji";
    public static final String APP_EMOJI_EMOJI = "emoji";
    public static final String APP_EMOJI_EMOJI_DOWNLOAD = "emoji_download";
    /**
     * The value is "app_setting_dictionary", not "app_dictionary", and the cancel and download
     * actions below start with "setting_dictionary_".
     */
    public static final String APP_DICTIONARY = "app_setting_dictionary";
    public static final String APP_DICTIONARY_SWITCH = "switch";
    public static final String APP_DICTIONARY_CANCEL = "setting_dictionary_cancel";
    public static final String APP_DICTIONARY_DOWNLOAD = "setting_dictionary_download";
    public static final String APP_DICTIONARY_LANGUAGE = "language";
    /**
     * Has the same value as RECOMMEND, so the two can only be told apart by the category they are
     * logged under.
     */
    public static final String RATE_RECOMMEND = "recommend";
    public static final String RATE_DISMISS = "dismiss";
    public static final String RATE_YES = "yes";
    public static final String RATE_DIALOG = "ratedialog";
    public static final String CUSTOMIZED = "theme_customized_customize";
    public static final String ADFRAGMENT_CLICK = "ADFRAGMENT_CLICK";
    public static final String ADFRAGMENT_BTN_CLICK = "DownloadBtn_CLICK";
    public static final String THEME_DETTIAL_SHOW = "themedetailshow";
    public static final String THEME_ONLINE = "ThemeOnline";
    public static final String THEME_ONLINE_RECOMMEND_BANNER = "recommendtheme_banner";
    public static final String THEME_ONLINE_RECOMMEND_NORNAL = "recommendtheme_normal";
    public static final String THEME_DOWNLOAD = "ThemeDownload";
    public static final String THEME_DETAIL_ABOUT = "ThemeDetail About";
    public static final String THEME_DETAIL_PAGER = "detailpager";
    public static final String THEME_INDEX = "LocalThemeGlobalIndex";
    public static final String FONT_FLIPFONT = "FlipFont";
    public static final String FONT_ONLINE = "FontOnline";
    public static final String AD = "ad";

    public static final String GAME_LIST = "GameList";
    public static final String SETUP_WIZARD_PAGER = "SetupWizardPager";

    public static final String ADFRAGMENT = "ADFRAGMENT";
    public static final String LOADSTICKER = "LoadSticker";
    public static final String LOADEMOTICON = "LoadEmoticon";
    public static final String LOADEMOJIART = "LoadEmojiart";
    public static final String LOADEMOJI = "LoadEmoji";
    public static final String LOADKEYBOARD = "LoadKeyboard";

    /**
     * Setup wizard names: numbered steps, their click variants, _user variants of both, and a
     * pager button and a resume label for each of steps one to three.
     */
    public static final String SETUP1 = "setup1";
    public static final String SETUP2 = "setup2";
    public static final String SETUP3 = "setup3";
    public static final String SETUP4 = "setup4";
    public static final String SETUP1CLICK = "setup1click";
    public static final String SETUP2CLICK = "setup2click";
    public static final String SETUP3CLICK = "setup3click";
    public static final String SETUP_WIZARD_PAGER_BTN_STEP1 = "SetUpBtn1";
    public static final String SETUP_WIZARD_PAGER_BTN_STEP2 = "SetUpBtn2";
    public static final String SETUP_WIZARD_PAGER_BTN_STEP3 = "SetUpBtn3";
    public static final String SETUP_WIZARD_PAGER_STEP1_RESUME = "SetUpPagerStep1Resume";
    public static final String SETUP_WIZARD_PAGER_STEP2_RESUME = "SetUpPagerStep2Resume";
    public static final String SETUP_WIZARD_PAGER_STEP3_RESUME = "SetUpPagerStep3Resume";

    public static final String SETUP1_USER = "setup1_user";
    public static final String SETUP2_USER = "setup2_user";
    public static final String SETUP3_USER = "setup3_user";
    public static final String SETUP4_USER = "setup4_user";
    public static final String SETUP1CLICK_USER = "setup1click_user";
    public static final String SETUP2CLICK_USER = "setup2click_user";
    public static final String SETUP3CLICK_USER = "setup3click_user";

    public static final String SEARCH = "SEARCH";
    public static final String SEARCH_SEARCH_BTN = "SEARCH_SEARCH_BTN";
    public static final String SEARCH_CLOSE_BTN = "SEARCH_CLOSE_BTN";
    public static final String SEARCH_HOT_WORDS ="SEARCH_HOT_WORDS";

    /**
     * Operation types, passed as the fourth LogEvent argument. When one is given, Umeng uses the
     * action as the event id and the operation type as the label.
     */
    public static final String OPERATETYPE_CLICK = "click";
    public static final String OPERATETYPE_SLIDE = "slide";

    public static final String SPEECH = "speech";
    public static final String SPEECH_RECORD_TEXT = "record_text";
    public static final String SPEECH_RECORD_CONFIDENCE = "record_confidence";
    public static final String SPEECH_MANUAL_STOP = "manual_stop";
    public static final String SPEECH_CLOSE = "close";
    public static final String SPEECH_ENTER = "enter";
    public static final String SPEECH_DELETE = "delete";
    public static final String SPEECH_ERROR = "speech_error";

    public static final String COOL_FONT_DEFAULT = "Cool_Font_Default";
    public static final String COOL_FONT_ITEM = "Cool_Font_Item";

    /**
     * Passes null for both operation type and key. Umeng then records the category as event id
     * with the action as label, and Flurry gets the category with a one-entry map from action to
     * null.
     */
    public static void LogEvent(Context context, String category, String action) {
        LogEvent(context, category, action, null);
    }

    /**
     * Passes a null key. A non-null operateType makes Umeng use the action as event id and drop
     * the category, while Flurry still logs under the category.
     */
    public static void LogEvent(Context context, String category, String action, String operateType) {
        LogEvent(context, category, action, operateType, null);
    }

    /**
     * Chooses Umeng's arguments by which optional values are null. Umeng gets (category, action)
     * when both are null, (category, key) when only key is set, and (action, operateType) whenever
     * operateType is set. Flurry then gets category with {action: operateType}, so the key never
     * reaches Flurry. Example: LogEvent(ctx, "KEYBOARD_Menu", "KEYBOARD_MENU_T9", "click", "x")
     * sends Umeng event "KEYBOARD_MENU_T9" labelled "click" and Flurry event "KEYBOARD_Menu" with
     * {"KEYBOARD_MENU_T9": "click"}.
     */
    public static void LogEvent(Context context, String category, String action, String operateType, String key) {
        // With a null context nothing is logged to either library, and the call simply returns.
        if (context == null) {
            return;
        }

        if (key == null) {
            if (operateType == null) {
                MobclickAgent.onEvent(context, category, action);
            } else {
                MobclickAgent.onEvent(context, action, operateType);
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put(action, key);
            if (operateType == null) {
                // With a key but no operation type, the key takes the action's place as Umeng's
                // label. The action then appears only in Flurry's map, paired with null.
                MobclickAgent.onEvent(context, category, key);
            } else {
                MobclickAgent.onEvent(context, action, operateType);
            }
        }
        // A new map is built for Flurry on every call. HashMap accepts the null value stored here
        // when operateType is null.
        Map<String, String> map = new HashMap<String, String>();
        map.put(action, operateType);
        FlurryAgent.logEvent(category, map);
    }

    /**
     * Opens a Flurry session with the fixed key argument and reports a resume to Umeng. Pair it
     * with end on the same context.
     */
    public static void start(Context context) {
        FlurryAgent.onStartSession(context, "FLURRY_API_KEY");
        MobclickAgent.onResume(context);
    }

    /**
     * Undoes start in reverse order: Umeng pause first, then the Flurry session ends.
     */
    public static void end(Context context) {
        MobclickAgent.onPause(context);
        FlurryAgent.onEndSession(context);
    }

    public static void startGA(Activity activity) {
    }

    public static void endGA(Activity activity) {
    }

    /**
     * Sends a text error report to Umeng. A null context drops the report.
     */
    public static void error(Context context, String error) {
        if (context != null) {
            MobclickAgent.reportError(context, error);
        }
    }

    /**
     * Used for Throwables that are not Exceptions, or whose declared type is only Throwable. An
     * argument declared as an Exception resolves to the more specific overload below.
     */
    public static void error(Context context, Throwable error) {
        if (context != null) {
            MobclickAgent.reportError(context, error);
        }
    }

    /**
     * Reduces an exception to one line of text instead of sending the Throwable: a fixed prefix,
     * the exception's toString, a space, and the top stack frame when there is one. For example,
     * IllegalStateException("bad") thrown in Foo.bar gives the prefix, then
     * "java.lang.IllegalStateException: bad Foo.bar(Foo.java:10)". Nothing is sent for a null
     * exception or a null context.
     */
    public static void error(Context context, java.lang.Exception exception) {
        if (exception == null) {
            return;
        }
        if (context != null) {
            // Any Exception raised while building or sending the report is caught here, so it does
            // not reach the caller.
            try {
                String error = "QISI " + exception.toString()+" ";
                // A stack trace can be empty, so the top frame is appended only when one exists.
                // The trailing space is kept either way.
                if (exception.getStackTrace() != null && exception.getStackTrace().length > 0) {
                    error += exception.getStackTrace()[0].toString();
                }
                // A String argument selects the text overload, which checks the context again
                // before reporting.
                error(context, error);
            } catch (java.lang.Exception e) {
                //Ignored
            }
        }
    }
}

package com.ixlefen.hermes.keyboard;

public final class R {
    public static final class anim {
        public static final int alt_code_key_while_typing_fadein=0x7f040000;

        public static final int alt_code_key_while_typing_fadeout=0x7f040001;

        public static final int cycle_7=0x7f040002;

        public static final int cycles=0x7f040003;

        public static final int dialog_enter_anim=0x7f040004;

        public static final int dialog_exit_anim=0x7f040005;

        public static final int goal=0x7f040006;

        public static final int language_on_spacebar_fadeout=0x7f040007;

        public static final int more_keys_keyboard_fadein=0x7f040008;

        public static final int more_keys_keyboard_fadeout=0x7f040009;

        public static final int popup_window_anim=0x7f04000a;

        public static final int popup_window_anim_2=0x7f04000b;

        public static final int shake=0x7f04000c;

        public static final int shake_x=0x7f04000d;

        public static final int slide_in_from_bottom=0x7f04000e;

        public static final int slide_in_from_top=0x7f04000f;

        public static final int slide_out_to_bottom=0x7f040010;

        public static final int slide_out_to_top=0x7f040011;

    }

    public static final class array {
        public static final int all_country=0x7f0b000a;

        public static final int answers_emoji_list=0x7f0b000b;

        public static final int answers_list=0x7f0b000c;

        public static final int answers_other_list=0x7f0b000d;

        public static final int answers_security_list=0x7f0b000e;

        public static final int auto_correction_threshold_mode_indexes=0x7f0b000f;

        public static final int auto_correction_threshold_modes=0x7f0b0010;

        public static final int auto_correction_threshold_values=0x7f0b0011;

        public static final int emoji_emoticons=0x7f0b0004;

        public static final int emoji_faces=0x7f0b0005;

        public static final int emoji_nature=0x7f0b0006;

        public static final int emoji_objects=0x7f0b0007;

        public static final int emoji_places=0x7f0b0008;

        public static final int emoji_recents=0x7f0b0012;

        public static final int emoji_style=0x7f0b0013;

        public static final int emoji_style_indexes=0x7f0b0014;

        public static final int emoji_symbols=0x7f0b0009;

        public static final int emoticon_action=0x7f0b0015;

        public static final int emoticon_angry=0x7f0b0016;

        public static final int emoticon_animal=0x7f0b0017;

        public static final int emoticon_bear=0x7f0b0018;

        public static final int emoticon_bird=0x7f0b0019;

        public static final int emoticon_cat=0x7f0b001a;

        public static final int emoticon_confused=0x7f0b001b;

        public static final int emoticon_crazy=0x7f0b001c;

        public static final int emoticon_crying=0x7f0b001d;

        public static final int emoticon_dancing=0x7f0b001e;

        public static final int emoticon_evil=0x7f0b001f;

        public static final int emoticon_excited=0x7f0b0020;

        public static final int emoticon_face=0x7f0b0021;

        public static final int emoticon_happy=0x7f0b0022;

        public static final int emoticon_kissing=0x7f0b0023;

        public static final int emoticon_list1=0x7f0b0024;

        public static final int emoticon_list2=0x7f0b0025;

        public static final int emoticon_list3=0x7f0b0026;

        public static final int emoticon_love=0x7f0b0027;

        public static final int emoticon_names=0x7f0b0028;

        public static final int emoticon_pig=0x7f0b0029;

        public static final int emoticon_rabbit=0x7f0b002a;

        public static final int emoticon_sad=0x7f0b002b;

        public static final int emoticon_whatever=0x7f0b002c;

        public static final int emoticon_winking=0x7f0b002d;

        public static final int im_package_name=0x7f0b002e;

        public static final int jazzy_effects=0x7f0b002f;

        public static final int keyboard_heights=0x7f0b0000;

        public static final int keyboard_layout_modes=0x7f0b0030;

        public static final int keyboard_layout_modes_values=0x7f0b0031;

        public static final int keypress_vibration_durations=0x7f0b0032;

        public static final int keypress_volumes=0x7f0b0033;

        public static final int languageKey=0x7f0b0034;

        public static final int locale_and_extra_value_to_keyboard_layout_set_map=0x7f0b0035;

        public static final int packageName=0x7f0b0036;

        public static final int phantom_sudden_move_event_device_list=0x7f0b0037;

        public static final int predefined_layout_display_names=0x7f0b0038;

        public static final int predefined_layouts=0x7f0b0039;

        public static final int predefined_subtypes=0x7f0b003a;

        public static final int prefs_suggestion_visibilities=0x7f0b003b;

        public static final int prefs_suggestion_visibility_values=0x7f0b003c;

        public static final int questions_emoji_list=0x7f0b003d;

        public static final int questions_list=0x7f0b003e;

        public static final int questions_other_list=0x7f0b003f;

        public static final int questions_security_list=0x7f0b0040;

        public static final int setting_keyboard_size=0x7f0b0041;

        public static final int setting_keyboard_size_indexes=0x7f0b0042;

        public static final int sounds_name_list=0x7f0b0043;

        public static final int subtype_locale_exception_keys=0x7f0b0044;

        public static final int touch_position_correction_data_common=0x7f0b0045;

        public static final int touch_position_correction_data_cute1=0x7f0b0046;

        public static final int touch_position_correction_data_default=0x7f0b0001;

        public static final int touch_position_correction_data_gb=0x7f0b0002;

        public static final int touch_position_correction_data_ics=0x7f0b0003;

        public static final int voice_input_modes=0x7f0b0047;

        public static final int voice_input_modes_summary=0x7f0b0048;

        public static final int voice_input_modes_values=0x7f0b0049;

    }

    public static final class attr {
        public static final int GoIconEmojiKey=0x7f010036;

        public static final int PagerIndicatorStyle=0x7f01012f;

        public static final int SliderStyle=0x7f01012e;

        public static final int adSize=0x7f010006;

        public static final int adUnitId=0x7f010007;

        public static final int additionalMoreKeys=0x7f010069;

        public static final int alphaObsoleted=0x7f010121;

        public static final int altCode=0x7f010067;

        public static final int altCodeKeyWhileTypingFadeinAnimator=0x7f010099;

        public static final int altCodeKeyWhileTypingFadeoutAnimator=0x7f010098;

        public static final int autoCorrectionSpacebarLedEnabled=0x7f010091;

        public static final int autoCorrectionSpacebarLedIcon=0x7f010092;

        public static final int auto_cycle=0x7f010119;

        public static final int backgroundDimAlpha=0x7f0100ac;

        public static final int backgroundType=0x7f01006b;

        public static final int bg=0x7f010116;

        public static final int cameraBearing=0x7f0100cf;

        public static final int cameraTargetLat=0x7f0100d0;

        public static final int cameraTargetLng=0x7f0100d1;

        public static final int cameraTilt=0x7f0100d2;

        public static final int cameraZoom=0x7f0100d3;

        public static final int centerSuggestionPercentile=0x7f010123;

        public static final int centered=0x7f010000;

        public static final int clipPadding=0x7f010130;

        public static final int clobberSettingsKey=0x7f010058;

        public static final int code=0x7f010066;

        public static final int codesArray=0x7f010063;

        public static final int colorAutoCorrect=0x7f01011f;

        public static final int colorSuggested=0x7f010120;

        public static final int colorTypedWord=0x7f01011e;

        public static final int colorValidTypedWord=0x7f01011d;

        public static final int countryCode=0x7f010062;

        public static final int dividerWidth=0x7f010010;

        public static final int elementKeyboard=0x7f01003a;

        public static final int elementName=0x7f010039;

        public static final int emojiCategoryIconStyle=0x7f01000f;

        public static final int emojiFunctionalColor=0x7f01000e;

        public static final int emojiPalettesViewStyle=0x7f01003f;

        public static final int emojiTabLabelColor=0x7f01000d;

        public static final int enableProximityCharsCorrection=0x7f01003b;

        public static final int fadeDelay=0x7f01013d;

        public static final int fadeEnabled=0x7f010017;

        public static final int fadeLength=0x7f01013e;

        public static final int fades=0x7f01013c;

        public static final int fillColor=0x7f010008;

        public static final int footerColorIndicator=0x7f010131;

        public static final int footerColorLine=0x7f010132;

        public static final int footerDividersEnabled=0x7f010012;

        public static final int footerIndicatorHeight=0x7f010135;

        public static final int footerIndicatorStyle=0x7f010134;

        public static final int footerIndicatorUnderlinePadding=0x7f010136;

        public static final int footerLineHeight=0x7f010133;

        public static final int footerPadding=0x7f010137;

        public static final int gapWidth=0x7f01008e;

        public static final int gestureDetectFastMoveSpeedThreshold=0x7f0100c3;

        public static final int gestureDynamicDistanceThresholdFrom=0x7f0100c7;

        public static final int gestureDynamicDistanceThresholdTo=0x7f0100c8;

        public static final int gestureDynamicThresholdDecayDuration=0x7f0100c4;

        public static final int gestureDynamicTimeThresholdFrom=0x7f0100c5;

        public static final int gestureDynamicTimeThresholdTo=0x7f0100c6;

        public static final int gestureFloatingPreviewColor=0x7f0100be;

        public static final int gestureFloatingPreviewHorizontalPadding=0x7f0100bf;

        public static final int gestureFloatingPreviewRoundRadius=0x7f0100c1;

        public static final int gestureFloatingPreviewTextColor=0x7f0100bc;

        public static final int gestureFloatingPreviewTextLingerTimeout=0x7f0100ba;

        public static final int gestureFloatingPreviewTextOffset=0x7f0100bd;

        public static final int gestureFloatingPreviewTextSize=0x7f0100bb;

        public static final int gestureFloatingPreviewVerticalPadding=0x7f0100c0;

        public static final int gestureRecognitionMinimumTime=0x7f0100ca;

        public static final int gestureRecognitionSpeedThreshold=0x7f0100cc;

        public static final int gestureRecognitionUpdateTime=0x7f0100cb;

        public static final int gestureSamplingMinimumDistance=0x7f0100c9;

        public static final int gestureStaticTimeThresholdAfterFastTyping=0x7f0100c2;

        public static final int gestureTrailBodyRatio=0x7f0100b8;

        public static final int gestureTrailColor=0x7f0100b5;

        public static final int gestureTrailEndWidth=0x7f0100b7;

        public static final int gestureTrailFadeoutDuration=0x7f0100b3;

        public static final int gestureTrailFadeoutStartDelay=0x7f0100b2;

        public static final int gestureTrailMaxInterpolationAngularThreshold=0x7f0100af;

        public static final int gestureTrailMaxInterpolationDistanceThreshold=0x7f0100b0;

        public static final int gestureTrailMaxInterpolationSegments=0x7f0100b1;

        public static final int gestureTrailMinSamplingDistance=0x7f0100ae;

        public static final int gestureTrailShadowRatio=0x7f0100b9;

        public static final int gestureTrailStartWidth=0x7f0100b6;

        public static final int gestureTrailUpdateInterval=0x7f0100b4;

        public static final int hasEmojiKey=0x7f01005c;

        public static final int hasShortcutKey=0x7f01005b;

        public static final int headerDividersEnabled=0x7f010011;

        public static final int horizontalGap=0x7f010021;

        public static final int iconAlphabet=0x7f010037;

        public static final int iconDeleteKey=0x7f010025;

        public static final int iconEmojiKey=0x7f010035;

        public static final int iconEnterKey=0x7f010028;

        public static final int iconImeKey=0x7f010034;

        public static final int iconLanguageSwitchKey=0x7f010031;

        public static final int iconSearchKey=0x7f010029;

        public static final int iconSettingsKey=0x7f010026;

        public static final int iconShiftKey=0x7f010024;

        public static final int iconShiftKeyShifted=0x7f01002e;

        public static final int iconShortcutForLabel=0x7f01002c;

        public static final int iconShortcutKey=0x7f01002b;

        public static final int iconShortcutKeyDisabled=0x7f01002f;

        public static final int iconSpaceKey=0x7f010027;

        public static final int iconSpaceKeyForNumberLayout=0x7f01002d;

        public static final int iconSticker=0x7f010038;

        public static final int iconTabKey=0x7f01002a;

        public static final int iconTabKeyPreview=0x7f010030;

        public static final int iconZwjKey=0x7f010033;

        public static final int iconZwnjKey=0x7f010032;

        public static final int ignoreAltCodeKeyTimeout=0x7f0100a6;

        public static final int image=0x7f0100dc;

        public static final int image_ratio=0x7f010111;

        public static final int imeAction=0x7f01005f;

        public static final int indicator=0x7f01008f;

        public static final int indicator_color=0x7f010090;

        public static final int indicator_visibility=0x7f010118;

        public static final int isMultiLine=0x7f01005e;

        public static final int isT9=0x7f01006f;

        public static final int keyActionFlags=0x7f01006c;

        public static final int keyBackground=0x7f010045;

        public static final int keyBackgroundEmojiFunctional=0x7f010046;

        public static final int keyBackgroundEmojiSpace=0x7f010047;

        public static final int keyHintLabel=0x7f010070;

        public static final int keyHintLabelColor=0x7f010086;

        public static final int keyHintLabelRatio=0x7f010080;

        public static final int keyHintLetterColor=0x7f010085;

        public static final int keyHintLetterPadding=0x7f010049;

        public static final int keyHintLetterRatio=0x7f01007f;

        public static final int keyHintLetterVerticalPadding=0x7f01004a;

        public static final int keyHysteresisDistance=0x7f01009a;

        public static final int keyHysteresisDistanceForSlidingModifier=0x7f01009b;

        public static final int keyIcon=0x7f010072;

        public static final int keyIconDisabled=0x7f010073;

        public static final int keyIconPreview=0x7f010074;

        public static final int keyLabel=0x7f01006e;

        public static final int keyLabelFlags=0x7f010071;

        public static final int keyLabelHorizontalPadding=0x7f010048;

        public static final int keyLabelSize=0x7f01007c;

        public static final int keyLargeLabelRatio=0x7f01007e;

        public static final int keyLargeLetterRatio=0x7f01007d;

        public static final int keyLetterSize=0x7f01007b;

        public static final int keyOutputText=0x7f01006d;

        public static final int keyPopupHintLetterPadding=0x7f01004b;

        public static final int keyPreviewHeight=0x7f0100a9;

        public static final int keyPreviewLayout=0x7f0100a7;

        public static final int keyPreviewLingerTimeout=0x7f0100aa;

        public static final int keyPreviewOffset=0x7f0100a8;

        public static final int keyPreviewTextColor=0x7f010089;

        public static final int keyPreviewTextRatio=0x7f01008a;

        public static final int keyRepeatInterval=0x7f0100a4;

        public static final int keyRepeatStartTimeout=0x7f0100a3;

        public static final int keyShiftedLetterHintActivatedColor=0x7f010088;

        public static final int keyShiftedLetterHintInactivatedColor=0x7f010087;

        public static final int keyShiftedLetterHintPadding=0x7f01004c;

        public static final int keyShiftedLetterHintRatio=0x7f010081;

        public static final int keyStyle=0x7f010075;

        public static final int keyTextColor=0x7f010082;

        public static final int keyTextInactivatedColor=0x7f010084;

        public static final int keyTextShadowColor=0x7f010083;

        public static final int keyTextShadowRadius=0x7f01004d;

        public static final int keyTypeface=0x7f01007a;

        public static final int keyWidth=0x7f010078;

        public static final int keyXPos=0x7f010079;

        public static final int keyboardBottomPadding=0x7f01001d;

        public static final int keyboardLayout=0x7f010065;

        public static final int keyboardLayoutSet=0x7f010052;

        public static final int keyboardLayoutSetElement=0x7f010053;

        public static final int keyboardLeftPadding=0x7f01001e;

        public static final int keyboardRightPadding=0x7f01001f;

        public static final int keyboardStyle=0x7f01003c;

        public static final int keyboardTopPadding=0x7f01001c;

        public static final int keyboardViewStyle=0x7f01003d;

        public static final int languageCode=0x7f010061;

        public static final int languageOnSpacebarFadeoutAnimator=0x7f010097;

        public static final int languageOnSpacebarFinalAlpha=0x7f010096;

        public static final int languageSwitchKeyEnabled=0x7f01005d;

        public static final int layout_ratio=0x7f010110;

        public static final int linePosition=0x7f010138;

        public static final int lineWidth=0x7f01008d;

        public static final int localeCode=0x7f010060;

        public static final int longPressShiftLockTimeout=0x7f0100a5;

        public static final int mainKeyboardViewStyle=0x7f01003e;

        public static final int mapType=0x7f0100ce;

        public static final int mask=0x7f0100dd;

        public static final int maxMoreKeysColumn=0x7f01006a;

        public static final int maxMoreSuggestionsRow=0x7f010124;

        public static final int maxValue=0x7f010113;

        public static final int measureWithChild=0x7f010015;

        public static final int minMoreSuggestionsWidth=0x7f010125;

        public static final int minValue=0x7f010114;

        public static final int mode=0x7f010054;

        public static final int moreKeys=0x7f010068;

        public static final int moreKeysKeyboardContainerStyle=0x7f010042;

        public static final int moreKeysKeyboardLayout=0x7f0100ab;

        public static final int moreKeysKeyboardStyle=0x7f010040;

        public static final int moreKeysKeyboardViewStyle=0x7f010041;

        public static final int moreKeysTemplate=0x7f010023;

        public static final int navigateNext=0x7f010055;

        public static final int navigatePrevious=0x7f010056;

        public static final int outlineColor=0x7f010019;

        public static final int outlineEnabled=0x7f010018;

        public static final int overScrollFooter=0x7f010014;

        public static final int overScrollHeader=0x7f010013;

        public static final int padding_bottom=0x7f0100f4;

        public static final int padding_left=0x7f0100f1;

        public static final int padding_right=0x7f0100f2;

        public static final int padding_top=0x7f0100f3;

        public static final int pageColor=0x7f010009;

        public static final int pager_animation=0x7f01011a;

        public static final int pager_animation_span=0x7f01011b;

        public static final int parentStyle=0x7f01008c;

        public static final int passwordInput=0x7f010057;

        public static final int ptrAdapterViewBackground=0x7f01010d;

        public static final int ptrAnimationStyle=0x7f010109;

        public static final int ptrDrawable=0x7f010103;

        public static final int ptrDrawableBottom=0x7f01010f;

        public static final int ptrDrawableEnd=0x7f010105;

        public static final int ptrDrawableStart=0x7f010104;

        public static final int ptrDrawableTop=0x7f01010e;

        public static final int ptrHeaderBackground=0x7f0100fe;

        public static final int ptrHeaderSubTextColor=0x7f010100;

        public static final int ptrHeaderTextAppearance=0x7f010107;

        public static final int ptrHeaderTextColor=0x7f0100ff;

        public static final int ptrListViewExtrasEnabled=0x7f01010b;

        public static final int ptrMode=0x7f010101;

        public static final int ptrOverScroll=0x7f010106;

        public static final int ptrRefreshableViewBackground=0x7f0100fd;

        public static final int ptrRotateDrawableWhilePulling=0x7f01010c;

        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01010a;

        public static final int ptrShowIndicator=0x7f010102;

        public static final int ptrSubHeaderTextAppearance=0x7f010108;

        public static final int radius=0x7f01000a;

        public static final int redDotImage=0x7f010112;

        public static final int rowHeight=0x7f010020;

        public static final int selectedBold=0x7f010139;

        public static final int selectedColor=0x7f010001;

        public static final int selected_color=0x7f0100e9;

        public static final int selected_drawable=0x7f0100eb;

        public static final int selected_height=0x7f0100ee;

        public static final int selected_padding_bottom=0x7f0100f8;

        public static final int selected_padding_left=0x7f0100f5;

        public static final int selected_padding_right=0x7f0100f6;

        public static final int selected_padding_top=0x7f0100f7;

        public static final int selected_width=0x7f0100ed;

        public static final int shape=0x7f0100e8;

        public static final int shortcutKeyEnabled=0x7f010059;

        public static final int shortcutKeyOnSymbols=0x7f01005a;

        public static final int showMoreKeysKeyboardAtTouchedPoint=0x7f0100ad;

        public static final int slidingKeyInputEnable=0x7f01009e;

        public static final int slidingKeyInputPreviewBodyRatio=0x7f0100a1;

        public static final int slidingKeyInputPreviewColor=0x7f01009f;

        public static final int slidingKeyInputPreviewShadowRatio=0x7f0100a2;

        public static final int slidingKeyInputPreviewWidth=0x7f0100a0;

        public static final int snap=0x7f01000b;

        public static final int spacebarTextColor=0x7f010094;

        public static final int spacebarTextRatio=0x7f010093;

        public static final int spacebarTextShadowColor=0x7f010095;

        public static final int stackFromRight=0x7f010004;

        public static final int state_has_morekeys=0x7f010050;

        public static final int state_left_edge=0x7f01004e;

        public static final int state_right_edge=0x7f01004f;

        public static final int stepValue=0x7f010115;

        public static final int str=0x7f010117;

        public static final int strokeColor=0x7f01000c;

        public static final int strokeWidth=0x7f010002;

        public static final int style=0x7f010016;

        public static final int styleName=0x7f01008b;

        public static final int suggestionDivider=0x7f01012d;

        public static final int suggestionMenuHide=0x7f010128;

        public static final int suggestionMenuKeyBackground=0x7f01012c;

        public static final int suggestionMenuResize=0x7f01012b;

        public static final int suggestionMenuTheme=0x7f010129;

        public static final int suggestionMenuUtilPanel=0x7f01012a;

        public static final int suggestionMic=0x7f010126;

        public static final int suggestionSearch=0x7f010127;

        public static final int suggestionStripOption=0x7f01011c;

        public static final int suggestionStripViewStyle=0x7f010043;

        public static final int suggestionWordStyle=0x7f010044;

        public static final int suggestionsCountInStrip=0x7f010122;

        public static final int suppressKeyPreviewAfterBatchInputDuration=0x7f0100cd;

        public static final int textBackground=0x7f0100e2;

        public static final int textColor=0x7f0100de;

        public static final int textLineMargin=0x7f0100e1;

        public static final int textPaddingBottom=0x7f0100e6;

        public static final int textPaddingLeft=0x7f0100e3;

        public static final int textPaddingRight=0x7f0100e4;

        public static final int textPaddingTop=0x7f0100e5;

        public static final int textSize=0x7f0100df;

        public static final int textWordMargin=0x7f0100e0;

        public static final int textsArray=0x7f010064;

        public static final int themeId=0x7f01001a;

        public static final int titlePadding=0x7f01013a;

        public static final int topPadding=0x7f01013b;

        public static final int touchNoiseThresholdDistance=0x7f01009d;

        public static final int touchNoiseThresholdTime=0x7f01009c;

        public static final int touchPositionCorrectionData=0x7f01001b;

        public static final int transcriptMode=0x7f010005;

        public static final int uiCompass=0x7f0100d4;

        public static final int uiRotateGestures=0x7f0100d5;

        public static final int uiScrollGestures=0x7f0100d6;

        public static final int uiTiltGestures=0x7f0100d7;

        public static final int uiZoomControls=0x7f0100d8;

        public static final int uiZoomGestures=0x7f0100d9;

        public static final int unselectedColor=0x7f010003;

        public static final int unselected_color=0x7f0100ea;

        public static final int unselected_drawable=0x7f0100ec;

        public static final int unselected_height=0x7f0100f0;

        public static final int unselected_padding_bottom=0x7f0100fc;

        public static final int unselected_padding_left=0x7f0100f9;

        public static final int unselected_padding_right=0x7f0100fa;

        public static final int unselected_padding_top=0x7f0100fb;

        public static final int unselected_width=0x7f0100ef;

        public static final int useViewLifecycle=0x7f0100da;

        public static final int verticalCorrection=0x7f010051;

        public static final int verticalGap=0x7f010022;

        public static final int visibility=0x7f0100e7;

        public static final int visualInsetsLeft=0x7f010076;

        public static final int visualInsetsRight=0x7f010077;

        public static final int vpiCirclePageIndicatorStyle=0x7f01013f;

        public static final int vpiIconPageIndicatorStyle=0x7f010140;

        public static final int vpiLinePageIndicatorStyle=0x7f010141;

        public static final int vpiTabPageIndicatorStyle=0x7f010143;

        public static final int vpiTitlePageIndicatorStyle=0x7f010142;

        public static final int vpiUnderlinePageIndicatorStyle=0x7f010144;

        public static final int zOrderOnTop=0x7f0100db;

    }

}

package com.ixlefen.hermes.keyboard;

public final class R
{
	public static final class styleable
	{
		public static final int[] AbsHListView = {
			 16843003,  16843004,  16843006,  16843009,
			 16843051,  16843313, 2130771972, 2130771973
		};
		public static final int[] AdsAttrs = {
			2130771974, 2130771975
		};
		public static final int[] CirclePageIndicator = {
			16842948, 16842964,  2130771968,  2130771970,
			2130771976, 2130771977, 2130771978, 2130771979, 2130771980
		};
		public static final int[] EmojiPalettesView = {
			2130771981, 2130771982, 2130771983
		};
		public static final int[] HListView = {
			16842930, 16843049, 2130771984, 2130771985,
			2130771986, 2130771987, 2130771988, 2130771989
		};
		public static final int[] JazzyViewPager = {
			2130771990, 2130771991, 2130771992, 2130771993
		};
		public static final int[] Keyboard = {
			2130771994, 2130771995, 2130771996, 2130771997,
			2130771998, 2130771999, 2130772000, 2130772001,
			2130772002, 2130772003, 2130772004, 2130772005,
			2130772006, 2130772007, 2130772008, 2130772009,
			2130772010, 2130772011, 2130772012, 2130772013,
			2130772014, 2130772015, 2130772016, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021,
			2130772022, 2130772023, 2130772024
		};
		public static final int[] KeyboardLayoutSet_Element = {
			2130772025, 2130772026, 2130772027
		};
		public static final int[] KeyboardTheme = {
			2130772028, 2130772029, 2130772030, 2130772031,
			2130772032, 2130772033, 2130772034, 2130772035, 2130772036
		};
		public static final int[] KeyboardView = {
			2130772037, 2130772038, 2130772039, 2130772040,
			2130772041, 2130772042, 2130772043, 2130772044,
			2130772045, 2130772046, 2130772047, 2130772048, 2130772049
		};
		public static final int[] Keyboard_Case = {
			2130772050, 2130772051, 2130772052, 2130772053,
			2130772054, 2130772055, 2130772056, 2130772057,
			2130772058, 2130772059, 2130772060, 2130772061,
			2130772062, 2130772063, 2130772064, 2130772065, 2130772066
		};
		public static final int[] Keyboard_GridRows = {
			2130772067, 2130772068
		};
		public static final int[] Keyboard_Include = {
			2130772069
		};
		public static final int[] Keyboard_Key = {
			2130772070, 2130772071, 2130772072, 2130772073,
			2130772074, 2130772075, 2130772076, 2130772077,
			2130772078, 2130772079, 2130772080, 2130772081,
			2130772082, 2130772083, 2130772084, 2130772085,
			2130772086, 2130772087, 2130772088, 2130772089,
			2130772090, 2130772091, 2130772092, 2130772093,
			2130772094, 2130772095, 2130772096, 2130772097,
			2130772098, 2130772099, 2130772100, 2130772101,
			2130772102, 2130772103, 2130772104, 2130772105, 2130772106
		};
		public static final int[] Keyboard_KeyStyle = {
			2130772107, 2130772108
		};
		public static final int[] LinePageIndicator = {
			16842964,  2130771968, 2130771969,  2130771970,
			2130771971, 2130772109, 2130772110
		};
		public static final int[] LoadingIndicatorView = {
			2130772111, 2130772112
		};
		public static final int[] MainKeyboardView = {
			2130772113, 2130772114, 2130772115, 2130772116,
			2130772117, 2130772118, 2130772119, 2130772120,
			2130772121, 2130772122, 2130772123, 2130772124,
			2130772125, 2130772126, 2130772127, 2130772128,
			2130772129, 2130772130, 2130772131, 2130772132,
			2130772133, 2130772134, 2130772135, 2130772136,
			2130772137, 2130772138, 2130772139, 2130772140,
			2130772141, 2130772142, 2130772143, 2130772144,
			2130772145, 2130772146, 2130772147, 2130772148,
			2130772149, 2130772150, 2130772151, 2130772152,
			2130772153, 2130772154, 2130772155, 2130772156,
			2130772157, 2130772158, 2130772159, 2130772160,
			2130772161, 2130772162, 2130772163, 2130772164,
			2130772165, 2130772166, 2130772167, 2130772168,
			2130772169, 2130772170, 2130772171, 2130772172, 2130772173
		};
		public static final int[] MapAttrs = {
			2130772174, 2130772175, 2130772176, 2130772177,
			2130772178, 2130772179, 2130772180, 2130772181,
			2130772182, 2130772183, 2130772184, 2130772185,
			2130772186, 2130772187
		};
		public static final int[] MaskImage = {
			2130772188, 2130772189
		};
		public static final int[] MultipleTextView = {
			2130772190, 2130772191, 2130772192, 2130772193,
			2130772194, 2130772195, 2130772196, 2130772197, 2130772198
		};
		public static final int[] PagerIndicator = {
			2130772199, 2130772200, 2130772201, 2130772202,
			2130772203, 2130772204, 2130772205, 2130772206,
			2130772207, 2130772208, 2130772209, 2130772210,
			2130772211, 2130772212, 2130772213, 2130772214,
			2130772215, 2130772216, 2130772217, 2130772218,
			2130772219, 2130772220
		};
		public static final int[] PullToRefresh = {
			2130772221, 2130772222, 2130772223, 2130772224,
			2130772225, 2130772226, 2130772227, 2130772228,
			2130772229, 2130772230, 2130772231, 2130772232,
			2130772233, 2130772234, 2130772235, 2130772236,
			2130772237, 2130772238, 2130772239
		};
		public static final int[] RatioFrameLayout = {
			2130772240
		};
		public static final int[] RatioImageView = {
			2130772241
		};
		public static final int[] RedDotImageView = {
			2130772242
		};
		public static final int[] SeekBarDialogPreference = {
			2130772243, 2130772244, 2130772245
		};
		public static final int[] SelectorButton = {
			2130772246, 2130772247
		};
		public static final int[] SliderLayout = {
			2130772248, 2130772249, 2130772250, 2130772251
		};
		public static final int[] SuggestionStripView = {
			2130772252, 2130772253, 2130772254, 2130772255,
			2130772256, 2130772257, 2130772258, 2130772259,
			2130772260, 2130772261, 2130772262, 2130772263,
			2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269
		};
		public static final int[] Themes = {
			2130772270, 2130772271
		};
		public static final int[] TitlePageIndicator = {
			16842901,  16842904,  16842964,  2130771969,
			2130772272, 2130772273, 2130772274, 2130772275,
			2130772276, 2130772277, 2130772278, 2130772279,
			2130772280, 2130772281, 2130772282, 2130772283
		};
		public static final int[] UnderlinePageIndicator = {
			16842964, 2130771969, 2130772284, 2130772285, 2130772286
		};
		public static final int[] ViewPagerIndicator = {
			2130772287, 2130772288, 2130772289, 2130772290,
			2130772291, 2130772292
		};

		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;

		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}

	public static final class xml
	{
		public static final int additional_subtype_settings = 2131034112;

		public static final int dictionary_settings = 2131034113;

		public static final int kbd_arabic = 2131034114;

		public static final int kbd_armenian_phonetic = 2131034115;

		public static final int kbd_azerty = 2131034116;

		public static final int kbd_bulgarian = 2131034117;

		public static final int kbd_bulgarian_bds = 2131034118;

		public static final int kbd_colemak = 2131034119;

		public static final int kbd_dvorak = 2131034120;

		public static final int kbd_east_slavic = 2131034121;

		public static final int kbd_emoji_category1 = 2131034122;

		public static final int kbd_emoji_category2 = 2131034123;

		public static final int kbd_emoji_category3 = 2131034124;

		public static final int kbd_emoji_category4 = 2131034125;

		public static final int kbd_emoji_category5 = 2131034126;

		public static final int kbd_emoji_category6 = 2131034127;

		public static final int kbd_emoji_recents = 2131034128;

		public static final int kbd_farsi = 2131034129;

		public static final int kbd_georgian = 2131034130;

		public static final int kbd_greek = 2131034131;

		public static final int kbd_hebrew = 2131034132;

		public static final int kbd_hindi = 2131034133;

		public static final int kbd_khmer = 2131034134;

		public static final int kbd_lao = 2131034135;

		public static final int kbd_mongolian = 2131034136;

		public static final int kbd_more_keys_keyboard_template = 2131034137;

		public static final int kbd_nepali_romanized = 2131034138;

		public static final int kbd_nepali_traditional = 2131034139;

		public static final int kbd_nordic = 2131034140;

		public static final int kbd_number = 2131034141;

		public static final int kbd_pcqwerty = 2131034142;

		public static final int kbd_phone = 2131034143;

		public static final int kbd_phone_symbols = 2131034144;

		public static final int kbd_qwerty = 2131034145;

		public static final int kbd_qwertz = 2131034146;

		public static final int kbd_south_slavic = 2131034147;

		public static final int kbd_spanish = 2131034148;

		public static final int kbd_suggestions_pane_template = 2131034149;

		public static final int kbd_symbols = 2131034150;

		public static final int kbd_symbols_shift = 2131034151;

		public static final int kbd_t9 = 2131034152;

		public static final int kbd_thai = 2131034153;

		public static final int key_armenian_sha = 2131034154;

		public static final int key_armenian_xeh = 2131034155;

		public static final int key_azerty3_right = 2131034156;

		public static final int key_colemak_colon = 2131034157;

		public static final int key_devanagari_sign_anusvara = 2131034158;

		public static final int key_devanagari_sign_candrabindu = 2131034159;

		public static final int key_devanagari_sign_nukta = 2131034160;

		public static final int key_devanagari_vowel_sign_candra_o = 2131034161;

		public static final int key_devanagari_vowel_sign_vocalic_r = 2131034162;

		public static final int key_emoji = 2131034163;

		public static final int key_f1 = 2131034164;

		public static final int key_f2 = 2131034165;

		public static final int key_greek_semicolon = 2131034166;

		public static final int key_nepali_traditional_period = 2131034167;

		public static final int key_question_exclamation = 2131034168;

		public static final int key_shortcut = 2131034169;

		public static final int key_space_3kw = 2131034170;

		public static final int key_space_5kw = 2131034171;

		public static final int key_space_symbols = 2131034172;

		public static final int key_space_t9 = 2131034173;

		public static final int key_styles_common = 2131034174;

		public static final int key_styles_currency = 2131034175;

		public static final int key_styles_currency_dollar = 2131034176;

		public static final int key_styles_currency_euro = 2131034177;

		public static final int key_styles_enter = 2131034178;

		public static final int key_styles_f1 = 2131034179;

		public static final int key_styles_number = 2131034180;

		public static final int key_symbols_period = 2131034181;

		public static final int key_thai_kho_khuat = 2131034182;

		public static final int keyboard_layout_set_arabic = 2131034183;

		public static final int keyboard_layout_set_armenian_phonetic = 2131034184;

		public static final int keyboard_layout_set_azerty = 2131034185;

		public static final int keyboard_layout_set_bulgarian = 2131034186;

		public static final int keyboard_layout_set_bulgarian_bds = 2131034187;

		public static final int keyboard_layout_set_colemak = 2131034188;

		public static final int keyboard_layout_set_dvorak = 2131034189;

		public static final int keyboard_layout_set_east_slavic = 2131034190;

		public static final int keyboard_layout_set_emoji = 2131034191;

		public static final int keyboard_layout_set_farsi = 2131034192;

		public static final int keyboard_layout_set_georgian = 2131034193;

		public static final int keyboard_layout_set_greek = 2131034194;

		public static final int keyboard_layout_set_hebrew = 2131034195;

		public static final int keyboard_layout_set_hindi = 2131034196;

		public static final int keyboard_layout_set_khmer = 2131034197;

		public static final int keyboard_layout_set_lao = 2131034198;

		public static final int keyboard_layout_set_mongolian = 2131034199;

		public static final int keyboard_layout_set_nepali_romanized = 2131034200;

		public static final int keyboard_layout_set_nepali_traditional = 2131034201;

		public static final int keyboard_layout_set_nordic = 2131034202;

		public static final int keyboard_layout_set_pcqwerty = 2131034203;

		public static final int keyboard_layout_set_qwerty = 2131034204;

		public static final int keyboard_layout_set_qwertz = 2131034205;

		public static final int keyboard_layout_set_south_slavic = 2131034206;

		public static final int keyboard_layout_set_spanish = 2131034207;

		public static final int keyboard_layout_set_t9 = 2131034208;

		public static final int keyboard_layout_set_thai = 2131034209;

		public static final int keys_arabic3_left = 2131034210;

		public static final int keys_comma_period = 2131034211;

		public static final int keys_curly_brackets = 2131034212;

		public static final int keys_dvorak_123 = 2131034213;

		public static final int keys_exclamation_question = 2131034214;

		public static final int keys_farsi3_right = 2131034215;

		public static final int keys_less_greater = 2131034216;

		public static final int keys_parentheses = 2131034217;

		public static final int keys_pcqwerty2_right3 = 2131034218;

		public static final int keys_pcqwerty3_right2 = 2131034219;

		public static final int keys_pcqwerty4_right3 = 2131034220;

		public static final int keys_square_brackets = 2131034221;

		public static final int keystyle_devanagari_sign_virama = 2131034222;

		public static final int keystyle_devanagari_sign_visarga = 2131034223;

		public static final int keystyle_devanagari_vowel_sign_aa = 2131034224;

		public static final int keystyle_devanagari_vowel_sign_ai = 2131034225;

		public static final int keystyle_devanagari_vowel_sign_au = 2131034226;

		public static final int keystyle_devanagari_vowel_sign_e = 2131034227;

		public static final int keystyle_devanagari_vowel_sign_i = 2131034228;

		public static final int keystyle_devanagari_vowel_sign_ii = 2131034229;

		public static final int keystyle_devanagari_vowel_sign_o = 2131034230;

		public static final int keystyle_devanagari_vowel_sign_u = 2131034231;

		public static final int keystyle_devanagari_vowel_sign_uu = 2131034232;

		public static final int livewallpaper = 2131034233;

		public static final int method = 2131034234;

		public static final int prefs = 2131034235;

		public static final int prefs_for_debug = 2131034236;

		public static final int row_dvorak4 = 2131034237;

		public static final int row_pcqwerty5 = 2131034238;

		public static final int row_qwerty4 = 2131034239;

		public static final int row_symbols4 = 2131034240;

		public static final int row_symbols_shift4 = 2131034241;

		public static final int rowkeys_arabic1 = 2131034242;

		public static final int rowkeys_arabic2 = 2131034243;

		public static final int rowkeys_arabic3 = 2131034244;

		public static final int rowkeys_armenian_phonetic1 = 2131034245;

		public static final int rowkeys_armenian_phonetic2 = 2131034246;

		public static final int rowkeys_armenian_phonetic3 = 2131034247;

		public static final int rowkeys_armenian_phonetic4 = 2131034248;

		public static final int rowkeys_azerty1 = 2131034249;

		public static final int rowkeys_azerty2 = 2131034250;

		public static final int rowkeys_azerty3 = 2131034251;

		public static final int rowkeys_bulgarian1 = 2131034252;

		public static final int rowkeys_bulgarian2 = 2131034253;

		public static final int rowkeys_bulgarian3 = 2131034254;

		public static final int rowkeys_bulgarian_bds1 = 2131034255;

		public static final int rowkeys_bulgarian_bds2 = 2131034256;

		public static final int rowkeys_bulgarian_bds3 = 2131034257;

		public static final int rowkeys_colemak1 = 2131034258;

		public static final int rowkeys_colemak2 = 2131034259;

		public static final int rowkeys_colemak3 = 2131034260;

		public static final int rowkeys_dvorak1 = 2131034261;

		public static final int rowkeys_dvorak2 = 2131034262;

		public static final int rowkeys_dvorak3 = 2131034263;

		public static final int rowkeys_east_slavic1 = 2131034264;

		public static final int rowkeys_east_slavic2 = 2131034265;

		public static final int rowkeys_east_slavic3 = 2131034266;

		public static final int rowkeys_farsi1 = 2131034267;

		public static final int rowkeys_farsi2 = 2131034268;

		public static final int rowkeys_farsi3 = 2131034269;

		public static final int rowkeys_georgian1 = 2131034270;

		public static final int rowkeys_georgian2 = 2131034271;

		public static final int rowkeys_georgian3 = 2131034272;

		public static final int rowkeys_greek1 = 2131034273;

		public static final int rowkeys_greek2 = 2131034274;

		public static final int rowkeys_greek3 = 2131034275;

		public static final int rowkeys_hebrew1 = 2131034276;

		public static final int rowkeys_hebrew2 = 2131034277;

		public static final int rowkeys_hebrew3 = 2131034278;

		public static final int rowkeys_hindi1 = 2131034279;

		public static final int rowkeys_hindi2 = 2131034280;

		public static final int rowkeys_hindi3 = 2131034281;

		public static final int rowkeys_khmer1 = 2131034282;

		public static final int rowkeys_khmer2 = 2131034283;

		public static final int rowkeys_khmer3 = 2131034284;

		public static final int rowkeys_khmer4 = 2131034285;

		public static final int rowkeys_lao1 = 2131034286;

		public static final int rowkeys_lao2 = 2131034287;

		public static final int rowkeys_lao3 = 2131034288;

		public static final int rowkeys_lao4 = 2131034289;

		public static final int rowkeys_mongolian1 = 2131034290;

		public static final int rowkeys_mongolian2 = 2131034291;

		public static final int rowkeys_mongolian3 = 2131034292;

		public static final int rowkeys_nepali_romanized1 = 2131034293;

		public static final int rowkeys_nepali_romanized2 = 2131034294;

		public static final int rowkeys_nepali_romanized3 = 2131034295;

		public static final int rowkeys_nepali_traditional1 = 2131034296;

		public static final int rowkeys_nepali_traditional2 = 2131034297;

		public static final int rowkeys_nepali_traditional3_left6 = 2131034298;

		public static final int rowkeys_nepali_traditional3_right3 = 2131034299;

		public static final int rowkeys_nepali_traditional3_right5 = 2131034300;

		public static final int rowkeys_nordic1 = 2131034301;

		public static final int rowkeys_nordic2 = 2131034302;

		public static final int rowkeys_pcqwerty1 = 2131034303;

		public static final int rowkeys_pcqwerty1_shift = 2131034304;

		public static final int rowkeys_pcqwerty2 = 2131034305;

		public static final int rowkeys_pcqwerty3 = 2131034306;

		public static final int rowkeys_pcqwerty4 = 2131034307;

		public static final int rowkeys_qwerty1 = 2131034308;

		public static final int rowkeys_qwerty2 = 2131034309;

		public static final int rowkeys_qwerty3 = 2131034310;

		public static final int rowkeys_qwertz1 = 2131034311;

		public static final int rowkeys_qwertz3 = 2131034312;

		public static final int rowkeys_south_slavic1 = 2131034313;

		public static final int rowkeys_south_slavic2 = 2131034314;

		public static final int rowkeys_south_slavic3 = 2131034315;

		public static final int rowkeys_spanish2 = 2131034316;

		public static final int rowkeys_symbols1 = 2131034317;

		public static final int rowkeys_symbols2 = 2131034318;

		public static final int rowkeys_symbols3 = 2131034319;

		public static final int rowkeys_symbols_shift1 = 2131034320;

		public static final int rowkeys_symbols_shift2 = 2131034321;

		public static final int rowkeys_symbols_shift3 = 2131034322;

		public static final int rowkeys_t91 = 2131034323;

		public static final int rowkeys_t92 = 2131034324;

		public static final int rowkeys_t93 = 2131034325;

		public static final int rowkeys_t94 = 2131034326;

		public static final int rowkeys_thai1 = 2131034327;

		public static final int rowkeys_thai2 = 2131034328;

		public static final int rowkeys_thai3 = 2131034329;

		public static final int rowkeys_thai4 = 2131034330;

		public static final int rows_arabic = 2131034331;

		public static final int rows_armenian_phonetic = 2131034332;

		public static final int rows_azerty = 2131034333;

		public static final int rows_bulgarian = 2131034334;

		public static final int rows_bulgarian_bds = 2131034335;

		public static final int rows_colemak = 2131034336;

		public static final int rows_dvorak = 2131034337;

		public static final int rows_east_slavic = 2131034338;

		public static final int rows_farsi = 2131034339;

		public static final int rows_georgian = 2131034340;

		public static final int rows_greek = 2131034341;

		public static final int rows_hebrew = 2131034342;

		public static final int rows_hindi = 2131034343;

		public static final int rows_khmer = 2131034344;

		public static final int rows_lao = 2131034345;

		public static final int rows_mongolian = 2131034346;

		public static final int rows_nepali_romanized = 2131034347;

		public static final int rows_nepali_traditional = 2131034348;

		public static final int rows_nordic = 2131034349;

		public static final int rows_number = 2131034350;

		public static final int rows_number_normal = 2131034351;

		public static final int rows_number_password = 2131034352;

		public static final int rows_pcqwerty = 2131034353;

		public static final int rows_phone = 2131034354;

		public static final int rows_phone_symbols = 2131034355;

		public static final int rows_qwerty = 2131034356;

		public static final int rows_qwertz = 2131034357;

		public static final int rows_south_slavic = 2131034358;

		public static final int rows_spanish = 2131034359;

		public static final int rows_symbols = 2131034360;

		public static final int rows_symbols_shift = 2131034361;

		public static final int rows_t9 = 2131034362;

		public static final int rows_thai = 2131034363;

		public static final int spell_checker_settings = 2131034364;

		public static final int spellchecker = 2131034365;

		public static final int tool_bar_setting = 2131034366;

		public static final int widget_prvoider = 2131034367;

	}

}

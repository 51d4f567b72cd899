package androidx.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alpha = 2130968628;
        public static final int font = 2130969198;
        public static final int fontProviderAuthority = 2130969200;
        public static final int fontProviderCerts = 2130969201;
        public static final int fontProviderFetchStrategy = 2130969203;
        public static final int fontProviderFetchTimeout = 2130969204;
        public static final int fontProviderPackage = 2130969205;
        public static final int fontProviderQuery = 2130969206;
        public static final int fontStyle = 2130969208;
        public static final int fontVariationSettings = 2130969209;
        public static final int fontWeight = 2130969210;
        public static final int ttcIndex = 2130970115;

        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100731;
        public static final int notification_icon_bg_color = 2131100732;
        public static final int ripple_material_light = 2131101136;
        public static final int secondary_text_default_material_light = 2131101139;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165277;
        public static final int compat_button_inset_vertical_material = 2131165278;
        public static final int compat_button_padding_horizontal_material = 2131165279;
        public static final int compat_button_padding_vertical_material = 2131165280;
        public static final int compat_control_corner_material = 2131165281;
        public static final int compat_notification_large_icon_max_height = 2131165282;
        public static final int compat_notification_large_icon_max_width = 2131165283;
        public static final int notification_action_icon_size = 2131166079;
        public static final int notification_action_text_size = 2131166080;
        public static final int notification_big_circle_margin = 2131166081;
        public static final int notification_content_margin_start = 2131166082;
        public static final int notification_large_icon_height = 2131166083;
        public static final int notification_large_icon_width = 2131166084;
        public static final int notification_main_column_padding_top = 2131166085;
        public static final int notification_media_narrow_margin = 2131166086;
        public static final int notification_right_icon_size = 2131166087;
        public static final int notification_right_side_padding_top = 2131166088;
        public static final int notification_small_icon_background_padding = 2131166089;
        public static final int notification_small_icon_size_as_large = 2131166090;
        public static final int notification_subtext_size = 2131166091;
        public static final int notification_top_pad = 2131166092;
        public static final int notification_top_pad_large_text = 2131166093;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231493;
        public static final int notification_bg = 2131231494;
        public static final int notification_bg_low = 2131231495;
        public static final int notification_bg_low_normal = 2131231496;
        public static final int notification_bg_low_pressed = 2131231497;
        public static final int notification_bg_normal = 2131231498;
        public static final int notification_bg_normal_pressed = 2131231499;
        public static final int notification_icon_background = 2131231500;
        public static final int notification_template_icon_bg = 2131231502;
        public static final int notification_template_icon_low_bg = 2131231503;
        public static final int notification_tile_bg = 2131231504;
        public static final int notify_panel_notification_icon_bg = 2131231505;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131427418;
        public static final int action_divider = 2131427421;
        public static final int action_image = 2131427433;
        public static final int action_text = 2131427467;
        public static final int actions = 2131427470;
        public static final int async = 2131427513;
        public static final int blocking = 2131427597;
        public static final int chronometer = 2131427741;
        public static final int forever = 2131428038;
        public static final int icon = 2131428095;
        public static final int icon_group = 2131428096;
        public static final int info = 2131428135;
        public static final int italic = 2131428169;
        public static final int line1 = 2131428314;
        public static final int line3 = 2131428315;
        public static final int normal = 2131428517;
        public static final int notification_background = 2131428519;
        public static final int notification_main_column = 2131428520;
        public static final int notification_main_column_container = 2131428521;
        public static final int right_icon = 2131428750;
        public static final int right_side = 2131428751;
        public static final int tag_transition_group = 2131428992;
        public static final int tag_unhandled_key_event_manager = 2131428993;
        public static final int tag_unhandled_key_listeners = 2131428994;
        public static final int text = 2131429008;
        public static final int text2 = 2131429009;
        public static final int time = 2131429037;
        public static final int title = 2131429039;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492937;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131624297;
        public static final int notification_action_tombstone = 2131624298;
        public static final int notification_template_custom_big = 2131624305;
        public static final int notification_template_icon_group = 2131624306;
        public static final int notification_template_part_chronometer = 2131624310;
        public static final int notification_template_part_time = 2131624311;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2132019145;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132083182;
        public static final int TextAppearance_Compat_Notification_Info = 2132083183;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083185;
        public static final int TextAppearance_Compat_Notification_Time = 2132083188;
        public static final int TextAppearance_Compat_Notification_Title = 2132083190;
        public static final int Widget_Compat_NotificationActionContainer = 2132083572;
        public static final int Widget_Compat_NotificationActionText = 2132083573;

        private style() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 0x00000003;
        public static final int ColorStateListItem_android_alpha = 0x00000001;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int ColorStateListItem_android_lStar = 0x00000002;
        public static final int ColorStateListItem_lStar = 0x00000004;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static final int FontFamily_fontProviderPackage = 0x00000005;
        public static final int FontFamily_fontProviderQuery = 0x00000006;
        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static final int GradientColorItem_android_color = 0x00000000;
        public static final int GradientColorItem_android_offset = 0x00000001;
        public static final int GradientColor_android_centerColor = 0x00000007;
        public static final int GradientColor_android_centerX = 0x00000003;
        public static final int GradientColor_android_centerY = 0x00000004;
        public static final int GradientColor_android_endColor = 0x00000001;
        public static final int GradientColor_android_endX = 0x0000000a;
        public static final int GradientColor_android_endY = 0x0000000b;
        public static final int GradientColor_android_gradientRadius = 0x00000005;
        public static final int GradientColor_android_startColor = 0x00000000;
        public static final int GradientColor_android_startX = 0x00000008;
        public static final int GradientColor_android_startY = 0x00000009;
        public static final int GradientColor_android_tileMode = 0x00000006;
        public static final int GradientColor_android_type = 0x00000002;
        public static final int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130968628, 2130969336 };
        public static final int[] FontFamily = { 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207 };
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969198, 2130969208, 2130969209, 2130969210, 2130970115 };
        public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static final int[] GradientColorItem = { 16843173, 16844052 };

        private styleable() {}
    }
}

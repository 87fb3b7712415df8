package com.pelvedex.core;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font = 0x7f0400bf;

    public static final int fontProviderAuthority = 0x7f0400c1;

    public static final int fontProviderCerts = 0x7f0400c2;

    public static final int fontProviderFetchStrategy = 0x7f0400c3;

    public static final int fontProviderFetchTimeout = 0x7f0400c4;

    public static final int fontProviderPackage = 0x7f0400c5;

    public static final int fontProviderQuery = 0x7f0400c6;

    public static final int fontStyle = 0x7f0400c8;

    public static final int fontWeight = 0x7f0400ca;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0600d0;

    public static final int notification_icon_bg_color = 0x7f0600d1;

    public static final int primary_text_default_material_dark = 0x7f0600d6;

    public static final int ripple_material_light = 0x7f0600db;

    public static final int secondary_text_default_material_dark = 0x7f0600dc;

    public static final int secondary_text_default_material_light = 0x7f0600dd;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f070081;

    public static final int compat_button_inset_vertical_material = 0x7f070082;

    public static final int compat_button_padding_horizontal_material = 0x7f070083;

    public static final int compat_button_padding_vertical_material = 0x7f070084;

    public static final int compat_control_corner_material = 0x7f070085;

    public static final int notification_action_icon_size = 0x7f07010e;

    public static final int notification_action_text_size = 0x7f07010f;

    public static final int notification_big_circle_margin = 0x7f070110;

    public static final int notification_content_margin_start = 0x7f070111;

    public static final int notification_large_icon_height = 0x7f070112;

    public static final int notification_large_icon_width = 0x7f070113;

    public static final int notification_main_column_padding_top = 0x7f070114;

    public static final int notification_media_narrow_margin = 0x7f070115;

    public static final int notification_right_icon_size = 0x7f070116;

    public static final int notification_right_side_padding_top = 0x7f070117;

    public static final int notification_small_icon_background_padding = 0x7f070118;

    public static final int notification_small_icon_size_as_large = 0x7f070119;

    public static final int notification_subtext_size = 0x7f07011a;

    public static final int notification_top_pad = 0x7f07011b;

    public static final int notification_top_pad_large_text = 0x7f07011c;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f0801b9;

    public static final int notification_bg = 0x7f0801ba;

    public static final int notification_bg_low = 0x7f0801bb;

    public static final int notification_bg_low_normal = 0x7f0801bc;

    public static final int notification_bg_low_pressed = 0x7f0801bd;

    public static final int notification_bg_normal = 0x7f0801be;

    public static final int notification_bg_normal_pressed = 0x7f0801bf;

    public static final int notification_icon_background = 0x7f0801c0;

    public static final int notification_template_icon_bg = 0x7f0801c1;

    public static final int notification_template_icon_low_bg = 0x7f0801c2;

    public static final int notification_tile_bg = 0x7f0801c3;

    public static final int notify_panel_notification_icon_bg = 0x7f0801c4;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 0x7f0a002e;

    public static final int action_divider = 0x7f0a0030;

    public static final int action_image = 0x7f0a0031;

    public static final int action_text = 0x7f0a0038;

    public static final int actions = 0x7f0a0039;

    public static final int async = 0x7f0a00b2;

    public static final int blocking = 0x7f0a00bd;

    public static final int chronometer = 0x7f0a00cf;

    public static final int forever = 0x7f0a010c;

    public static final int icon = 0x7f0a0135;

    public static final int icon_group = 0x7f0a0136;

    public static final int info = 0x7f0a013f;

    public static final int italic = 0x7f0a0153;

    public static final int line1 = 0x7f0a015b;

    public static final int line3 = 0x7f0a015c;

    public static final int normal = 0x7f0a0212;

    public static final int notification_background = 0x7f0a0213;

    public static final int notification_main_column = 0x7f0a0214;

    public static final int notification_main_column_container = 0x7f0a0215;

    public static final int right_icon = 0x7f0a0231;

    public static final int right_side = 0x7f0a0233;

    public static final int text = 0x7f0a0272;

    public static final int text2 = 0x7f0a0273;

    public static final int time = 0x7f0a0277;

    public static final int title = 0x7f0a027a;

    private id() {
    }
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f0b0004;

    public static final int google_play_services_version = 0x7f0b0006;

    public static final int status_bar_notification_info_maxnum = 0x7f0b0009;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 0x7f0d0085;

    public static final int notification_action_tombstone = 0x7f0d0086;

    public static final int notification_template_custom_big = 0x7f0d0087;

    public static final int notification_template_icon_group = 0x7f0d0088;

    public static final int notification_template_part_chronometer = 0x7f0d0089;

    public static final int notification_template_part_time = 0x7f0d008a;

    private layout() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f120064;

    public static final int common_google_play_services_unknown_issue = 0x7f120093;

    public static final int status_bar_notification_info_overflow = 0x7f1200f7;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f13011b;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f13011c;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f13011d;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f13011e;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f13011f;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f130190;

    public static final int Widget_Compat_NotificationActionText = 0x7f130191;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FontFamily = {
        0x7f0400c1, 0x7f0400c2, 0x7f0400c3, 0x7f0400c4,
        0x7f0400c5, 0x7f0400c6, 0x7f0400c7
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamily_fontProviderSystemFontFamily = 6;

    public static final int[] FontFamilyFont = {
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
        0x01010570, 0x7f0400bf, 0x7f0400c8, 0x7f0400c9,
        0x7f0400ca, 0x7f040186
    };

    private styleable() {
    }
  }
}

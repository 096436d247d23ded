package com.android.databinding.library;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font=2130968794,
    fontProviderAuthority=2130968796,
    fontProviderCerts=2130968797,
    fontProviderFetchStrategy=2130968798,
    fontProviderFetchTimeout=2130968799,
    fontProviderPackage=2130968800,
    fontProviderQuery=2130968801,
    fontStyle=2130968802,
    fontWeight=2130968804;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs=2131034112;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter=2131099773,
    notification_icon_bg_color=2131099774,
    ripple_material_light=2131099785,
    secondary_text_default_material_light=2131099787;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material=2131165262,
    compat_button_inset_vertical_material=2131165263,
    compat_button_padding_horizontal_material=2131165264,
    compat_button_padding_vertical_material=2131165265,
    compat_control_corner_material=2131165266,
    notification_action_icon_size=2131165376,
    notification_action_text_size=2131165377,
    notification_big_circle_margin=2131165378,
    notification_content_margin_start=2131165379,
    notification_large_icon_height=2131165380,
    notification_large_icon_width=2131165381,
    notification_main_column_padding_top=2131165382,
    notification_media_narrow_margin=2131165383,
    notification_right_icon_size=2131165384,
    notification_right_side_padding_top=2131165385,
    notification_small_icon_background_padding=2131165386,
    notification_small_icon_size_as_large=2131165387,
    notification_subtext_size=2131165388,
    notification_top_pad=2131165389,
    notification_top_pad_large_text=2131165390;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background=2131230862,
    notification_bg=2131230863,
    notification_bg_low=2131230864,
    notification_bg_low_normal=2131230865,
    notification_bg_low_pressed=2131230866,
    notification_bg_normal=2131230867,
    notification_bg_normal_pressed=2131230868,
    notification_icon_background=2131230869,
    notification_template_icon_bg=2131230870,
    notification_template_icon_low_bg=2131230871,
    notification_tile_bg=2131230872,
    notify_panel_notification_icon_bg=2131230873;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container=2131296272,
    action_divider=2131296274,
    action_image=2131296275,
    action_text=2131296281,
    actions=2131296282,
    async=2131296292,
    blocking=2131296296,
    chronometer=2131296306,
    forever=2131296348,
    icon=2131296362,
    icon_group=2131296363,
    info=2131296368,
    italic=2131296370,
    line1=2131296376,
    line3=2131296377,
    normal=2131296391,
    notification_background=2131296393,
    notification_main_column=2131296394,
    notification_main_column_container=2131296395,
    right_icon=2131296417,
    right_side=2131296418,
    text=2131296469,
    text2=2131296470,
    time=2131296480,
    title=2131296481;
    public static final int dataBinding;

    static {
      dataBinding = 2131296322;
    }

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum=2131361807;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action=2131492925,
    notification_action_tombstone=2131492926,
    notification_template_custom_big=2131492933,
    notification_template_icon_group=2131492934,
    notification_template_part_chronometer=2131492938,
    notification_template_part_time=2131492939;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow=2131624067;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification=2131689749,
    TextAppearance_Compat_Notification_Info=2131689750,
    TextAppearance_Compat_Notification_Line2=2131689752,
    TextAppearance_Compat_Notification_Time=2131689755,
    TextAppearance_Compat_Notification_Title=2131689757,
    Widget_Compat_NotificationActionContainer=2131689924,
    Widget_Compat_NotificationActionText=2131689925;

    private style() {}
  }

  public static final class styleable {
    public static final int FontFamily_fontProviderAuthority=0,
    FontFamily_fontProviderCerts=1,
    FontFamily_fontProviderFetchStrategy=2,
    FontFamily_fontProviderFetchTimeout=3,
    FontFamily_fontProviderPackage=4,
    FontFamily_fontProviderQuery=5,
    FontFamilyFont_android_font=0,
    FontFamilyFont_android_fontStyle=2,
    FontFamilyFont_android_fontVariationSettings=4,
    FontFamilyFont_android_fontWeight=1,
    FontFamilyFont_android_ttcIndex=3,
    FontFamilyFont_font=5,
    FontFamilyFont_fontStyle=6,
    FontFamilyFont_fontVariationSettings=7,
    FontFamilyFont_fontWeight=8,
    FontFamilyFont_ttcIndex=9;
    public static final int[] FontFamily=new int[] { 
2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801 };
    public static final int[] FontFamilyFont=new int[] { 
16844082, 16844083, 16844095, 16844143, 16844144, 
2130968794, 2130968802, 2130968803, 2130968804, 2130969102 };

    private styleable() {}
  }
}

/*
 * Declares 117 drawable resource IDs as int constants. Their names are in alphabetical order, and
 * their values run consecutively from 2131034112 to 2131034228, each one more than the constant
 * before it.
 */
package unnamed;

/** Drawable resource IDs. */
public abstract class DrawableIds {
  /**
   * These are compile-time constants, so the Java compiler copies each value into every class that
   * reads it. A changed value here has no effect on already compiled callers until they are
   * recompiled too.
   */
  public static final int common_full_open_on_phone = 2131034112;

  /**
   * The 18 common_google_signin_btn_ constants take 2131034113 to 2131034130. Nine icon variants
   * come first, then nine text variants with the same suffixes in the same order.
   */
  public static final int common_google_signin_btn_icon_dark = 2131034113;

  public static final int common_google_signin_btn_icon_dark_focused = 2131034114;

  public static final int common_google_signin_btn_icon_dark_normal = 2131034115;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131034116;

  public static final int common_google_signin_btn_icon_disabled = 2131034117;

  public static final int common_google_signin_btn_icon_light = 2131034118;

  public static final int common_google_signin_btn_icon_light_focused = 2131034119;

  public static final int common_google_signin_btn_icon_light_normal = 2131034120;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131034121;

  /**
   * Each text variant sits nine above its icon counterpart: icon_dark is 2131034113 and text_dark
   * is 2131034122.
   */
  public static final int common_google_signin_btn_text_dark = 2131034122;

  public static final int common_google_signin_btn_text_dark_focused = 2131034123;

  public static final int common_google_signin_btn_text_dark_normal = 2131034124;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131034125;

  public static final int common_google_signin_btn_text_disabled = 2131034126;

  public static final int common_google_signin_btn_text_light = 2131034127;

  public static final int common_google_signin_btn_text_light_focused = 2131034128;

  public static final int common_google_signin_btn_text_light_normal = 2131034129;

  public static final int common_google_signin_btn_text_light_normal_background = 2131034130;

  /**
   * The exo_ constants span 2131034131 to 2131034211, 81 values, starting with this one and
   * grouped by the next segment of the name.
   */
  public static final int exo_edit_mode_logo = 2131034131;

  /**
   * Seventeen exo_ic_ constants follow, from 2131034132 to 2131034148.
   */
  public static final int exo_ic_audiotrack = 2131034132;

  public static final int exo_ic_check = 2131034133;

  public static final int exo_ic_chevron_left = 2131034134;

  public static final int exo_ic_chevron_right = 2131034135;

  public static final int exo_ic_default_album_image = 2131034136;

  public static final int exo_ic_forward = 2131034137;

  public static final int exo_ic_fullscreen_enter = 2131034138;

  public static final int exo_ic_fullscreen_exit = 2131034139;

  public static final int exo_ic_pause_circle_filled = 2131034140;

  public static final int exo_ic_play_circle_filled = 2131034141;

  public static final int exo_ic_rewind = 2131034142;

  public static final int exo_ic_settings = 2131034143;

  public static final int exo_ic_skip_next = 2131034144;

  public static final int exo_ic_skip_previous = 2131034145;

  public static final int exo_ic_speed = 2131034146;

  public static final int exo_ic_subtitle_off = 2131034147;

  public static final int exo_ic_subtitle_on = 2131034148;

  /**
   * Sixteen exo_icon_ constants take 2131034149 to 2131034164. They are distinct IDs from the
   * exo_ic_ ones even where the suffix matches, as with exo_ic_rewind at 2131034142 and
   * exo_icon_rewind at 2131034160.
   */
  public static final int exo_icon_circular_play = 2131034149;

  public static final int exo_icon_fastforward = 2131034150;

  public static final int exo_icon_fullscreen_enter = 2131034151;

  public static final int exo_icon_fullscreen_exit = 2131034152;

  public static final int exo_icon_next = 2131034153;

  public static final int exo_icon_pause = 2131034154;

  public static final int exo_icon_play = 2131034155;

  public static final int exo_icon_previous = 2131034156;

  public static final int exo_icon_repeat_all = 2131034157;

  public static final int exo_icon_repeat_off = 2131034158;

  public static final int exo_icon_repeat_one = 2131034159;

  public static final int exo_icon_rewind = 2131034160;

  public static final int exo_icon_shuffle_off = 2131034161;

  public static final int exo_icon_shuffle_on = 2131034162;

  public static final int exo_icon_stop = 2131034163;

  public static final int exo_icon_vr = 2131034164;

  /**
   * Fourteen exo_legacy_controls_ constants take 2131034165 to 2131034178.
   */
  public static final int exo_legacy_controls_fastforward = 2131034165;

  public static final int exo_legacy_controls_fullscreen_enter = 2131034166;

  public static final int exo_legacy_controls_fullscreen_exit = 2131034167;

  public static final int exo_legacy_controls_next = 2131034168;

  public static final int exo_legacy_controls_pause = 2131034169;

  public static final int exo_legacy_controls_play = 2131034170;

  public static final int exo_legacy_controls_previous = 2131034171;

  public static final int exo_legacy_controls_repeat_all = 2131034172;

  public static final int exo_legacy_controls_repeat_off = 2131034173;

  public static final int exo_legacy_controls_repeat_one = 2131034174;

  public static final int exo_legacy_controls_rewind = 2131034175;

  public static final int exo_legacy_controls_shuffle_off = 2131034176;

  public static final int exo_legacy_controls_shuffle_on = 2131034177;

  public static final int exo_legacy_controls_vr = 2131034178;

  /**
   * Eight exo_notification_ constants take 2131034179 to 2131034186.
   */
  public static final int exo_notification_fastforward = 2131034179;

  public static final int exo_notification_next = 2131034180;

  public static final int exo_notification_pause = 2131034181;

  public static final int exo_notification_play = 2131034182;

  public static final int exo_notification_previous = 2131034183;

  public static final int exo_notification_rewind = 2131034184;

  public static final int exo_notification_small_icon = 2131034185;

  public static final int exo_notification_stop = 2131034186;

  /**
   * A constant's offset from 2131034112 gives its zero-based position in this list.
   * exo_rounded_rectangle is 2131034187, offset 75, so it is the 76th constant.
   */
  public static final int exo_rounded_rectangle = 2131034187;

  /**
   * Twenty-four exo_styled_controls_ constants, 2131034188 to 2131034211, close the exo_ range.
   */
  public static final int exo_styled_controls_audiotrack = 2131034188;

  public static final int exo_styled_controls_check = 2131034189;

  public static final int exo_styled_controls_fastforward = 2131034190;

  public static final int exo_styled_controls_fullscreen_enter = 2131034191;

  public static final int exo_styled_controls_fullscreen_exit = 2131034192;

  public static final int exo_styled_controls_next = 2131034193;

  public static final int exo_styled_controls_overflow_hide = 2131034194;

  public static final int exo_styled_controls_overflow_show = 2131034195;

  public static final int exo_styled_controls_pause = 2131034196;

  public static final int exo_styled_controls_play = 2131034197;

  public static final int exo_styled_controls_previous = 2131034198;

  public static final int exo_styled_controls_repeat_all = 2131034199;

  public static final int exo_styled_controls_repeat_off = 2131034200;

  public static final int exo_styled_controls_repeat_one = 2131034201;

  public static final int exo_styled_controls_rewind = 2131034202;

  public static final int exo_styled_controls_settings = 2131034203;

  public static final int exo_styled_controls_shuffle_off = 2131034204;

  public static final int exo_styled_controls_shuffle_on = 2131034205;

  public static final int exo_styled_controls_simple_fastforward = 2131034206;

  public static final int exo_styled_controls_simple_rewind = 2131034207;

  public static final int exo_styled_controls_speed = 2131034208;

  public static final int exo_styled_controls_subtitle_off = 2131034209;

  public static final int exo_styled_controls_subtitle_on = 2131034210;

  public static final int exo_styled_controls_vr = 2131034211;

  /**
   * The two googleg_ IDs, 2131034212 and 2131034213, follow the exo_ range because their names
   * sort after it.
   */
  public static final int googleg_disabled_color_18 = 2131034212;

  public static final int googleg_standard_color_18 = 2131034213;

  /**
   * Eleven notification_ constants take 2131034214 to 2131034224.
   * notify_panel_notification_icon_bg follows at 2131034225 because its name sorts after them.
   */
  public static final int notification_action_background = 2131034214;

  public static final int notification_bg = 2131034215;

  public static final int notification_bg_low = 2131034216;

  public static final int notification_bg_low_normal = 2131034217;

  public static final int notification_bg_low_pressed = 2131034218;

  public static final int notification_bg_normal = 2131034219;

  public static final int notification_bg_normal_pressed = 2131034220;

  public static final int notification_icon_background = 2131034221;

  public static final int notification_template_icon_bg = 2131034222;

  public static final int notification_template_icon_low_bg = 2131034223;

  public static final int notification_tile_bg = 2131034224;

  public static final int notify_panel_notification_icon_bg = 2131034225;

  /**
   * The two splash_ constants take 2131034226 and 2131034227.
   */
  public static final int splash_branding = 2131034226;

  public static final int splash_icon = 2131034227;

  /**
   * This is the last and highest ID, offset 116 from the first. No two constants share a value, so
   * each value maps back to exactly one name.
   */
  public static final int tv_banner = 2131034228;
}

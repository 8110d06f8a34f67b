/*
 * Holds int constants named after views, tags and layout options, with values running one apart
 * from 0x7f070000 to 0x7f0700aa. The order of values follows the order of the names sorted as
 * strings. The class is abstract and declares nothing but these static finals, so it is only read
 * statically. Because each is a compile-time constant, Java inlines the values into any code that
 * reads them, and such code must be recompiled if a value changes.
 */
package unnamed;

public abstract class ViewIds {

  /**
   * The first name in string order takes the base value 0x7f070000, and each following constant is
   * exactly one higher.
   */
  public static final int accessibility_action_clickable_span = 0x7f070000;

  public static final int accessibility_custom_action_0 = 0x7f070001;

  public static final int accessibility_custom_action_1 = 0x7f070002;

  /**
   * Names sort as strings, not by their numeric suffix, so _10 to _19 come right after _1. A
   * suffix therefore never gives an offset from the base.
   */
  public static final int accessibility_custom_action_10 = 0x7f070003;

  public static final int accessibility_custom_action_11 = 0x7f070004;

  public static final int accessibility_custom_action_12 = 0x7f070005;

  public static final int accessibility_custom_action_13 = 0x7f070006;

  public static final int accessibility_custom_action_14 = 0x7f070007;

  public static final int accessibility_custom_action_15 = 0x7f070008;

  public static final int accessibility_custom_action_16 = 0x7f070009;

  public static final int accessibility_custom_action_17 = 0x7f07000a;

  public static final int accessibility_custom_action_18 = 0x7f07000b;

  public static final int accessibility_custom_action_19 = 0x7f07000c;

  /**
   * As a result, _2 is 0x7f07000d, eleven above _1 at 0x7f070002, because _10 through _19 sit
   * between them.
   */
  public static final int accessibility_custom_action_2 = 0x7f07000d;

  public static final int accessibility_custom_action_20 = 0x7f07000e;

  public static final int accessibility_custom_action_21 = 0x7f07000f;

  public static final int accessibility_custom_action_22 = 0x7f070010;

  public static final int accessibility_custom_action_23 = 0x7f070011;

  public static final int accessibility_custom_action_24 = 0x7f070012;

  public static final int accessibility_custom_action_25 = 0x7f070013;

  public static final int accessibility_custom_action_26 = 0x7f070014;

  public static final int accessibility_custom_action_27 = 0x7f070015;

  public static final int accessibility_custom_action_28 = 0x7f070016;

  public static final int accessibility_custom_action_29 = 0x7f070017;

  /**
   * _3 follows _29 for the same string-order reason, giving 0x7f070018.
   */
  public static final int accessibility_custom_action_3 = 0x7f070018;

  public static final int accessibility_custom_action_30 = 0x7f070019;

  public static final int accessibility_custom_action_31 = 0x7f07001a;

  public static final int accessibility_custom_action_4 = 0x7f07001b;

  public static final int accessibility_custom_action_5 = 0x7f07001c;

  public static final int accessibility_custom_action_6 = 0x7f07001d;

  public static final int accessibility_custom_action_7 = 0x7f07001e;

  public static final int accessibility_custom_action_8 = 0x7f07001f;

  /**
   * _9 closes the accessibility block at 0x7f070020, which makes 33 values counting the clickable
   * span entry and the 32 custom actions.
   */
  public static final int accessibility_custom_action_9 = 0x7f070020;

  /**
   * action0 sorts after every accessibility name because its third letter 't' comes after 'c'.
   */
  public static final int action0 = 0x7f070021;

  public static final int action_container = 0x7f070022;

  public static final int action_divider = 0x7f070023;

  public static final int action_image = 0x7f070024;

  public static final int action_text = 0x7f070025;

  public static final int actions = 0x7f070026;

  public static final int adjust_height = 0x7f070027;

  public static final int adjust_width = 0x7f070028;

  public static final int all = 0x7f070029;

  public static final int always = 0x7f07002a;

  public static final int async = 0x7f07002b;

  public static final int auto = 0x7f07002c;

  public static final int blocking = 0x7f07002d;

  public static final int bottom = 0x7f07002e;

  public static final int cancel_action = 0x7f07002f;

  public static final int center = 0x7f070030;

  public static final int center_horizontal = 0x7f070031;

  public static final int center_vertical = 0x7f070032;

  public static final int chronometer = 0x7f070033;

  public static final int clip_horizontal = 0x7f070034;

  public static final int clip_vertical = 0x7f070035;

  public static final int dark = 0x7f070036;

  public static final int dialog_button = 0x7f070037;

  public static final int end = 0x7f070038;

  public static final int end_padder = 0x7f070039;

  /**
   * The exo_ names form one consecutive run of 50 values, from 0x7f07003a here to exo_vr at
   * 0x7f07006b.
   */
  public static final int exo_ad_overlay = 0x7f07003a;

  public static final int exo_artwork = 0x7f07003b;

  public static final int exo_audio_track = 0x7f07003c;

  public static final int exo_basic_controls = 0x7f07003d;

  public static final int exo_bottom_bar = 0x7f07003e;

  public static final int exo_buffering = 0x7f07003f;

  public static final int exo_center_controls = 0x7f070040;

  public static final int exo_check = 0x7f070041;

  public static final int exo_content_frame = 0x7f070042;

  public static final int exo_controller = 0x7f070043;

  public static final int exo_controller_placeholder = 0x7f070044;

  public static final int exo_controls_background = 0x7f070045;

  public static final int exo_duration = 0x7f070046;

  public static final int exo_error_message = 0x7f070047;

  public static final int exo_extra_controls = 0x7f070048;

  public static final int exo_extra_controls_scroll_view = 0x7f070049;

  public static final int exo_ffwd = 0x7f07004a;

  /**
   * A name sorts after any name that is its prefix, so exo_ffwd_with_amount follows exo_ffwd
   * directly.
   */
  public static final int exo_ffwd_with_amount = 0x7f07004b;

  public static final int exo_fullscreen = 0x7f07004c;

  public static final int exo_icon = 0x7f07004d;

  public static final int exo_image = 0x7f07004e;

  public static final int exo_main_text = 0x7f07004f;

  public static final int exo_minimal_controls = 0x7f070050;

  public static final int exo_minimal_fullscreen = 0x7f070051;

  public static final int exo_next = 0x7f070052;

  public static final int exo_overflow_hide = 0x7f070053;

  public static final int exo_overflow_show = 0x7f070054;

  public static final int exo_overlay = 0x7f070055;

  public static final int exo_pause = 0x7f070056;

  public static final int exo_play = 0x7f070057;

  public static final int exo_play_pause = 0x7f070058;

  /**
   * exo_playback_speed comes after exo_play_pause because '_' (0x5F) sorts before 'b' (0x62).
   */
  public static final int exo_playback_speed = 0x7f070059;

  public static final int exo_position = 0x7f07005a;

  public static final int exo_prev = 0x7f07005b;

  public static final int exo_progress = 0x7f07005c;

  public static final int exo_progress_placeholder = 0x7f07005d;

  public static final int exo_repeat_toggle = 0x7f07005e;

  public static final int exo_rew = 0x7f07005f;

  public static final int exo_rew_with_amount = 0x7f070060;

  public static final int exo_settings = 0x7f070061;

  public static final int exo_settings_listview = 0x7f070062;

  public static final int exo_shuffle = 0x7f070063;

  public static final int exo_shutter = 0x7f070064;

  public static final int exo_sub_text = 0x7f070065;

  /**
   * exo_subtitle follows exo_sub_text for the same reason: '_' sorts before 't'.
   */
  public static final int exo_subtitle = 0x7f070066;

  public static final int exo_subtitles = 0x7f070067;

  public static final int exo_text = 0x7f070068;

  public static final int exo_time = 0x7f070069;

  public static final int exo_track_selection_view = 0x7f07006a;

  public static final int exo_vr = 0x7f07006b;

  public static final int fill = 0x7f07006c;

  public static final int fill_horizontal = 0x7f07006d;

  public static final int fill_vertical = 0x7f07006e;

  public static final int fit = 0x7f07006f;

  public static final int fixed_height = 0x7f070070;

  public static final int fixed_width = 0x7f070071;

  public static final int forever = 0x7f070072;

  public static final int icon = 0x7f070073;

  public static final int icon_group = 0x7f070074;

  public static final int icon_only = 0x7f070075;

  public static final int info = 0x7f070076;

  public static final int is_pooling_container_tag = 0x7f070077;

  public static final int italic = 0x7f070078;

  public static final int item_touch_helper_previous_elevation = 0x7f070079;

  public static final int left = 0x7f07007a;

  public static final int light = 0x7f07007b;

  public static final int line1 = 0x7f07007c;

  public static final int line3 = 0x7f07007d;

  public static final int media_actions = 0x7f07007e;

  public static final int media_controller_compat_view_tag = 0x7f07007f;

  public static final int never = 0x7f070080;

  public static final int none = 0x7f070081;

  public static final int normal = 0x7f070082;

  public static final int notification_background = 0x7f070083;

  public static final int notification_main_column = 0x7f070084;

  public static final int notification_main_column_container = 0x7f070085;

  public static final int off = 0x7f070086;

  public static final int one = 0x7f070087;

  public static final int pooling_container_listener_holder_tag = 0x7f070088;

  public static final int right = 0x7f070089;

  public static final int right_icon = 0x7f07008a;

  /**
   * The right names show prefix order again: right, then right_icon, then right_side.
   */
  public static final int right_side = 0x7f07008b;

  public static final int spherical_gl_surface_view = 0x7f07008c;

  public static final int standard = 0x7f07008d;

  public static final int start = 0x7f07008e;

  public static final int status_bar_latest_event_content = 0x7f07008f;

  public static final int surface_view = 0x7f070090;

  public static final int tag_accessibility_actions = 0x7f070091;

  public static final int tag_accessibility_clickable_spans = 0x7f070092;

  public static final int tag_accessibility_heading = 0x7f070093;

  public static final int tag_accessibility_pane_title = 0x7f070094;

  public static final int tag_on_apply_window_listener = 0x7f070095;

  public static final int tag_on_receive_content_listener = 0x7f070096;

  public static final int tag_on_receive_content_mime_types = 0x7f070097;

  public static final int tag_screen_reader_focusable = 0x7f070098;

  public static final int tag_state_description = 0x7f070099;

  public static final int tag_transition_group = 0x7f07009a;

  public static final int tag_unhandled_key_event_manager = 0x7f07009b;

  public static final int tag_unhandled_key_listeners = 0x7f07009c;

  public static final int tag_window_insets_animation_callback = 0x7f07009d;

  public static final int text = 0x7f07009e;

  public static final int text2 = 0x7f07009f;

  /**
   * texture_view follows text2 because '2' sorts before 'u'.
   */
  public static final int texture_view = 0x7f0700a0;

  public static final int time = 0x7f0700a1;

  public static final int title = 0x7f0700a2;

  public static final int top = 0x7f0700a3;

  public static final int video_decoder_gl_surface_view = 0x7f0700a4;

  public static final int view_tree_lifecycle_owner = 0x7f0700a5;

  public static final int view_tree_saved_state_registry_owner = 0x7f0700a6;

  public static final int view_tree_view_model_store_owner = 0x7f0700a7;

  public static final int when_playing = 0x7f0700a8;

  public static final int wide = 0x7f0700a9;

  /**
   * zoom is the last name in string order, at 0x7f0700aa, which is 170 above the base.
   */
  public static final int zoom = 0x7f0700aa;
}

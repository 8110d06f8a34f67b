/*
 * Declares compile-time int constants, one per identifier name, in name order and numbered
 * consecutively, so every value differs from every other and each step down the list adds exactly
 * one. Because they are static final ints initialised with literals, Java inlines them into any
 * class that reads them: a changed value only reaches those classes when they are recompiled. For
 * the same reason they can serve as case labels in a switch. The class is abstract and holds
 * nothing but these fields.
 */
package unnamed;

/**
 * The 171 constants run from 2131165184 to 2131165354; the gap between the two ends is 170, so no
 * value in that range is skipped.
 */
public abstract class Ids {
    public static final int accessibility_action_clickable_span = 2131165184;
    /**
     * The numbered accessibility_custom_action_ names take 32 values, 2131165185 to 2131165216.
     * Their suffix is sorted as text, so _10 to _19 (2131165187 to 2131165196) come before _2
     * (2131165197) and _9 ends the run at 2131165216. A value therefore cannot be found by adding
     * the suffix to a base.
     */
    public static final int accessibility_custom_action_0 = 2131165185;
    public static final int accessibility_custom_action_1 = 2131165186;
    public static final int accessibility_custom_action_10 = 2131165187;
    public static final int accessibility_custom_action_11 = 2131165188;
    public static final int accessibility_custom_action_12 = 2131165189;
    public static final int accessibility_custom_action_13 = 2131165190;
    public static final int accessibility_custom_action_14 = 2131165191;
    public static final int accessibility_custom_action_15 = 2131165192;
    public static final int accessibility_custom_action_16 = 2131165193;
    public static final int accessibility_custom_action_17 = 2131165194;
    public static final int accessibility_custom_action_18 = 2131165195;
    public static final int accessibility_custom_action_19 = 2131165196;
    public static final int accessibility_custom_action_2 = 2131165197;
    public static final int accessibility_custom_action_20 = 2131165198;
    public static final int accessibility_custom_action_21 = 2131165199;
    public static final int accessibility_custom_action_22 = 2131165200;
    public static final int accessibility_custom_action_23 = 2131165201;
    public static final int accessibility_custom_action_24 = 2131165202;
    public static final int accessibility_custom_action_25 = 2131165203;
    public static final int accessibility_custom_action_26 = 2131165204;
    public static final int accessibility_custom_action_27 = 2131165205;
    public static final int accessibility_custom_action_28 = 2131165206;
    public static final int accessibility_custom_action_29 = 2131165207;
    public static final int accessibility_custom_action_3 = 2131165208;
    public static final int accessibility_custom_action_30 = 2131165209;
    public static final int accessibility_custom_action_31 = 2131165210;
    public static final int accessibility_custom_action_4 = 2131165211;
    public static final int accessibility_custom_action_5 = 2131165212;
    public static final int accessibility_custom_action_6 = 2131165213;
    public static final int accessibility_custom_action_7 = 2131165214;
    public static final int accessibility_custom_action_8 = 2131165215;
    public static final int accessibility_custom_action_9 = 2131165216;
    /**
     * Names without a shared prefix fall between the groups by spelling alone; action0 takes
     * 2131165217, right after the last accessibility value.
     */
    public static final int action0 = 2131165217;
    public static final int action_container = 2131165218;
    public static final int action_divider = 2131165219;
    public static final int action_image = 2131165220;
    public static final int action_text = 2131165221;
    public static final int actions = 2131165222;
    public static final int adjust_height = 2131165223;
    public static final int adjust_width = 2131165224;
    public static final int all = 2131165225;
    public static final int always = 2131165226;
    public static final int async = 2131165227;
    public static final int auto = 2131165228;
    public static final int blocking = 2131165229;
    public static final int bottom = 2131165230;
    public static final int cancel_action = 2131165231;
    public static final int center = 2131165232;
    public static final int center_horizontal = 2131165233;
    public static final int center_vertical = 2131165234;
    public static final int chronometer = 2131165235;
    public static final int clip_horizontal = 2131165236;
    public static final int clip_vertical = 2131165237;
    public static final int dark = 2131165238;
    public static final int dialog_button = 2131165239;
    public static final int end = 2131165240;
    public static final int end_padder = 2131165241;
    /**
     * The exo_ group covers 50 consecutive values, 2131165242 for exo_ad_overlay through
     * 2131165291 for exo_vr.
     */
    public static final int exo_ad_overlay = 2131165242;
    public static final int exo_artwork = 2131165243;
    public static final int exo_audio_track = 2131165244;
    public static final int exo_basic_controls = 2131165245;
    public static final int exo_bottom_bar = 2131165246;
    public static final int exo_buffering = 2131165247;
    public static final int exo_center_controls = 2131165248;
    public static final int exo_check = 2131165249;
    public static final int exo_content_frame = 2131165250;
    public static final int exo_controller = 2131165251;
    public static final int exo_controller_placeholder = 2131165252;
    public static final int exo_controls_background = 2131165253;
    public static final int exo_duration = 2131165254;
    public static final int exo_error_message = 2131165255;
    public static final int exo_extra_controls = 2131165256;
    public static final int exo_extra_controls_scroll_view = 2131165257;
    public static final int exo_ffwd = 2131165258;
    public static final int exo_ffwd_with_amount = 2131165259;
    public static final int exo_fullscreen = 2131165260;
    public static final int exo_icon = 2131165261;
    public static final int exo_image = 2131165262;
    public static final int exo_main_text = 2131165263;
    public static final int exo_minimal_controls = 2131165264;
    public static final int exo_minimal_fullscreen = 2131165265;
    public static final int exo_next = 2131165266;
    public static final int exo_overflow_hide = 2131165267;
    public static final int exo_overflow_show = 2131165268;
    public static final int exo_overlay = 2131165269;
    public static final int exo_pause = 2131165270;
    public static final int exo_play = 2131165271;
    public static final int exo_play_pause = 2131165272;
    public static final int exo_playback_speed = 2131165273;
    public static final int exo_position = 2131165274;
    public static final int exo_prev = 2131165275;
    public static final int exo_progress = 2131165276;
    public static final int exo_progress_placeholder = 2131165277;
    public static final int exo_repeat_toggle = 2131165278;
    public static final int exo_rew = 2131165279;
    public static final int exo_rew_with_amount = 2131165280;
    public static final int exo_settings = 2131165281;
    public static final int exo_settings_listview = 2131165282;
    public static final int exo_shuffle = 2131165283;
    public static final int exo_shutter = 2131165284;
    public static final int exo_sub_text = 2131165285;
    public static final int exo_subtitle = 2131165286;
    public static final int exo_subtitles = 2131165287;
    public static final int exo_text = 2131165288;
    public static final int exo_time = 2131165289;
    public static final int exo_track_selection_view = 2131165290;
    public static final int exo_vr = 2131165291;
    public static final int fill = 2131165292;
    public static final int fill_horizontal = 2131165293;
    public static final int fill_vertical = 2131165294;
    public static final int fit = 2131165295;
    public static final int fixed_height = 2131165296;
    public static final int fixed_width = 2131165297;
    public static final int forever = 2131165298;
    public static final int icon = 2131165299;
    public static final int icon_group = 2131165300;
    public static final int icon_only = 2131165301;
    public static final int info = 2131165302;
    public static final int is_pooling_container_tag = 2131165303;
    public static final int italic = 2131165304;
    public static final int item_touch_helper_previous_elevation = 2131165305;
    public static final int left = 2131165306;
    public static final int light = 2131165307;
    /**
     * line1 and line3 are adjacent values, 2131165308 and 2131165309, because no name sorts
     * between them.
     */
    public static final int line1 = 2131165308;
    public static final int line3 = 2131165309;
    public static final int media_actions = 2131165310;
    public static final int media_controller_compat_view_tag = 2131165311;
    public static final int never = 2131165312;
    public static final int none = 2131165313;
    public static final int normal = 2131165314;
    public static final int notification_background = 2131165315;
    public static final int notification_main_column = 2131165316;
    public static final int notification_main_column_container = 2131165317;
    public static final int off = 2131165318;
    public static final int one = 2131165319;
    public static final int pooling_container_listener_holder_tag = 2131165320;
    public static final int right = 2131165321;
    public static final int right_icon = 2131165322;
    public static final int right_side = 2131165323;
    public static final int spherical_gl_surface_view = 2131165324;
    public static final int standard = 2131165325;
    public static final int start = 2131165326;
    public static final int status_bar_latest_event_content = 2131165327;
    public static final int surface_view = 2131165328;
    /**
     * The tag_ group holds 13 consecutive values, 2131165329 to 2131165341, again in name order.
     */
    public static final int tag_accessibility_actions = 2131165329;
    public static final int tag_accessibility_clickable_spans = 2131165330;
    public static final int tag_accessibility_heading = 2131165331;
    public static final int tag_accessibility_pane_title = 2131165332;
    public static final int tag_on_apply_window_listener = 2131165333;
    public static final int tag_on_receive_content_listener = 2131165334;
    public static final int tag_on_receive_content_mime_types = 2131165335;
    public static final int tag_screen_reader_focusable = 2131165336;
    public static final int tag_state_description = 2131165337;
    public static final int tag_transition_group = 2131165338;
    public static final int tag_unhandled_key_event_manager = 2131165339;
    public static final int tag_unhandled_key_listeners = 2131165340;
    public static final int tag_window_insets_animation_callback = 2131165341;
    public static final int text = 2131165342;
    public static final int text2 = 2131165343;
    public static final int texture_view = 2131165344;
    public static final int time = 2131165345;
    public static final int title = 2131165346;
    public static final int top = 2131165347;
    public static final int video_decoder_gl_surface_view = 2131165348;
    /**
     * The three view_tree_ names take 2131165349 to 2131165351, which leaves when_playing, wide
     * and zoom as the last three values, up to 2131165354.
     */
    public static final int view_tree_lifecycle_owner = 2131165349;
    public static final int view_tree_saved_state_registry_owner = 2131165350;
    public static final int view_tree_view_model_store_owner = 2131165351;
    public static final int when_playing = 2131165352;
    public static final int wide = 2131165353;
    public static final int zoom = 2131165354;
}

/*
 * Integer ids for custom view attributes, 99 constants numbered consecutively from 2130837504 to
 * 2130837602 with no gaps. Names run in character-code order, so uppercase letters sort before
 * lowercase ones and before the underscore. Each field is a compile-time constant, which javac
 * copies into every class that reads it, so a changed value only takes effect where those classes
 * are recompiled. Adding a name in sequence order would shift every later value by one.
 */
package unnamed;

public abstract class AttributeIds {
    /**
     * Base of the run; each later id is this value plus its position, so alpha at position 2 is
     * 2130837506.
     */
    public static final int ad_marker_color = 2130837504;
    public static final int ad_marker_width = 2130837505;
    public static final int alpha = 2130837506;
    public static final int animation_enabled = 2130837507;
    public static final int artwork_display_mode = 2130837508;
    public static final int auto_show = 2130837509;
    public static final int backgroundTint = 2130837510;
    public static final int bar_gravity = 2130837511;
    public static final int bar_height = 2130837512;
    public static final int buffered_color = 2130837513;
    public static final int buttonSize = 2130837514;
    public static final int circleCrop = 2130837515;
    public static final int colorScheme = 2130837516;
    public static final int controller_layout_id = 2130837517;
    public static final int coordinatorLayoutStyle = 2130837518;
    public static final int default_artwork = 2130837519;
    public static final int fastScrollEnabled = 2130837520;
    public static final int fastScrollHorizontalThumbDrawable = 2130837521;
    public static final int fastScrollHorizontalTrackDrawable = 2130837522;
    public static final int fastScrollVerticalThumbDrawable = 2130837523;
    public static final int fastScrollVerticalTrackDrawable = 2130837524;
    /**
     * Comes after the fastScroll names because uppercase S has a lower character code than
     * lowercase f; its value is the base plus 21.
     */
    public static final int fastforward_icon = 2130837525;
    public static final int font = 2130837526;
    public static final int fontProviderAuthority = 2130837527;
    public static final int fontProviderCerts = 2130837528;
    public static final int fontProviderFetchStrategy = 2130837529;
    public static final int fontProviderFetchTimeout = 2130837530;
    public static final int fontProviderPackage = 2130837531;
    public static final int fontProviderQuery = 2130837532;
    public static final int fontProviderSystemFontFamily = 2130837533;
    public static final int fontStyle = 2130837534;
    public static final int fontVariationSettings = 2130837535;
    public static final int fontWeight = 2130837536;
    public static final int fullscreen_enter_icon = 2130837537;
    public static final int fullscreen_exit_icon = 2130837538;
    public static final int hide_during_ads = 2130837539;
    public static final int hide_on_touch = 2130837540;
    public static final int imageAspectRatio = 2130837541;
    public static final int imageAspectRatioAdjust = 2130837542;
    /**
     * Follows imageAspectRatioAdjust since uppercase A sorts before the underscore.
     */
    public static final int image_display_mode = 2130837543;
    public static final int keep_content_on_player_reset = 2130837544;
    public static final int keylines = 2130837545;
    /**
     * Placed before layoutManager because uppercase S sorts below lowercase a.
     */
    public static final int lStar = 2130837546;
    public static final int layoutManager = 2130837547;
    public static final int layout_anchor = 2130837548;
    public static final int layout_anchorGravity = 2130837549;
    public static final int layout_behavior = 2130837550;
    public static final int layout_dodgeInsetEdges = 2130837551;
    public static final int layout_insetEdge = 2130837552;
    public static final int layout_keyline = 2130837553;
    public static final int nestedScrollViewStyle = 2130837554;
    public static final int next_icon = 2130837555;
    public static final int pause_icon = 2130837556;
    public static final int play_icon = 2130837557;
    public static final int played_ad_marker_color = 2130837558;
    public static final int played_color = 2130837559;
    public static final int player_layout_id = 2130837560;
    public static final int previous_icon = 2130837561;
    public static final int queryPatterns = 2130837562;
    public static final int recyclerViewStyle = 2130837563;
    public static final int repeat_all_icon = 2130837564;
    public static final int repeat_off_icon = 2130837565;
    public static final int repeat_one_icon = 2130837566;
    public static final int repeat_toggle_modes = 2130837567;
    public static final int resize_mode = 2130837568;
    public static final int reverseLayout = 2130837569;
    public static final int rewind_icon = 2130837570;
    public static final int scopeUris = 2130837571;
    /**
     * The scrubber ids run from base plus 68 to base plus 72, consecutive like the rest.
     */
    public static final int scrubber_color = 2130837572;
    public static final int scrubber_disabled_size = 2130837573;
    public static final int scrubber_dragged_size = 2130837574;
    public static final int scrubber_drawable = 2130837575;
    public static final int scrubber_enabled_size = 2130837576;
    public static final int shortcutMatchRequired = 2130837577;
    public static final int show_buffering = 2130837578;
    public static final int show_fastforward_button = 2130837579;
    public static final int show_next_button = 2130837580;
    public static final int show_previous_button = 2130837581;
    public static final int show_rewind_button = 2130837582;
    public static final int show_shuffle_button = 2130837583;
    public static final int show_subtitle_button = 2130837584;
    public static final int show_timeout = 2130837585;
    public static final int show_vr_button = 2130837586;
    public static final int shuffle_off_icon = 2130837587;
    public static final int shuffle_on_icon = 2130837588;
    public static final int shutter_background_color = 2130837589;
    public static final int spanCount = 2130837590;
    public static final int stackFromEnd = 2130837591;
    public static final int statusBarBackground = 2130837592;
    public static final int subtitle_off_icon = 2130837593;
    public static final int subtitle_on_icon = 2130837594;
    public static final int surface_type = 2130837595;
    public static final int time_bar_min_update_interval = 2130837596;
    public static final int touch_target_height = 2130837597;
    public static final int ttcIndex = 2130837598;
    public static final int unplayed_color = 2130837599;
    public static final int use_artwork = 2130837600;
    public static final int use_controller = 2130837601;
    /**
     * Last id, the base plus 98, closing the run of 99 values.
     */
    public static final int vr_icon = 2130837602;
}

/*
 * Holds 138 public static final int constants, one per view id name, declared in name order with
 * strictly increasing, distinct values. Because they are final fields initialised with literals,
 * they are compile-time constants. The compiler copies their values into every class that uses
 * them, so a changed value here takes effect in those classes only after they are recompiled. The
 * class has no methods and no state beyond these constants.
 */
package app.ids;

/**
 * Constant view resource ids.
 */

public final class ResourceIds
{
    /**
     * All values fall between 2131296308 and 2131296933, a span of 625. They fit in int with room
     * to spare: Integer.MAX_VALUE, 2147483647, is 16186714 above the largest.
     */
    public final static int action_bar = 2131296308;
    public final static int action_bar_activity_content = 2131296309;
    public final static int action_bar_container = 2131296310;
    public final static int action_bar_root = 2131296311;
    public final static int action_bar_spinner = 2131296312;
    public final static int action_bar_subtitle = 2131296313;
    public final static int action_bar_title = 2131296314;
    public final static int action_container = 2131296315;
    public final static int action_context_bar = 2131296316;
    public final static int action_divider = 2131296317;
    public final static int action_image = 2131296318;
    /**
     * The values are not contiguous: no constant equals 2131296319, which falls between
     * action_image and action_menu_divider, so an id compared against this class can match no
     * name.
     */
    public final static int action_menu_divider = 2131296320;
    public final static int action_menu_presenter = 2131296321;
    public final static int action_mode_bar = 2131296322;
    public final static int action_mode_bar_stub = 2131296323;
    public final static int action_mode_close_button = 2131296324;
    public final static int action_text = 2131296325;
    public final static int actions = 2131296327;
    public final static int activity_chooser_view_content = 2131296328;
    /**
     * As compile-time constants these can serve as switch case labels. Because no two share a
     * value, any mix of them in one switch compiles without a duplicate-label error.
     */
    public final static int ad_recycler = 2131296329;
    public final static int add = 2131296330;
    public final static int alertTitle = 2131296335;
    public final static int app_img = 2131296342;
    public final static int async = 2131296347;
    public final static int blocking = 2131296358;
    public final static int bottom = 2131296359;
    public final static int btn_close = 2131296368;
    public final static int btn_rate_us = 2131296369;
    public final static int buttonPanel = 2131296371;
    public final static int checkbox = 2131296390;
    public final static int chronometer = 2131296397;
    public final static int close_img = 2131296402;
    public final static int content = 2131296417;
    public final static int contentPanel = 2131296418;
    public final static int custom = 2131296422;
    public final static int customPanel = 2131296423;
    public final static int decor_content_parent = 2131296429;
    public final static int default_activity_button = 2131296430;
    public final static int edit_query = 2131296459;
    public final static int end = 2131296461;
    public final static int expand_activities_button = 2131296466;
    public final static int expanded_menu = 2131296467;
    public final static int forever = 2131296485;
    /**
     * These four take four consecutive values, 2131296492 to 2131296495.
     */
    public final static int give_us_a_review_landmine_button = 2131296492;
    public final static int give_us_a_review_landmine_main_layout = 2131296493;
    public final static int give_us_a_review_landmine_text_1 = 2131296494;
    public final static int give_us_a_review_landmine_text_2 = 2131296495;
    public final static int glide_custom_view_target_tag = 2131296496;
    public final static int gone = 2131296497;
    public final static int group_divider = 2131296500;
    public final static int home = 2131296506;
    public final static int icon = 2131296513;
    public final static int icon_group = 2131296514;
    public final static int image = 2131296518;
    public final static int img_ad = 2131296524;
    public final static int img_add = 2131296525;
    public final static int img_appIcon = 2131296527;
    public final static int img_banner = 2131296530;
    public final static int img_close = 2131296532;
    public final static int img_install_now = 2131296543;
    public final static int info = 2131296574;
    public final static int invisible = 2131296577;
    public final static int italic = 2131296578;
    public final static int item_touch_helper_previous_elevation = 2131296579;
    public final static int left = 2131296593;
    public final static int line1 = 2131296594;
    public final static int line3 = 2131296595;
    public final static int listMode = 2131296602;
    public final static int list_item = 2131296603;
    public final static int ll_bottom = 2131296606;
    public final static int ll_mainlay = 2131296608;
    public final static int ll_top = 2131296610;
    public final static int message = 2131296617;
    public final static int more_app_recycler = 2131296638;
    public final static int multiply = 2131296661;
    public final static int none = 2131296666;
    public final static int normal = 2131296667;
    public final static int notification_background = 2131296668;
    public final static int notification_main_column = 2131296669;
    public final static int notification_main_column_container = 2131296670;
    public final static int packed = 2131296680;
    public final static int parent = 2131296683;
    public final static int parentPanel = 2131296684;
    public final static int percent = 2131296691;
    public final static int progress_circular = 2131296698;
    public final static int progress_horizontal = 2131296700;
    public final static int radio = 2131296705;
    public final static int right = 2131296734;
    public final static int right_icon = 2131296735;
    public final static int right_side = 2131296736;
    public final static int screen = 2131296761;
    public final static int scrollIndicatorDown = 2131296763;
    public final static int scrollIndicatorUp = 2131296764;
    public final static int scrollView = 2131296765;
    /**
     * The ten names from search_badge to search_voice_btn hold the consecutive values 2131296767
     * to 2131296776.
     */
    public final static int search_badge = 2131296767;
    public final static int search_bar = 2131296768;
    public final static int search_button = 2131296769;
    public final static int search_close_btn = 2131296770;
    public final static int search_edit_frame = 2131296771;
    public final static int search_go_btn = 2131296772;
    public final static int search_mag_icon = 2131296773;
    public final static int search_plate = 2131296774;
    public final static int search_src_text = 2131296775;
    public final static int search_voice_btn = 2131296776;
    public final static int select_dialog_listview = 2131296778;
    public final static int shortcut = 2131296783;
    public final static int spacer = 2131296797;
    public final static int split_action_bar = 2131296799;
    public final static int spread = 2131296800;
    public final static int spread_inside = 2131296801;
    public final static int src_atop = 2131296803;
    public final static int src_in = 2131296804;
    public final static int src_over = 2131296805;
    public final static int start = 2131296807;
    public final static int submenuarrow = 2131296824;
    public final static int submit_area = 2131296825;
    public final static int tabMode = 2131296826;
    public final static int tag_transition_group = 2131296833;
    public final static int tag_unhandled_key_event_manager = 2131296834;
    public final static int tag_unhandled_key_listeners = 2131296835;
    public final static int text = 2131296840;
    public final static int text2 = 2131296841;
    public final static int textSpacerNoButtons = 2131296843;
    public final static int textSpacerNoTitle = 2131296844;
    public final static int time = 2131296856;
    public final static int title = 2131296857;
    public final static int titleDividerNoCustom = 2131296860;
    public final static int title_template = 2131296861;
    public final static int top = 2131296864;
    public final static int topPanel = 2131296865;
    public final static int tv_appName = 2131296878;
    public final static int tv_desc = 2131296879;
    public final static int tv_package_name = 2131296882;
    public final static int tv_title = 2131296883;
    public final static int uniform = 2131296918;
    public final static int up = 2131296921;
    public final static int wrap = 2131296932;
    /**
     * The last declared field holds the largest value; since values rise with declaration order,
     * the first and last fields bound the whole range.
     */
    public final static int wrap_content = 2131296933;
}

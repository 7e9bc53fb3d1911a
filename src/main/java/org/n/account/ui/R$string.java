/*
 * Maps the names of string resources used by the account screens to fixed int identifiers, one
 * public static final int per name, with no methods and no state. Callers read a field by name and
 * pass the number on to whatever looks up the text. Nothing here holds or checks the text itself.
 * Names are in alphabetical order and the values rise strictly in that same order, so no two
 * fields share an identifier.
 */
package org.n.account.ui;

/**
 * The class is final and holds only constants. Each field is a compile-time constant that Java
 * copies into the code that reads it, so a changed value takes effect in a reader only once that
 * reader is recompiled as well.
 */
public final class R$string {
    /**
     * Values are not consecutive. abc_capital_on is 2131755017 but abc_search_hint is 2131755028,
     * a jump of 11, so no code should work out one identifier from another by adding an offset.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    /**
     * These fields keep the abc_ prefix. Alphabetical order places them straight after
     * abc_capital_on even though the values skip ahead.
     */
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    /**
     * From here on, names carry prefixes such as account_, common_, default_ and login_. The
     * prefix only groups related entries; no code reads it. The five account_ fields run on
     * consecutive values, 2131755039 to 2131755043.
     */
    public static final int account_bind_error = 2131755039;
    public static final int account_first_name = 2131755040;
    public static final int account_last_name = 2131755041;
    public static final int account_login_notice = 2131755042;
    public static final int account_unbind_error = 2131755043;
    public static final int all_regions = 2131755048;
    /**
     * all_regions is 2131755048 and back is 2131755230, a gap of 182. Every value stays far below
     * the int maximum of 2147483647, so none turns negative.
     */
    public static final int back = 2131755230;
    public static final int background_photo = 2131755231;
    public static final int bind = 2131755233;
    public static final int bind_not_set = 2131755234;
    public static final int cancel = 2131755243;
    public static final int choose_from_album = 2131755248;
    public static final int city_town = 2131755249;
    /**
     * The common_ fields take five consecutive values, 2131755253 to 2131755257, in the same order
     * as their names.
     */
    public static final int common_exceed_error = 2131755253;
    public static final int common_network_error = 2131755254;
    public static final int common_positioning_failed = 2131755255;
    public static final int common_success = 2131755256;
    public static final int common_unknown_error = 2131755257;
    /**
     * The default_ group spans 2131755277 to 2131755297. It skips 2131755282, 2131755283 and
     * 2131755287, so a new entry placed among these names does not have to move the values of its
     * neighbours.
     */
    public static final int default_address = 2131755277;
    public static final int default_birthday = 2131755278;
    public static final int default_education = 2131755279;
    public static final int default_email = 2131755280;
    public static final int default_exit = 2131755281;
    public static final int default_great = 2131755284;
    public static final int default_hobbies = 2131755285;
    public static final int default_id = 2131755286;
    public static final int default_name = 2131755288;
    public static final int default_neighborhood = 2131755289;
    public static final int default_occupation = 2131755290;
    public static final int default_or = 2131755291;
    public static final int default_phone = 2131755292;
    public static final int default_region = 2131755293;
    public static final int default_sure = 2131755294;
    public static final int default_university = 2131755295;
    public static final int default_what_s_up = 2131755296;
    public static final int default_zip = 2131755297;
    public static final int done = 2131755299;
    public static final int ed_choose = 2131755307;
    public static final int edit_name = 2131755308;
    public static final int email_address_hint = 2131755309;
    public static final int error_authorization = 2131755310;
    public static final int exit_login = 2131755312;
    /**
     * This field and the google and twitter fields each stand alone among unrelated names, because
     * placement follows spelling, not meaning.
     */
    public static final int facebook = 2131755316;
    public static final int forgot_password = 2131755347;
    public static final int gender = 2131755349;
    public static final int gender_female = 2131755350;
    public static final int gender_male = 2131755351;
    public static final int gender_secrecy = 2131755352;
    public static final int google = 2131755354;
    public static final int high_school = 2131755356;
    public static final int image_format_not_support = 2131755369;
    /**
     * Renaming l_continue changes every reference to the field but leaves its value, 2131755467,
     * untouched.
     */
    public static final int l_continue = 2131755467;
    /**
     * From location (2131755501) through logout (2131755552), all 52 fields sit on consecutive
     * values. Lines and values both advance by 51 across the run, and the values strictly
     * increase, so there is no gap. This is the longest unbroken run in the class.
     */
    public static final int location = 2131755501;
    public static final int log_in_email_button = 2131755502;
    public static final int log_in_fb_button = 2131755503;
    public static final int log_in_gp_button = 2131755504;
    public static final int log_in_phone_button = 2131755505;
    /**
     * The login_ names use many short fragments such as e_p, ed and tv. Keep them exactly as they
     * are spelled, since readers refer to the fields by these exact names.
     */
    public static final int login_by_email = 2131755506;
    public static final int login_code_illegal = 2131755507;
    public static final int login_code_is_null = 2131755508;
    public static final int login_code_too_frequently = 2131755509;
    public static final int login_create_account = 2131755510;
    public static final int login_e_p_is_incorrect = 2131755511;
    public static final int login_e_p_is_null = 2131755512;
    public static final int login_ed_hint_code = 2131755513;
    public static final int login_email_illegal = 2131755514;
    public static final int login_have_an_account = 2131755515;
    public static final int login_logging_in = 2131755516;
    public static final int login_name_hint = 2131755517;
    public static final int login_network_failed = 2131755518;
    public static final int login_no_account_question = 2131755519;
    public static final int login_no_receive_code = 2131755520;
    public static final int login_number_illegal = 2131755521;
    public static final int login_number_is_null = 2131755522;
    public static final int login_password_illegal = 2131755523;
    public static final int login_phone_code = 2131755524;
    public static final int login_phone_email_code_send = 2131755525;
    public static final int login_phone_email_illegal = 2131755526;
    public static final int login_phone_email_nation_code_error = 2131755527;
    public static final int login_phone_email_pass_null = 2131755528;
    public static final int login_phone_email_plus_symbol = 2131755529;
    public static final int login_phone_number = 2131755530;
    public static final int login_phone_number_my = 2131755531;
    public static final int login_phone_number_tips = 2131755532;
    public static final int login_pwd_hint = 2131755533;
    public static final int login_sending_email = 2131755534;
    public static final int login_tv_get_code_time = 2131755535;
    public static final int login_tv_protocol_link = 2131755536;
    public static final int login_tv_protocol_tip = 2131755537;
    public static final int login_verify_code = 2131755538;
    public static final int login_verify_resend = 2131755539;
    public static final int login_verify_title_email = 2131755540;
    public static final int login_verify_title_phone = 2131755541;
    public static final int login_verifying_code = 2131755542;
    public static final int login_verifying_number = 2131755543;
    public static final int login_with_email_already = 2131755544;
    public static final int login_with_email_check = 2131755545;
    public static final int login_with_email_check_tips = 2131755546;
    public static final int login_with_email_not_receive = 2131755547;
    public static final int login_with_email_tips = 2131755548;
    public static final int login_with_email_your = 2131755549;
    public static final int login_with_password_your = 2131755550;
    public static final int login_with_phone_number = 2131755551;
    public static final int logout = 2131755552;
    /**
     * The run ends here. my_profile jumps from 2131755552 to 2131755610.
     */
    public static final int my_profile = 2131755610;
    public static final int nation_code = 2131755611;
    public static final int no_client_id_notice = 2131755613;
    public static final int no_verification_code_received = 2131755615;
    /**
     * The seven notice_ fields run consecutively from 2131755619 to 2131755625.
     */
    public static final int notice_edit_hobbies = 2131755619;
    public static final int notice_edit_id = 2131755620;
    public static final int notice_edit_name = 2131755621;
    public static final int notice_edit_occupation = 2131755622;
    public static final int notice_special_character_semicolons = 2131755623;
    public static final int notice_special_character_underscore = 2131755624;
    public static final int notice_unbind = 2131755625;
    public static final int positioning = 2131755677;
    public static final int profile_photo = 2131755681;
    public static final int profile_top_tip = 2131755682;
    public static final int region_no_selected = 2131755689;
    public static final int resend = 2131755693;
    /**
     * rp_manage keeps its short prefix as is; its value, 2131755694, sits between resend and save.
     */
    public static final int rp_manage = 2131755694;
    public static final int save = 2131755695;
    public static final int search_menu_title = 2131755696;
    public static final int select_region = 2131755699;
    public static final int selected = 2131755700;
    public static final int sign = 2131755712;
    public static final int sign_option_notice = 2131755713;
    public static final int sign_other_way = 2131755714;
    public static final int sign_up_with_email = 2131755715;
    /**
     * After this field the values jump from 2131755732 to 2131755819 at take_photo, a gap of 87.
     */
    public static final int status_bar_notification_info_overflow = 2131755732;
    public static final int take_photo = 2131755819;
    public static final int tips = 2131755823;
    /**
     * tips is 2131755823 and tv_account_kit_title is 2131755957, a gap of 134, the widest in the
     * class.
     */
    public static final int tv_account_kit_title = 2131755957;
    public static final int tv_skip = 2131755958;
    public static final int twitter = 2131755959;
    public static final int unbind = 2131755960;
    public static final int user_name_hint = 2131755962;
    public static final int verification_code_hint = 2131755968;
    public static final int verification_email_code_notice = 2131755969;
    public static final int verify = 2131755970;
    public static final int verify_email_countdown_time = 2131755971;
    /**
     * welcome holds the highest value, 2131755976. The lowest is 2131755010, at the top of the
     * class, so all 159 fields lie within a span of 967 values.
     */
    public static final int welcome = 2131755976;
}

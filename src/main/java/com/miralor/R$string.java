/*
 * Holds integer identifiers for the application's string resources, one static final int per named
 * string. Most fields get their value in the declaration, but eleven are blank finals that get
 * their value in the static block, which Java requires to assign each of them exactly once.
 */
package com.miralor;

public final class R$string {
  /**
   * The values given in declarations climb by one per field, from 2131755010 here to 2131755036 at
   * abc_toolbar_collapse_description, and every field in the class holds a distinct value.
   */
  public static final int abc_action_bar_home_description = 2131755010;
  
  public static final int abc_action_bar_up_description = 2131755011;
  
  public static final int abc_action_menu_overflow_description = 2131755012;
  
  public static final int abc_action_mode_done = 2131755013;
  
  public static final int abc_activity_chooser_view_see_all = 2131755014;
  
  public static final int abc_activitychooserview_choose_application = 2131755015;
  
  public static final int abc_capital_off = 2131755016;
  
  public static final int abc_capital_on = 2131755017;
  
  public static final int abc_menu_alt_shortcut_label = 2131755018;
  
  public static final int abc_menu_ctrl_shortcut_label = 2131755019;
  
  public static final int abc_menu_delete_shortcut_label = 2131755020;
  
  public static final int abc_menu_enter_shortcut_label = 2131755021;
  
  public static final int abc_menu_function_shortcut_label = 2131755022;
  
  public static final int abc_menu_meta_shortcut_label = 2131755023;
  
  public static final int abc_menu_shift_shortcut_label = 2131755024;
  
  public static final int abc_menu_space_shortcut_label = 2131755025;
  
  public static final int abc_menu_sym_shortcut_label = 2131755026;
  
  public static final int abc_prepend_shortcut_label = 2131755027;
  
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
   * With no initializer this field is not a compile-time constant, so code elsewhere reads it at
   * run time instead of inlining it, and it cannot be a switch case label.
   */
  public static final int app_dialog_exit;
  
  /**
   * Unlike its neighbours, this field has an initializer, 2131755054, which sits between
   * app_dialog_exit's 2131755053 and app_update_guide_switch_summary's 2131755056, both set in the
   * static block.
   */
  public static final int app_dialog_reminder_later = 2131755054;
  
  public static final int app_update_guide_switch_summary;
  
  public static final int app_update_guide_switch_title;
  
  public static final int app_update_manual_check_fail_toast;
  
  public static final int app_update_manual_check_no_update_toast;
  
  public static final int app_update_normal_install_content;
  
  public static final int app_update_normal_install_title;
  
  public static final int no_write_external_storage_permission;
  
  /**
   * The nox_ values run from 2131755629 to 2131755634, split between initializers and static block
   * assignments.
   */
  public static final int nox_download_failed_toast = 2131755629;
  
  public static final int nox_guide_ok = 2131755630;
  
  public static final int nox_guide_text_content;
  
  public static final int nox_manual_check_sj_toast;
  
  public static final int nox_silent_az_toast = 2131755633;
  
  public static final int nox_start_download_toast;
  
  public static final int permission_fail = 2131755643;
  
  public static final int search_menu_title = 2131755696;
  
  public static final int status_bar_notification_info_overflow = 2131755732;
  
  static {
    // Assignment order need not match declaration order, as the last three lines show. Dropping or
    // repeating any line here breaks compilation, since each blank final needs exactly one
    // assignment.
    app_dialog_exit = 2131755053;
    app_update_guide_switch_summary = 2131755056;
    app_update_guide_switch_title = 2131755057;
    app_update_manual_check_fail_toast = 2131755058;
    app_update_manual_check_no_update_toast = 2131755059;
    app_update_normal_install_content = 2131755060;
    app_update_normal_install_title = 2131755061;
    no_write_external_storage_permission = 2131755616;
    nox_start_download_toast = 2131755634;
    nox_manual_check_sj_toast = 2131755632;
    nox_guide_text_content = 2131755631;
  }
}

/*
 * Holds one int constant for each named string entry, so that other code can refer to a string by
 * a fixed number. Each field is static, final and set from a literal, so Java copies its value
 * into any code that uses it; changing a value means recompiling those users.
 */
package org.lorvaria.mediation.admob;

public final class R$string {
	/**
	 * The abc_ entries take consecutive values from 2131755010 to 2131755036, which makes 27
	 * fields.
	 */
	public final static int abc_action_bar_home_description = 2131755010;
	public final static int abc_action_bar_up_description = 2131755011;
	public final static int abc_action_menu_overflow_description = 2131755012;
	public final static int abc_action_mode_done = 2131755013;
	public final static int abc_activity_chooser_view_see_all = 2131755014;
	public final static int abc_activitychooserview_choose_application = 2131755015;
	public final static int abc_capital_off = 2131755016;
	public final static int abc_capital_on = 2131755017;

	public final static int abc_menu_alt_shortcut_label = 2131755018;

	public final static int abc_menu_ctrl_shortcut_label = 2131755019;
	public final static int abc_menu_delete_shortcut_label = 2131755020;
	public final static int abc_menu_enter_shortcut_label = 2131755021;
	public final static int abc_menu_function_shortcut_label = 2131755022;
	public final static int abc_menu_meta_shortcut_label = 2131755023;
	public final static int abc_menu_shift_shortcut_label = 2131755024;
	public final static int abc_menu_space_shortcut_label = 2131755025;
	public final static int abc_menu_sym_shortcut_label = 2131755026;
	public final static int abc_prepend_shortcut_label = 2131755027;
	public final static int abc_search_hint = 2131755028;
	public final static int abc_searchview_description_clear = 2131755029;
	public final static int abc_searchview_description_query = 2131755030;
	public final static int abc_searchview_description_search = 2131755031;
	public final static int abc_searchview_description_submit = 2131755032;
	public final static int abc_searchview_description_voice = 2131755033;
	public final static int abc_shareactionprovider_share_with = 2131755034;
	public final static int abc_shareactionprovider_share_with_application = 2131755035;
	public final static int abc_toolbar_collapse_description = 2131755036;
	/**
	 * After the abc_ block the values jump, so the numbers are not contiguous and no code should
	 * work out one constant from another.
	 */
	public final static int app_name = 2131755055;
	public final static int hours_ago = 2131755366;
	public final static int just_now = 2131755377;
	public final static int minutes_ago = 2131755574;
	public final static int search_menu_title = 2131755696;
	public final static int status_bar_notification_info_overflow = 2131755732;

	/**
	 * The class has only static fields, so an instance holds no state.
	 */
	public R$string() {
	}
}

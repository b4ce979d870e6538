/*
 * Gives fixed int string resource ids under their resource names, so code can pass them wherever a
 * string resource id is expected. The abc_ entries run consecutively from 2131755015 to
 * 2131755041, and the others stand apart. Each value must equal the id in the packaged resources,
 * or a lookup returns a different string or fails.
 */
package resources2;

/**
 * String resource ids.
 */
public final class ResourceIds {
  public final static int abc_action_bar_home_description = 2131755015;
  public final static int abc_action_bar_up_description = 2131755016;
  public final static int abc_action_menu_overflow_description = 2131755017;
  public final static int abc_action_mode_done = 2131755018;
  public final static int abc_activity_chooser_view_see_all = 2131755019;
  public final static int abc_activitychooserview_choose_application = 2131755020;
  public final static int abc_capital_off = 2131755021;
  public final static int abc_capital_on = 2131755022;
  public final static int abc_menu_alt_shortcut_label = 2131755023;
  public final static int abc_menu_ctrl_shortcut_label = 2131755024;
  public final static int abc_menu_delete_shortcut_label = 2131755025;
  public final static int abc_menu_enter_shortcut_label = 2131755026;
  public final static int abc_menu_function_shortcut_label = 2131755027;
  public final static int abc_menu_meta_shortcut_label = 2131755028;
  public final static int abc_menu_shift_shortcut_label = 2131755029;
  public final static int abc_menu_space_shortcut_label = 2131755030;
  public final static int abc_menu_sym_shortcut_label = 2131755031;
  public final static int abc_prepend_shortcut_label = 2131755032;
  public final static int abc_search_hint = 2131755033;
  public final static int abc_searchview_description_clear = 2131755034;
  public final static int abc_searchview_description_query = 2131755035;
  public final static int abc_searchview_description_search = 2131755036;
  public final static int abc_searchview_description_submit = 2131755037;
  public final static int abc_searchview_description_voice = 2131755038;
  public final static int abc_shareactionprovider_share_with = 2131755039;
  public final static int abc_shareactionprovider_share_with_application = 2131755040;
  public final static int abc_toolbar_collapse_description = 2131755041;
  public final static int search_menu_title = 2131756778;
  public final static int status_bar_notification_info_overflow = 2131756937;

  /**
   * Declared blank and assigned in the static block, so unlike the other fields it is not a
   * compile-time constant. Callers read it at run time instead of having it copied in, and it
   * cannot serve as a switch case label.
   */
  public final static int ble_hint_not_support;

  public final static int main_bt_disable_msg = 2131756409;
  public final static int main_location_disable_msg = 2131756410;

  static {
    ble_hint_not_support = 2131755147;
  }
}

/*
 * Holds integer resource ids for named layouts, one public static final int per layout. Some ids
 * are written beside their field. The rest are blank finals that the static block below fills in.
 * Each of the 38 values shown is distinct, and all start with 0x7f0d.
 */
package app.res;

public final class Layout
{
	public final static int abc_action_bar_title_item;
	public final static int abc_action_menu_layout;
	public final static int abc_action_menu_item_layout;
	/**
	 * A final field with a constant initializer is a compile-time constant. Java copies its value
	 * into the code of any class that reads it, so a change here only reaches callers once they
	 * are recompiled.
	 */
	public final static int abc_action_bar_up_container=0x7f0d0001;
	public final static int abc_action_mode_bar=0x7f0d0004;
	public final static int abc_action_mode_close_item_material;
	public final static int abc_activity_chooser_view=0x7f0d0006;
	public final static int abc_activity_chooser_view_list_item=0x7f0d0007;
	public final static int abc_alert_dialog_button_bar_material=0x7f0d0008;
	public final static int abc_alert_dialog_material=0x7f0d0009;
	public final static int abc_alert_dialog_title_material=0x7f0d000a;
	public final static int abc_expanded_menu_layout;
	public final static int abc_dialog_title_material;
	public final static int abc_cascading_menu_item_layout;
	public final static int abc_list_menu_item_icon;
	public final static int abc_list_menu_item_radio;
	public final static int abc_list_menu_item_checkbox;
	public final static int abc_popup_menu_item_layout;
	public final static int abc_screen_content_include=0x7f0d0014;
	public final static int abc_screen_simple;
	public final static int abc_screen_simple_overlay_action_mode;
	public final static int abc_screen_toolbar;
	public final static int abc_list_menu_item_layout;
	public final static int abc_popup_menu_header_item_layout;
	public final static int abc_search_dropdown_item_icons_2line;
	public final static int abc_search_view;
	public final static int abc_select_dialog_material=0x7f0d001a;
	public final static int abc_tooltip;
	public final static int notification_action=0x7f0d005a;
	public final static int notification_action_tombstone=0x7f0d005b;
	public final static int notification_template_custom_big=0x7f0d0062;
	public final static int notification_template_icon_group=0x7f0d0063;
	public final static int notification_template_part_chronometer=0x7f0d0067;
	public final static int notification_template_part_time=0x7f0d0068;
	public final static int select_dialog_item_material=0x7f0d0069;
	public final static int select_dialog_multichoice_material=0x7f0d006a;
	public final static int select_dialog_singlechoice_material=0x7f0d006b;
	/**
	 * Java requires each blank final to be assigned exactly once in the static block. If one is
	 * left out, or assigned twice, compilation fails.
	 */
	public final static int support_simple_spinner_dropdown_item;
	
	/**
	 * Ids are set in both places and interleave: abc_action_bar_title_item gets 0x7f0d0000 here,
	 * while 0x7f0d0001 is set inline above. Check both places before reusing a value.
	 */
	static
	{
		// Fields set here are not compile-time constants, so other classes read them at run time.
		// Reading one first runs this block.
		abc_action_bar_title_item=0x7f0d0000;
		abc_action_mode_close_item_material=0x7f0d0005;
		abc_action_menu_layout=0x7f0d0003;
		abc_action_menu_item_layout=0x7f0d0002;
		abc_expanded_menu_layout=0x7f0d000d;
		abc_dialog_title_material=0x7f0d000c;
		abc_cascading_menu_item_layout=0x7f0d000b;
		abc_list_menu_item_icon=0x7f0d000f;
		abc_list_menu_item_radio=0x7f0d0011;
		abc_list_menu_item_checkbox=0x7f0d000e;
		abc_popup_menu_item_layout=0x7f0d0013;
		abc_screen_simple=0x7f0d0015;
		abc_screen_simple_overlay_action_mode=0x7f0d0016;
		abc_screen_toolbar=0x7f0d0017;
		abc_list_menu_item_layout=0x7f0d0010;
		abc_popup_menu_header_item_layout=0x7f0d0012;
		abc_search_dropdown_item_icons_2line=0x7f0d0018;
		abc_search_view=0x7f0d0019;
		abc_tooltip=0x7f0d001b;
		support_simple_spinner_dropdown_item=0x7f0d006d;
	}
}

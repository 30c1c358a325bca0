/*
 * Holds a fixed table of named int constants for other code to read as static fields. The class
 * has no methods and no mutable state. Every field is final and is set once, when the class is
 * initialized.
 */
package ly.count.dart.countly_flutter;

/**
 * Marked final so it cannot be subclassed, but no constructor is declared, so it can still be
 * instantiated.
 */
public final class DrawableResources {
	/**
	 * Fields with an initializer like this are compile-time constants, so Java copies their values
	 * into any class that uses them. Changing a number here needs those classes to be recompiled.
	 */
	public static final int common_full_open_on_phone=2131165276;
	public static final int common_google_signin_btn_icon_dark=2131165277;
	public static final int common_google_signin_btn_icon_dark_focused=2131165278;
	public static final int common_google_signin_btn_icon_dark_normal=2131165279;
	public static final int common_google_signin_btn_icon_dark_normal_background=2131165280;
	public static final int common_google_signin_btn_icon_disabled=2131165281;
	public static final int common_google_signin_btn_icon_light=2131165282;
	public static final int common_google_signin_btn_icon_light_focused=2131165283;
	public static final int common_google_signin_btn_icon_light_normal=2131165284;
	public static final int common_google_signin_btn_icon_light_normal_background=2131165285;
	public static final int common_google_signin_btn_text_dark=2131165286;
	public static final int common_google_signin_btn_text_dark_focused=2131165287;
	public static final int common_google_signin_btn_text_dark_normal=2131165288;
	public static final int common_google_signin_btn_text_dark_normal_background=2131165289;
	public static final int common_google_signin_btn_text_disabled=2131165290;
	public static final int common_google_signin_btn_text_light=2131165291;
	public static final int common_google_signin_btn_text_light_focused=2131165292;
	public static final int common_google_signin_btn_text_light_normal=2131165293;
	public static final int common_google_signin_btn_text_light_normal_background=2131165294;
	public static final int googleg_disabled_color_18=2131165302;
	public static final int googleg_standard_color_18=2131165303;
	/**
	 * This is a blank final with no initializer here. Unlike the other fields, it is not a
	 * compile-time constant, so users read it at run time rather than copying it in.
	 */
	public static final int ic_message;
	public static final int notification_action_background=2131165312;
	public static final int notification_bg=2131165313;
	public static final int notification_bg_low=2131165314;
	public static final int notification_bg_low_normal=2131165315;
	public static final int notification_bg_low_pressed=2131165316;
	public static final int notification_bg_normal=2131165317;
	public static final int notification_bg_normal_pressed=2131165318;
	public static final int notification_icon_background=2131165319;
	public static final int notification_template_icon_bg=2131165320;
	public static final int notification_template_icon_low_bg=2131165321;
	public static final int notification_tile_bg=2131165322;
	public static final int notify_panel_notification_icon_bg=2131165323;

	static {
		// A blank final must be assigned exactly once in a static initializer. Without this
		// assignment the class does not compile.
		ic_message = 2131165304;
	}
}

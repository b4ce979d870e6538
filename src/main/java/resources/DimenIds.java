/*
 * Holds integer identifiers for compat button, compat corner and notification dimensions as named
 * public static final fields, for code that refers to these dimensions by id. The class is final
 * and has no methods. Each value is a compile-time constant that Java copies into the code that
 * reads it, so a changed value reaches only callers that are recompiled.
 */
package resources;

public final class DimenIds {
    /**
     * The compat entries cover button insets and padding in both directions, the control corner,
     * and the largest size of a notification's large icon.
     */
    public static final int compat_button_inset_horizontal_material = 2131165276;
    public static final int compat_button_inset_vertical_material = 2131165277;
    public static final int compat_button_padding_horizontal_material = 2131165278;
    public static final int compat_button_padding_vertical_material = 2131165279;
    public static final int compat_control_corner_material = 2131165280;
    public static final int compat_notification_large_icon_max_height = 2131165281;
    public static final int compat_notification_large_icon_max_width = 2131165282;
    /**
     * The notification entries cover icon sizes, text sizes, margins and paddings used when laying
     * out notification content.
     */
    public static final int notification_action_icon_size = 2131165642;
    public static final int notification_action_text_size = 2131165643;
    public static final int notification_big_circle_margin = 2131165644;
    public static final int notification_content_margin_start = 2131165645;
    public static final int notification_large_icon_height = 2131165646;
    public static final int notification_large_icon_width = 2131165647;
    public static final int notification_main_column_padding_top = 2131165648;
    public static final int notification_media_narrow_margin = 2131165649;
    public static final int notification_right_icon_size = 2131165650;
    public static final int notification_right_side_padding_top = 2131165651;
    public static final int notification_small_icon_background_padding = 2131165652;
    public static final int notification_small_icon_size_as_large = 2131165653;
    public static final int notification_subtext_size = 2131165654;
    public static final int notification_top_pad = 2131165655;
    public static final int notification_top_pad_large_text = 2131165656;
}

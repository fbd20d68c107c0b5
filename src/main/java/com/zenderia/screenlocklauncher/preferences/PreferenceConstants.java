/*
 * Shared names for the preferences file and its keys, so code that writes settings and code that
 * reads them agree.
 */
package com.zenderia.screenlocklauncher.preferences;

public class PreferenceConstants {
    public static final String PREF_NAME = "my_preferences";
    public static final String PASSWORD = "password";
    /**
     * The stored key text differs from the constant's name, so existing data must be read through
     * this constant rather than a typed literal.
     */
    public static final String IS_PASSWORD_PROTECTED = "is_password_enable";
    public static final String BG_COLOR = "bg_color";
    public static final String BG_SELECTED_IMAGE_URI = "image_uri";
    public static final String BG_TYPE = "bg_type";
    public static final String BG_GALLERY = "bg_gallery";
    public static final String BG_SELECTED_COLOR = "color_selected";
    public static final String BG_DEFAULT = "bg_default";
}

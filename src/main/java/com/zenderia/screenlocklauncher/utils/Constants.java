/*
 * Static strings naming a web address and several application packages, including free and paid
 * variants of this launcher.
 */
package com.zenderia.screenlocklauncher.utils;

public class Constants {
    /**
     * These fields are not final, so any code can reassign them at runtime.
     */
    public static String WEB_URL = "http://www.developer.example/";

    public static String APP_PACKAGENAME_PAID = "com.zenderia.prem.screenlocklauncher";
    public static String APP_PACKAGENAME_FREE = "com.zenderia.screenlocklauncher";
    public static String BUZZINGDHOL_PACKAGENAME = "com.zenderia.buzzingdhol";
    public static String ANTIVIRUS_PACKAGENAME = "com.mobilespy.trackanyone";
    public static String TRACKANYONE_PACKAGENAME = "com.mobilespy.trackanyone";

}

/*
 * Process-wide static debug switches and values, read by other classes; booleans left unset
 * default to false.
 */
package com.ixriRen.tagReader.DebugSettings;

public class DebugSettings {
    public static boolean debugMode;
    public static boolean debugModePopup;
    public static int DEBUG_TIME = 99999999;
    public static boolean debugLogMod;
    public static boolean debugUsingHub;
    public static String uriHubTomCatServer = "http://203.0.113.10/hub/";
    public static boolean debugModeCom = false;
}

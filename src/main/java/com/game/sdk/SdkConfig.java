/*
 * Static settings for a server SDK: four built-in lists of server base URLs and the request paths
 * that are added after a chosen base URL. It also holds the currently selected host and a debug
 * switch.
 */
package com.game.sdk;

public class SdkConfig {
    /**
     * Starts as null, and nothing in this class ever assigns it.
     */
    public static String currentHost;

    /** Built-in server hosts */
    public static String[] releaseHosts = new String[]{
            "https://sdk-ns1.sdkhost.example/",
            "https://sdk-ns2.sdkhost.example/",
            "https://sdk-ns3.sdkhost.example/",
            "https://sdk-ns4.sdkhost.example/",
            "https://sdk-ns5.sdkhost.example/",
            "https://sdk.sdkhost.example/",
    };

    /**
     * Each URL ends in a slash, so a path such as initPath can be added to it directly.
     */
    public static String[] testHosts = new String[]{
            "http://sdk.ns1.ceshi.sdkhost.example/",
            "http://sdk.ns2.ceshi.sdkhost.example/",
            "http://sdk.ns3.ceshi.sdkhost.example/",
            "http://sdk.ns4.ceshi.sdkhost.example/",
            "http://sdk.ns5.ceshi.sdkhost.example/"
    };
    public static String[] altHosts = new String[]{
            "https://sdkapi-ns1.altapi.example/",
            "https://sdkapi-ns2.altapi.example/",
            "https://sdkapi-ns3.altapi.example/",
            "https://sdkapi-ns4.altapi.example/",
            "https://sdkapi-ns5.altapi.example/"
    };
    public static String[] backupHosts = new String[]{
            "http://sdkapi-ns1.backupapi.example/",
            "http://sdkapi-ns2.backupapi.example/",
            "http://sdkapi-ns3.backupapi.example/",
            "http://sdkapi-ns4.backupapi.example/",
            "http://sdkapi-ns5.backupapi.example/"
    };

    public static String apiModule = "msdk";
    /**
     * Built once, when the class is first loaded. Example: "index.php/" + "msdk" + "/init" gives
     * "index.php/msdk/init". Changing apiModule later does not rebuild these paths.
     */
    public static String initPath = "index.php/" + apiModule + "/init";
    public static String gameDataPath = "index.php/" + apiModule + "/game_data";
    public static String buoyInfoPath = "index.php/" + apiModule + "/get_buoy_info";
    /**
     * Defaults to false.
     */
    public static boolean debugMode = false;
}

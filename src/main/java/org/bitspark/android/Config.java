package org.bitspark.android;

/** The build's fixed settings. */
public class Config {
    /** Added to a username that names no domain of its own. */
    public static String accountSuffix = "@one";
    public static boolean showServicePeriod = true;
    public static String variant = "tv";
    public static boolean loginEnabled = true;
    /** The service stand-in on this machine; a run points elsewhere through {@link PrefKeys#BASE_URL}. */
    public static String baseUrl = "http://localhost:8089/";
    /** Columns of the VOD item grid. */
    public static int vodSpanCount = 5;
    /** VOD groups in a row above the items (else in a column beside them). */
    public static boolean vodHorizontal = true;
    /** How many times the restricted-group notice shows. */
    public static int restrictedHintLimit = 3;
    /** Sent with each catalog request. */
    public static String headerValue = "one-digital-tv";
    public static String versionName = "1.0";
    public static String apiKey = "";
    /** The parental password that opens restricted groups. */
    public static String lockPassword = "0000";
    /** Start the app when the device starts, until the settings say otherwise. */
    public static boolean defaultAutoStart = false;
    /** Index of the player that the settings offer first. */
    public static int defaultPlayer = 0;
    /** The settings offer the VOD connection type. */
    public static boolean vodConnTypeEnabled = false;
}

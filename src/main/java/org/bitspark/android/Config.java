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
}

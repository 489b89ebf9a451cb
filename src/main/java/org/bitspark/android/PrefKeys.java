package org.bitspark.android;

/** Keys of the values kept in the app's preferences. */
public class PrefKeys {
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    /** 0: not logged in, 1: username and password, 2: device id. */
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_ERROR = "login_error";
    /** The service's base address; where unset, {@link Config#baseUrl}. */
    public static final String BASE_URL = "base_url";
    /** The parental password that the settings set; where unset, {@link Config#lockPassword}. */
    public static final String LOCK_PASSWORD = "lock_password";
}

/*
 * Turns the login answer's JSON into plain fields. The service block is optional and leaves
 * service null when missing. The user block and its user_name are required, and parse throws
 * JSONException if either is absent.
 */
package org.bitspark.android.beans;

import org.json.JSONException;
import org.json.JSONObject;

/** The account and the service that the login answer describes. */
public class AuthInfo {

    public Service service;
    public User user;

    public static class Service {
        public String name;
        public String reseller;
        public String telephone;
        public String website;
        /** 1: a demo service. */
        public int type;
    }

    public static class User {
        public String user_name;
        /** -1: registered, 0: disabled, 1: enabled. */
        public int user_status;
        /** End of the service period in milliseconds; 0 for none. */
        public long EndTime;
    }

    public static AuthInfo parse(JSONObject json) throws JSONException {
        AuthInfo info = new AuthInfo();
        JSONObject s = json.optJSONObject("service");
        if (s != null) {
            info.service = new Service();
            info.service.name = s.optString("name");
            info.service.reseller = s.optString("reseller");
            info.service.telephone = s.optString("telephone");
            info.service.website = s.optString("website");
            // Missing service fields become empty strings and 0, so a missing type reads as not a
            // demo.
            info.service.type = s.optInt("type");
        }
        JSONObject u = json.getJSONObject("user");
        info.user = new User();
        info.user.user_name = u.getString("user_name");
        // A missing status counts as enabled (1), and a missing EndTime becomes 0, meaning no end.
        info.user.user_status = u.optInt("user_status", 1);
        info.user.EndTime = u.optLong("EndTime");
        return info;
    }
}

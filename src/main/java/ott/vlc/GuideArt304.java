/* Whether an event shows the artwork that the service gives it (LiveGuide197) in place of the drawn one. */
package ott.vlc;

import org.json.JSONObject;

public final class GuideArt304 {
    private GuideArt304() {}

    public static boolean applies(JSONObject event) {
        return event != null && LiveGuide197.art(event, false) != event;
    }
}

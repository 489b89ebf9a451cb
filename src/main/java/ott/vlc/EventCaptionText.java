/* The caption of an event card: its competition, or its sport when it has none. */
package ott.vlc;

import org.json.JSONObject;

public final class EventCaptionText {
    private EventCaptionText() {}

    public static String label(JSONObject item) {
        return EventStyle204.label(item);
    }
}

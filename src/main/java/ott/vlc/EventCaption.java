/*
 * An event's picture frame: artwork gives the layer that the artwork is drawn into, and attach
 * puts the caption (the competition and time) over its bottom edge in the accent colour.
 */
package ott.vlc;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class EventCaption {
    private EventCaption() {}

    public static FrameLayout artwork(FrameLayout frame) {
        FrameLayout art = new FrameLayout(frame.getContext());
        frame.addView(art, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return art;
    }

    public static void attach(FrameLayout frame, JSONObject event, boolean hero, int color) {
        TextView caption = new TextView(frame.getContext());
        String time = event.optString("time");
        caption.setText(EventCaptionText.label(event) + (time.isEmpty() ? "" : " · " + time));
        caption.setTextColor(color);
        caption.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        caption.setTextSize(hero ? 20 : 14);
        caption.setSingleLine(true);
        caption.setEllipsize(TextUtils.TruncateAt.END);
        caption.setBackgroundColor(0xcc07101d);
        caption.setPadding(12, 4, 12, 4);
        caption.setFocusable(false);
        frame.addView(caption, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}

/*
 * Builds, in code and with no layout file, the text view that each VOD list row shows.
 */
package u5;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.one.digital.app.R;

/** The focusable text entry that the VOD lists show. */
public final class ListText {
    public static TextView create(Context context) {
        TextView text = new TextView(context);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Plain pixels, not dp, so the padding does not scale with screen density.
        text.setPadding(24, 12, 24, 12);
        // Focusable so key navigation can move onto the row.
        text.setFocusable(true);
        text.setBackgroundResource(R.drawable.button_bg);
        text.setTextColor(context.getResources().getColor(R.color.user_center_txt_color, null));
        return text;
    }
}

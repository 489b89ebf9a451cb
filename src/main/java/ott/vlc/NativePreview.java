/*
 * The live channel list's preview surface: a video surface draws through the views above it, so
 * it hides while another section (the sports guide) covers the list, and shows again when the list
 * plays a preview.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;

import com.one.digital.app.R;

public final class NativePreview {
    private NativePreview() {}

    public static void hide(Activity a) {
        View preview = a.findViewById(R.id.channel_preview);
        if (preview != null) preview.setVisibility(View.INVISIBLE);
    }

    public static void show(View preview) {
        preview.setVisibility(View.VISIBLE);
    }
}

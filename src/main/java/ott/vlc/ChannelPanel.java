/*
 * A channel row of the zapping panel: its logo view names the channel.
 */
package ott.vlc;

import android.view.View;

import com.one.digital.app.R;

final class ChannelPanel {
    private ChannelPanel() {}

    static void bindRow(View row, Object item) {
        View logo = row.findViewById(R.id.channel_logo);
        if (logo != null) logo.setContentDescription(ChannelTools.name(item));
    }
}

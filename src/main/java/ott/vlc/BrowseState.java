/*
 * The live channel list of a home screen, looked up by the field that holds it, and its group.
 */
package ott.vlc;

import android.app.Activity;
import android.widget.ListView;

import org.bitspark.android.beans.Group;

public final class BrowseState {
    private BrowseState() {}

    /** The list view held in the host's named field, or null. */
    public static ListView list(Activity host, String field) {
        Object v = ChannelTools.field(host, field);
        return v instanceof ListView ? (ListView) v : null;
    }

    /** The id of the group whose channels the list shows (its tag), -1 if unknown. */
    public static int group(ListView list) {
        Object tag = list == null ? null : list.getTag();
        return tag instanceof Group ? ((Group) tag).id : tag instanceof Integer ? (Integer) tag : -1;
    }

    /** Opens the channel chosen in the host's list full screen, as choosing it in the list does. */
    public static void fullscreen(Activity host) {
        ListView list = list(host, "X");
        int position = list == null ? -1 : list.getSelectedItemPosition();
        if (position >= 0) list.performItemClick(list.getSelectedView(), position, list.getItemIdAtPosition(position));
    }

    /** Shows the host's channel list again after a full-screen view over it. */
    public static void restore(Activity host) {
        ListView list = list(host, "X");
        if (list != null) list.setVisibility(android.view.View.VISIBLE);
    }
}

/*
 * remember caches the trimmed name of the group stored under groupId in Pages.groups. title
 * prefers that cached name, then reads the group list held in the channel source's field W, and
 * otherwise falls back to CANALES. Errors in either path are swallowed.
 */
package ott.vlc;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;

import org.bitspark.android.beans.Group;

import settings.Pages;

// Keeps the active folder/group name available for the VLC TV zapping panel.
public final class ZappingFolder300 {
    static String current;
    public static void remember(Pages currentPages, int groupId) {
        try {
            if (currentPages == null || currentPages.groups == null) return;
            Object groupItem = currentPages.groups.get(groupId);
            if (Group.class.isInstance(groupItem)) {
                String raw = ((Group) groupItem).name;
                String clean = raw == null ? "" : raw.trim();
                // Blank or null names leave the previously cached name in place.
                if (clean.length() > 0) current = clean;
            }
        } catch (Exception ignored) { }
    }
    public static String title() {
        // Nothing shown here clears current, so once a name is cached the list lookup below is not
        // reached again.
        if (current != null && current.length() > 0) return current;
        try {
            Object currentSource = ChannelTools.source.get();
            if (currentSource == null) return "CANALES";
            ListView live = ChannelTools.channels(currentSource);
            if (live == null) return "CANALES";
            int groupId = BrowseState.group(live);
            Object groupsObject = ChannelTools.field(currentSource, "W");
            if (groupsObject instanceof ListView) {
                ListView groupsList = (ListView) groupsObject;
                ListAdapter groupsAdapter = groupsList.getAdapter();
                if (groupsAdapter != null) {
                    // The list's selected group wins; without a selection, the group whose id
                    // matches the live channel list's group is used.
                    int selected = groupsList.getSelectedItemPosition();
                    if (selected >= 0) {
                        Object item = groupsAdapter.getItem(selected);
                        if (Group.class.isInstance(item)) {
                            String name = ((Group) item).name;
                            if (name != null && name.trim().length() > 0) return name.trim();
                        }
                    }
                    for (int index = 0; index < groupsAdapter.getCount(); index += 1) {
                        Object item = groupsAdapter.getItem(index);
                        if (Group.class.isInstance(item) && ((Group) item).id == groupId) {
                            String name = ((Group) item).name;
                            // The first id match ends the search and returns CANALES when its name
                            // is blank.
                            return name == null || name.trim().length() == 0 ? "CANALES" : name.trim();
                        }
                    }
                }
            }
        } catch (Exception ignored) { }
        return "CANALES";
    }
}

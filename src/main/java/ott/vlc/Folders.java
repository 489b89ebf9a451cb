/*
 * The catalogue folders that this device keeps out of lists, by id: kind 1 for top-level groups,
 * kind 2 for the groups (folders) under them; kept in the preferences "ott_folders".
 */
package ott.vlc;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class Folders {

    private Folders() {}

    public static Set<String> hidden(Context c, int kind) {
        return new HashSet<String>(c.getSharedPreferences("ott_folders", 0).getStringSet("hidden" + kind, new HashSet<String>()));
    }
}

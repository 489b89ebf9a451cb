/*
 * Keeps a snapshot of favorites and history in a private file stamped with the app version, and
 * restores it after the version rises, but only when both stores are empty. save writes a temp
 * file, syncs it and renames it over the guard. recover reads the single line, checks that it came
 * from an older build and validates it with BackupStore. It then restores the data and saves
 * again, so the guard carries the current build.
 */
package ott.vlc;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/** Copia de favoritos e historial, escrita de forma atómica, para recuperarlos tras una actualización. */
public final class DataGuard302 {
    private static final String FILE = "ott_gold_update_guard_v1.json";

    public static void recover(Context context) {
        try {
            if (context == null) return;
            // A missing file throws and is ignored.
            FileInputStream stream = context.openFileInput(FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            // JSONObject.toString produces no line breaks, so one line holds the whole snapshot.
            String text = reader.readLine();
            reader.close();
            if (text == null) return;
            JSONObject guard = new JSONObject(text);
            int build = guard.optInt("guard_build", -1);
            // For example, with guard_build 40 and current version 41, recovery proceeds. A guard
            // of 41, or a missing one, stops. Because save stamps the current version, this
            // restore runs at most once per build.
            if (build <= 0 || build >= AppUpdates.version(context)) return;
            String scope = BackupStore.scope();
            // If validate throws, the catch ends recovery before anything is restored.
            BackupStore.validate(text.getBytes("UTF-8"), scope);
            // Existing favorites or history are never overwritten.
            if (!BackupStore.favorites(context).isEmpty() || !Resume.all(context, scope).isEmpty()) return;
            if (guard.getJSONArray("favorites").length() + guard.getJSONArray("history").length()
                    > 0) {
                BackupStore.restore(context, guard);
                save(context);
            }
        } catch (Exception ignored) {}
    }

    public static void save(Context context) {
        try {
            if (context == null) return;
            JSONObject snapshot = BackupStore.snapshot(context);
            if (snapshot.getJSONArray("favorites").length() + snapshot.getJSONArray("history").length()
                    <= 0) return;
            snapshot.put("guard_build", AppUpdates.version(context));
            byte[] data = snapshot.toString().getBytes("UTF-8");
            // A snapshot over 2 MiB is not written, and the previous guard stays in place.
            if (data.length > 2 * 1024 * 1024) return;
            String temp = "ott_gold_update_guard_v1.tmp";
            FileOutputStream out = context.openFileOutput(temp, Context.MODE_PRIVATE);
            try {
                out.write(data);
                out.flush();
                // Syncing before the rename makes sure the new contents are on disk before they
                // replace the old guard.
                out.getFD().sync();
            } finally {
                out.close();
            }
            File dir = context.getFilesDir();
            new File(dir, temp).renameTo(new File(dir, FILE));
        } catch (Exception ignored) {}
    }
}

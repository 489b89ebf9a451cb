/*
 * The live channel queue that the player and the zapping panel move through: queue holds the
 * channels of the list they were chosen from (recorded under queueScope), source the screen that
 * holds that list, and open starts the player on a channel. queued keeps a channel chosen inside
 * the player for the list to open once the player has closed.
 */
package ott.vlc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class ChannelTools {
    public static ArrayList<Object> queue;
    public static String queueScope;
    public static WeakReference<Object> source = new WeakReference<Object>(null);
    public static Object queued;
    /** The id of the channel last opened, -1 for none. */
    static int playing = -1;

    private ChannelTools() {}

    public static Activity activity(Object source) {
        if (source instanceof Activity) return (Activity) source;
        if (source instanceof Fragment) return ((Fragment) source).getActivity();
        return null;
    }

    /** True when the host is the screen whose channel list the queue came from. */
    public static boolean live(Activity host) {
        return host != null && queue != null && activity(source.get()) == host;
    }

    public static int playing(Activity host) {
        return playing;
    }

    public static int chid(Object item) {
        return item instanceof ChannelBean ? ((ChannelBean) item).getChid() : -1;
    }

    public static String name(Object item) {
        return item instanceof ChannelBean ? ((ChannelBean) item).getName().getInit() : String.valueOf(item);
    }

    /** Starts the player on the channel's first source; false when it has none. */
    public static boolean open(Activity host, Object item) {
        if (!(item instanceof ChannelBean)) return false;
        List<ChannelBean.SourcesBean> sources = ((ChannelBean) item).getSources();
        if (sources.isEmpty()) return false;
        playing = chid(item);
        Bridge.open(host, new Intent(host, PlayerActivity.class).putExtra("url", sources.get(0).getAddress())
                .putExtra("title", name(item)));
        return true;
    }

    /**
     * Zaps to the next allowed channel before (-1) or after (1) the playing one, wrapping around the
     * queue: the player closes and the channel list opens the queued channel.
     */
    public static void next(PlayerActivity player, int step) {
        if (queue == null || queue.isEmpty()) return;
        int at = 0, size = queue.size();
        for (int i = 0; i < size; i++) if (chid(queue.get(i)) == playing) at = i;
        for (int n = 1; n < size; n++) {
            Object item = queue.get(((at + step * n) % size + size) % size);
            if (allowed(item)) {
                queued = item;
                player.finish();
                return;
            }
        }
    }

    /** A restricted channel is allowed once the parental password has opened the restricted content. */
    public static boolean allowed(Object item) {
        if (!Spark.restricted || Spark.restrictedUnlocked || !(item instanceof ChannelBean)) return true;
        for (ChannelBean.SourcesBean s : ((ChannelBean) item).getSources()) if (s.isRestrictedAccess()) return false;
        return true;
    }

    /** An information panel on what the player plays. */
    public static void diagnostic(final PlayerActivity player) {
        long time = player.player == null ? 0 : player.player.getTime(), length = player.player == null ? 0 : player.player.getLength();
        final Panels p = new Panels(player, "Información", player.url + "\n" + (player.ready ? "Reproduciendo" : "Cargando")
                + " · " + player.clock(time) + " / " + player.clock(length));
        p.show(p.add("Aceptar", new Runnable() { public void run() { p.dialog.dismiss(); player.show(); } }));
    }

    /** Channel up and down zap while the player plays a live channel. */
    public static boolean key(PlayerActivity player, KeyEvent key) {
        int code = key.getKeyCode();
        if (code != KeyEvent.KEYCODE_CHANNEL_UP && code != KeyEvent.KEYCODE_CHANNEL_DOWN) return false;
        if (!live(Bridge.host.get())) return false;
        if (key.getAction() == KeyEvent.ACTION_DOWN && key.getRepeatCount() == 0) next(player, code == KeyEvent.KEYCODE_CHANNEL_UP ? 1 : -1);
        return true;
    }

    /** The source screen's channel list. */
    public static ListView channels(Object source) {
        Activity a = activity(source);
        return a == null ? null : BrowseState.list(a, "X");
    }

    /** The value of the named field of the object, or null. */
    public static Object field(Object owner, String name) {
        for (Class<?> c = owner == null ? null : owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}

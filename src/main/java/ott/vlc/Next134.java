/*
 * Picks the next episode of the channel being watched and offers it in three ways: a button on a
 * panel, a dialog when the VLC player ends, or a dialog when a playback sample reports that the
 * episode is nearly done. Channel beans are read through reflection and cached by channel id, and
 * each call first runs account(), so all three maps are emptied whenever Resume.scope() changes.
 * vlcEnded stores the chosen episode in pending under the parent activity and finishes the player.
 * returned() later removes it from pending and opens it once the bridge is idle.
 */
package ott.vlc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class Next134 {
    /**
     * Kept in insertion order and capped at 40 by remember(); putting an id that is already cached
     * replaces its bean but keeps its old place in the eviction order.
     */
    static final LinkedHashMap<Integer, Object> beans = new LinkedHashMap<Integer, Object>();
    /**
     * Weak keys, so an entry for a destroyed activity does not keep that activity alive.
     */
    static final WeakHashMap<Activity, Progress> pending = new WeakHashMap<Activity, Progress>();
    /**
     * Sessions that have already shown the next-episode dialog, so that each session offers it at
     * most once.
     */
    static final WeakHashMap<Object, Boolean> offered = new WeakHashMap<Object, Boolean>();
    static String account;
    static Object invoke(Object bean, String method) throws Exception { return bean.getClass().getMethod(method).invoke(bean); }
    /**
     * When the current scope does not match the stored one, all cached beans, pending episodes and
     * offer marks are dropped before the new scope is recorded.
     */
    static void account() { String scope = Resume.scope(); if (!Rules134.sameScope(scope, account)) { beans.clear(); pending.clear(); offered.clear(); account = scope; } }
    /**
     * Ignored while no scope is set, and any reflection failure is swallowed. Eviction removes the
     * oldest inserted key: storing a 41st distinct chid drops the first one stored.
     */
    public static synchronized void remember(Object bean) { try { account(); if (account == null || bean == null) return; Poster141.remember(bean); int id = ((Number) invoke(bean, "getChid")).intValue(); beans.put(Integer.valueOf(id), bean); while (beans.size() > 40) beans.remove(beans.keySet().iterator().next()); } catch (Exception ignored) {} }
    /**
     * Offers only for types BSVOD and STATIC, for a cached bean whose getLevel() is not positive,
     * and for at least two sources. EpisodeProgress370.next returns an index into the parallel
     * ids/labels arrays, or a negative number when there is no next episode. A null address
     * becomes the text "null" through String.valueOf, so that text is rejected as well. The result
     * keeps the scope, chid, name and type and takes the chosen source's id, label and address.
     */
    static synchronized Progress next(final Progress progress) { try { account(); if (progress == null || !Rules134.sameScope(progress.scope, account) || (!"BSVOD".equals(progress.type) && !"STATIC".equals(progress.type))) return null; Object bean = beans.get(Integer.valueOf(progress.chid)); if (bean == null || ((Number) invoke(bean, "getLevel")).intValue() > 0) return null; List<?> sources = (List<?>) invoke(bean, "getSources"); if (sources == null || sources.size() < 2) return null; String[] ids = new String[sources.size()]; String[] labels = new String[sources.size()]; for (int i = 0; i < sources.size(); i++) { ids[i] = String.valueOf(invoke(sources.get(i), "getId")); labels[i] = String.valueOf(invoke(sources.get(i), "getSubTitle")); } int choice = EpisodeProgress370.next(ids, labels, progress.subId, progress.episode); if (choice < 0) return null; String address = String.valueOf(invoke(sources.get(choice), "getAddress")); if (address.length() == 0 || address.equals("null")) return null; Progress next = new Progress(); next.scope = progress.scope; next.chid = progress.chid; next.name = progress.name; next.type = progress.type; next.subId = ids[choice]; next.episode = labels[choice]; next.address = address; next.key = Progress.keyFor(next); return next; } catch (Exception ignored) { return null; } }
    /**
     * The scope is checked again at click time, because the account may have changed while the
     * panel was open.
     */
    public static void add(final Panels panel, final Activity host, final Progress progress) { final Progress next = next(progress); if (next == null) return; panel.add("▶ Siguiente episodio · " + next.episode, new Runnable() { public void run() { if (!Rules134.sameScope(progress.scope, Resume.scope())) return; panel.dialog.dismiss(); Resume.open(host, next, 0L); }}); }
    /**
     * Returns true only when the dialog was shown. The caller gets false when there is no session,
     * no next episode, or no live parent, and on any exception.
     */
    public static boolean vlcEnded(final Activity host) {
        try {
            Resume.Session session = Resume.vlcSession(host);
            if (session == null || offered.containsKey(session)) return false;
            final Progress next = next(session.record);
            final Activity parent = session.host.get();
            if (next == null || parent == null || parent.isFinishing()) return false;
            // The session is marked before the dialog appears, so a second end event cannot open
            // another dialog.
            offered.put(session, Boolean.TRUE);
            // Every button finishes the player. Only the positive button, and only if the scope
            // still matches, leaves the episode in pending for the parent's returned() call.
            AlertDialog dialog = new AlertDialog.Builder(host).setTitle("Episodio terminado").setMessage("¿Quieres ver el siguiente?\n" + next.episode).setPositiveButton("Siguiente episodio", new DialogInterface.OnClickListener() { public void onClick(DialogInterface value, int button) { if (Rules134.sameScope(next.scope, Resume.scope())) pending.put(parent, next); host.finish(); }}).setNegativeButton("Volver", new DialogInterface.OnClickListener() { public void onClick(DialogInterface value, int button) { host.finish(); }}).create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() { public void onCancel(DialogInterface value) { host.finish(); }});
            dialog.show();
            // Gives the "next" button focus, so a remote's OK key picks it by default.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
            return true;
        } catch (Exception exception) { return false; }
    }
    /**
     * Polls on the decor view while Bridge.active is true. attempts is raised before it is
     * compared, so there are at most 40 runs spaced 50 ms apart, which is about 1.95 s. After that
     * the episode is dropped without opening anything, because it has already been removed from
     * pending.
     */
    public static void returned(final Activity host) { final Progress next = pending.remove(host); if (next == null) return; host.getWindow().getDecorView().post(new Runnable() { int attempts; public void run() { try { if (host.isFinishing() || !Rules134.sameScope(next.scope, Resume.scope())) return; boolean active = Class.forName("ott.vlc.Bridge").getField("active").getBoolean(null); if (active) { if (++attempts < 40) host.getWindow().getDecorView().postDelayed(this, 50L); return; } Resume.open(host, next, 0L); } catch (Exception ignored) { Diagnostics134.event("NEXT_PLAY_FAIL"); }}}); }
    /**
     * Reads the session's private record and host fields by reflection. The dialog is offered only
     * when the host's current metadata key still equals the record's key, so a sample from an
     * episode that has since changed is ignored. The dialog opens the next episode in place rather
     * than finishing the host.
     */
    public static void sample(final Object session, long position, long length, boolean completed) { if (!Rules134.shouldOffer(completed, position, length) || offered.containsKey(session)) return; try { boolean active = Class.forName("ott.vlc.Bridge").getField("active").getBoolean(null); if (active) return; Field recordField = session.getClass().getDeclaredField("record"); recordField.setAccessible(true); Progress expected = (Progress) recordField.get(session); Field hostField = session.getClass().getDeclaredField("host"); hostField.setAccessible(true); @SuppressWarnings("unchecked") WeakReference<Activity> ref = (WeakReference<Activity>) hostField.get(session); final Activity host = ref.get(); if (host == null || host.isFinishing()) return; Progress current = Resume.metadata(host); if (current == null || !current.key.equals(expected.key)) return; final Progress next = next(expected); if (next == null) return; offered.put(session, Boolean.TRUE); new AlertDialog.Builder(host).setTitle("Episodio terminado").setMessage("¿Quieres ver el siguiente?\n" + next.episode).setPositiveButton("Siguiente episodio", new DialogInterface.OnClickListener() { public void onClick(DialogInterface value, int button) { if (Rules134.sameScope(next.scope, Resume.scope())) Resume.open(host, next, 0L); }}).setNegativeButton("Volver", null).show(); } catch (Exception ignored) {} }
}

/*
 * Shows one channel-zapping overlay at a time, kept in static fields shared by every host
 * activity. key routes remote keys: with no panel, a DPAD_LEFT press opens it. While it shows, up
 * and down move the highlight, OK or Enter picks a channel, and right or Back closes it. show
 * builds a left-anchored column over the content frame from ChannelTools.queue. Picking inside
 * PlayerActivity stores the channel, sets reopen and finishes the activity, so maybeReopen on the
 * next PlayerActivity shows the panel again.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.one.digital.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.bitspark.android.Spark;

// TV-style zapping panel over the player. Back closes the panel before the player.
public final class ZappingPremium {
    private static Activity owner; private static LinearLayout panel; private static ListView list;
    /**
     * pendingKeyUp holds the code of the key whose press picked a channel or closed the panel; its
     * release, arriving after the panel is gone, is swallowed instead of reaching the host.
     */
    static int selected; private static boolean reopen; private static int pendingKeyUp;
    static boolean agendaPlayback; // Set while Agenda owns playback; the panel stays closed meanwhile.

    /**
     * Order matters: Media3 fullscreen allows at once and PlayerActivity always allows. A Spark
     * host with no open Mini101 session of its own is allowed unless Spark.restricted, and with
     * such a session only a full flow allows. Other hosts are refused.
     */
    public static boolean allowed(Activity host) {
        boolean media3Fullscreen = media3Fullscreen(host);
        if (media3Fullscreen != false) return media3Fullscreen;
        if (host instanceof PlayerActivity) return true;
        if (Spark.class.isInstance(host)) {
            Mini101.Session session = Mini101.session;
            if (session == null || session.activity != host || session.closed) {
                return Spark.restricted == false;
            }
            return session.flow != null && session.flow.full;
        }
        return false;
    }

    public static void destroyed(PlayerActivity destroyed) { if (owner == destroyed) hide(); }

    public static boolean key(Activity host, KeyEvent event) {
        // Agenda playback ignores zapping until it is closed.
        if (agendaPlayback) { if (panel != null) hide(); return false; }
        // A host that may no longer zap closes any open panel and forgets the pending release.
        int code = event.getKeyCode(); if (allowed(host) == false) { hide(); pendingKeyUp = 0; return false; }
        if (panel == null) {
            if (pendingKeyUp == code && event.getAction() == KeyEvent.ACTION_UP) { pendingKeyUp = 0; return true; }
            if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                // PlayerActivity only needs to be not closing; other hosts need a live channel
                // playing and, unless Bridge.active, a visible main_vp page.
                if (host instanceof PlayerActivity) { if (((PlayerActivity) host).closing) return false; }
                else {
                    if (ChannelTools.live(host) == false || ChannelTools.playing(host) <= 0) return false;
                    if (Bridge.active == false) {
                        View page = host.findViewById(R.id.main_vp);
                        if (page == null || page.isShown() == false) return false;
                    }
                }
                // Only the press opens the panel; once it shows, the matching release is consumed
                // by the branch below.
                if (event.getAction() == KeyEvent.ACTION_DOWN) return show(host);
            }
            return false;
        }
        // While the panel is open every key event is consumed, including releases and unhandled
        // codes, so none reach the host.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
        if (code == KeyEvent.KEYCODE_DPAD_UP) move(-1);
        else if (code == KeyEvent.KEYCODE_DPAD_DOWN) move(1);
        else if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) { pendingKeyUp = code; select(selected); }
        else if (code == KeyEvent.KEYCODE_DPAD_RIGHT || code == KeyEvent.KEYCODE_BACK) { pendingKeyUp = code; hide(); }
        return true;
    }

    private static void move(int delta) {
        int next = selected + delta;
        // Out-of-range moves are dropped: at index 0 up does nothing, and on the last channel down
        // does nothing.
        if (next < 0 || ChannelTools.queue == null || next >= ChannelTools.queue.size()) return;
        selected = next;
        if (list == null) return;
        list.setSelection(next); list.setItemChecked(next, true);
        ListAdapter adapter = list.getAdapter();
        // Refreshing the adapter repaints the row backgrounds, which getView derives from
        // selected.
        if (BaseAdapter.class.isInstance(adapter)) ((BaseAdapter) adapter).notifyDataSetChanged();
    }

    public static void select(int index) {
        Activity host = owner; if (host == null || ChannelTools.queue == null || index < 0 || index >= ChannelTools.queue.size()) return;
        WeakReference<Object> sourceRef = ChannelTools.source; if (sourceRef == null) return;
        Object source = sourceRef.get(); if (source == null) return;
        Activity panelBridge = ChannelTools.activity(source); if (panelBridge == null) return;
        Object item = ChannelTools.queue.get(index);
        int current = ChannelTools.playing(panelBridge);
        // Choosing the channel already playing just closes the panel.
        if (ChannelTools.chid(item) == current) { hide(); return; }
        if (PlayerActivity.class.isInstance(host)) {
            // The player is finished rather than switched in place; ChannelTools.queued keeps the
            // choice, and reopen makes maybeReopen show the panel again.
            ChannelTools.queued = item; reopen = true; hide(); host.finish();
        } else if (ChannelTools.open(panelBridge, item)) {
            // selected moves only when open reports success.
            selected = index;
            if (list != null) {
                list.setSelection(index); list.setItemChecked(index, true);
                ListAdapter adapter = list.getAdapter();
                if (BaseAdapter.class.isInstance(adapter)) ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    public static void maybeReopen(PlayerActivity freshHost) { if (reopen) { reopen = false; show(freshHost); } }
    public static boolean show(Activity host) {
        // An existing panel counts as shown and is not rebuilt, whatever host asks.
        if (host == null) return false; if (agendaPlayback) return false; if (allowed(host) == false) return false; if (panel != null) return true;
        if (ChannelTools.queue == null || ChannelTools.queue.size() < 2) return false;
        // A queue recorded under another Resume scope is not offered.
        String scope = ChannelTools.queueScope; if (scope != null && scope.equals(Resume.scope()) == false) return false;
        WeakReference<Object> sourceRef = ChannelTools.source; if (sourceRef == null) return false;
        Object source = sourceRef.get(); if (source == null) return false;
        Activity bridge = ChannelTools.activity(source); if (bridge == null || ChannelTools.live(bridge) == false) return false;
        int current = ChannelTools.playing(bridge), tracked = 0; ArrayList<String> names = new ArrayList<String>();
        // tracked becomes the index of the last item with the playing channel id, or 0 when none
        // match.
        for (int i = 0; i < ChannelTools.queue.size(); i += 1) { Object item = ChannelTools.queue.get(i); if (ChannelTools.chid(item) == current) tracked = i; names.add(ChannelTools.name(item)); }
        owner = host; selected = tracked;
        LinearLayout right = new LinearLayout(host); panel = right; right.setOrientation(LinearLayout.VERTICAL);
        right.setBackgroundColor(0xED101820); right.setFocusableInTouchMode(true);
        // Width is 34% of the screen, truncated, so a screen 1920 px wide gives 652 px.
        int width = (int) (0.34F * host.getResources().getDisplayMetrics().widthPixels);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        View root = host.getWindow().getDecorView().findViewById(android.R.id.content);
        if (root instanceof FrameLayout == false) return false;
        FrameLayout frame = (FrameLayout) root;
        // Keep the panel above the Media3 fullscreen view.
        if (media3Fullscreen(host)) right.setTranslationZ(128f);
        frame.addView(right, params);
        TextView title = new TextView(host); title.setText(ZappingFolder300.title()); title.setTextColor(0xFF6CE6FF); title.setTextSize(22); title.setGravity(Gravity.CENTER); title.setPadding(22, 22, 22, 22);
        right.addView(title);
        list = new ListView(host);
        // Each call builds a fresh row, ignoring the recycled view, from items read straight from
        // ChannelTools.queue; the highlighted background follows the static selected, not the
        // list's checked state.
        list.setAdapter(new ArrayAdapter<Object>(host, android.R.layout.simple_list_item_1, ChannelTools.queue) {
            public View getView(int index, View recycled, ViewGroup parent) {
                Object item = getItem(index); Context context = getContext();
                LinearLayout row = new LinearLayout(context); row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(9, 8, 9, 8); row.setBackgroundColor(selected == index ? 0xFF4B3C16 : 0);
                ImageView logo = new ImageView(context); logo.setId(R.id.channel_logo);
                row.addView(logo, new LinearLayout.LayoutParams(56, 48));
                TextView text = new TextView(context); text.setText(ChannelTools.name(item)); text.setTextColor(Color.WHITE); text.setTextSize(17);
                text.setMaxLines(2); text.setPadding(10, 0, 0, 0);
                row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ChannelPanel.bindRow(row, item);
                return row;
            }
        });
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE); list.setSelector(new ColorDrawable(0xFF42BFFF)); list.setCacheColorHint(Color.TRANSPARENT);
        right.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> ignored, View clicked, int index, long id) { select(index); }
        });
        TextView hint = new TextView(host); hint.setText("↑↓ Elegir   OK Cambiar\n→ / Atrás Cerrar"); hint.setTextColor(0xFFBBBBBB); hint.setTextSize(13); hint.setGravity(Gravity.CENTER); hint.setPadding(10, 10, 10, 10);
        // Focus and the checked state start on the playing channel.
        right.addView(hint); list.requestFocus(); list.setSelection(tracked); list.setItemChecked(tracked, true);
        return true;
    }

    private static boolean media3Fullscreen(Activity host) {
        // Media3 is asked only when it is enabled.
        boolean jarAvailable = Media3Choice.enabled(host);
        return jarAvailable && Media3Choice.invoke(host, "zappingAllowed", null);
    }

    public static void nativeModeChanged(Activity host, boolean confirmed) {
        // Leaving Spark for the native player hides the panel; the delayed check moves focus
        // back to the channel list when nothing usable holds it.
        if (confirmed == false || allowed(host)) return;
        hide();
        pendingKeyUp = 0;
        View root = host.findViewById(R.id.main_vp);
        if (root == null) return;
        // The 250 ms delayed check holds the activity through a WeakReference, so the pending
        // runnable does not keep it from being collected.
        root.postDelayed(new Runnable() {
            private final WeakReference alive = new WeakReference(host);
            public void run() {
                Object currentObject = alive.get(); if (Activity.class.isInstance(currentObject) == false) return;
                Activity currentHost = (Activity) currentObject;
                // Rechecked after the delay because the activity may have finished or become
                // allowed again.
                if (currentHost.isFinishing() || ZappingPremium.allowed(currentHost)) return;
                BrowseState.restore(currentHost);
                View focused = currentHost.getCurrentFocus();
                // A visible, focusable view that already has focus is kept.
                if (focused != null && focused.isFocusable() && focused.isShown()) return;
                ListView live = BrowseState.list(currentHost, "X");
                if (live != null && live.isShown()) live.requestFocus();
            }
        }, 250L);
    }

    public static void hide() {
        // Works with nothing shown, and clearing owner also makes showing false for every host.
        View old = panel; if (old != null && old.getParent() instanceof ViewGroup) ((ViewGroup) old.getParent()).removeView(old);
        panel = null; list = null; owner = null;
    }

    /**
     * True only for the host that opened the current panel.
     */
    public static boolean showing(Activity host) { return owner == host && panel != null; }
}

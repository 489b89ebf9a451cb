/*
 * The sports guide: the menu bar's sports tab (tagged ott77_guide) opens a Screen, which loads the
 * day's events from the service and shows them through Sports144 below the menu bar
 * (GuideInline260). Choosing a live event's channel plays it; a failed playback is told to the
 * user, and the focus returns to the guide.
 */
package ott.vlc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.bitspark.android.beans.ChannelBean;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import auth.Codec;
import data.ChannelCatalog;

public final class SportsGuide {
    static final String LIVE = "Ahora en directo", COMING = "Próximamente", FINISHED = "Finalizado";
    /** The guide that shows, if any. */
    static WeakReference<Screen> shown = new WeakReference<Screen>(null);

    private SportsGuide() {}

    public static void playbackFailed(Activity a) {
        Toast.makeText(a, "No se pudo reproducir el evento", Toast.LENGTH_LONG).show();
    }

    /** Back from the player: the guide's focus returns to the event that played (GuideReturn314). */
    public static void restorePlayerFocus(Activity a) {
        Screen s = shown.get();
        if (s != null && s.activity == a && !s.closed) {
            GuideReturn314.schedule(s);
            return;
        }
        View focus = a.getCurrentFocus();
        if (focus != null) focus.requestFocus();
    }

    /** Makes the menu bar's sports tab open the guide. */
    public static void bind(final Activity a) {
        View tab = TopNav43.named(a, "ott77_guide");
        if (tab == null) return;
        tab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MotorIntegrated.hide();
                News112.close(a);
                open(a);
            }
        });
    }

    /** Opens the guide below the menu bar, unless it shows already, and loads the day's events. */
    public static Screen open(Activity a) {
        Screen s = shown.get();
        if (s != null && !s.closed) {
            if (s.activity == a) return s;
            s.close();
        }
        GuideEntry188.enter(a);
        s = new Screen(a);
        shown = new WeakReference<Screen>(s);
        Sports144.install(s);
        GuideInline260.mount(s);
        s.load(true);
        return s;
    }

    public static void destroy(Activity a) {
        GuideInline260.beforeBack(a);
    }

    /** When an event of that day ends, in milliseconds: its end time, or two hours after its start. */
    static long end(String day, String time, String endTime) {
        long start = at(day, time);
        long end = at(day, endTime);
        if (end < 0) return start < 0 ? Long.MAX_VALUE : start + 2 * 3600000L;
        return end < start ? end + 24 * 3600000L : end;
    }

    /** The moment of a day's hh:mm in mainland Spain, -1 if it cannot be read. */
    static long at(String day, String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(SportsData.SPAIN);
        String hhmm = time.trim().length() >= 5 ? time.trim().substring(0, 5) : time.trim();
        try {
            return f.parse(day + " " + hhmm).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The guide's state, which Sports144 reads and changes by these field and method names: the
     * chosen day, sport, state filter and page, the events by day (editions) and the loading flags.
     */
    public static final class Screen {
        final Activity activity;
        final Dialog dialog;
        final LinearLayout root;
        final TextView status;
        JSONObject editions = new JSONObject();
        String selected, sport = "", eventFilter = "", teams = "", rendered = "", guideMessage = "";
        int page;
        boolean busy, closed;
        long lastPoll;
        Dialog picker;
        /** The return of the focus after a playback, while one is pending. */
        GuideReturn314 focusReturn;
        /** When the guide last started a channel; a later start drops an earlier focus return. */
        long lastTune;
        boolean exoSuspended;
        /** The control that started the playback, and its key in the guide, for the focus return. */
        WeakReference<View> playbackReturnView;
        String playbackReturnTag;
        View dateButton;

        Screen(Activity a) {
            activity = a;
            dialog = new Dialog(a);
            root = new LinearLayout(a);
            root.setOrientation(LinearLayout.VERTICAL);
            status = new TextView(a);
            selected = SportsData.day(System.currentTimeMillis(), 0);
        }

        /** Asks the service for the chosen day's events; the answer shows when it comes. */
        void load(boolean force) {
            if (closed || busy && !force) return;
            busy = true;
            Sports144.busy(this, true);
            lastPoll = SystemClock.elapsedRealtime();
            final String day = selected;
            OkGo.<String>get(Codec.encode(Codec.get(Codec.Key.BASE_URL) + "api/sports?day=" + day)).tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    busy = false;
                    if (closed) return;
                    try {
                        JSONObject answer = new JSONObject(response.body());
                        JSONObject days = answer.optJSONObject("editions");
                        editions = days == null ? new JSONObject() : days;
                        JSONArray hidden = answer.optJSONArray("hidden");
                        ArrayList<String> names = new ArrayList<String>();
                        for (int i = 0; hidden != null && i < hidden.length(); i++) names.add(hidden.optString(i));
                        GuideSports150.hide(names);
                        render("");
                    } catch (Exception e) {
                        render(Home43.words("No se pudo leer la guía", "Não foi possível ler o guia", "The guide could not be read"));
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    busy = false;
                    if (!closed) render(Home43.words("No se pudo cargar la guía", "Não foi possível carregar o guia", "The guide could not be loaded"));
                }
            });
        }

        void render(String message) {
            guideMessage = message;
            rendered = selected;
            status.setText(message);
            Sports144.render(this);
        }

        void close() {
            if (closed) return;
            closed = true;
            OkGo.getInstance().cancelTag(this);
            if (picker != null) picker.dismiss();
            Sports144.close(this);
            GuideInline260.cleanup();
            TopNav43.focusSelected(activity);
        }

        /** After midnight the guide moves on to the new day. */
        void checkDay() {
            String today = SportsData.day(System.currentTimeMillis(), 0);
            if (selected.compareTo(today) < 0) {
                selected = today;
                page = 0;
                load(true);
            }
        }

        String dateLabel(String day) {
            long now = System.currentTimeMillis();
            if (day.equals(SportsData.day(now, 0))) return Home43.words("Hoy", "Hoje", "Today");
            if (day.equals(SportsData.day(now, 1))) return Home43.words("Mañana", "Amanhã", "Tomorrow");
            return day.length() == 10 ? day.substring(8, 10) + "/" + day.substring(5, 7) : day;
        }

        /** Shows the events of another day. */
        void day(String day) {
            selected = day;
            page = 0;
            load(true);
        }

        /** Live, coming or finished, from the event's times on the chosen day and the clock. */
        String eventState(JSONObject e) {
            long now = System.currentTimeMillis();
            String endTime = e.optString("endTime", e.optString("end"));
            long start = at(selected, e.optString("time"));
            if (now >= end(selected, e.optString("time"), endTime)) return FINISHED;
            return start >= 0 && now >= start ? LIVE : COMING;
        }

        /** Plays the channel of that name from the user's channels; if it is not there the guide says so. */
        void choose(String channel, Button source) {
            if (ChannelCatalog.channels.isEmpty()) reload(channel, source, false);
            else resolve(channel, source, false);
        }

        void resolve(String channel, Button source, boolean secondAttempt) {
            ChannelBean found = null;
            for (ChannelBean c : ChannelCatalog.channels) {
                if (c.getName() != null && channel.equalsIgnoreCase(c.getName().getInit())) found = c;
            }
            if (found == null || !ChannelTools.allowed(found)) {
                if (!Sports144.channelUnavailable(this, channel, source, secondAttempt)) playbackFailed(activity);
                return;
            }
            lastTune = SystemClock.elapsedRealtime();
            playbackReturnView = new WeakReference<View>(source);
            playbackReturnTag = source == null ? null : String.valueOf(source.getTag());
            Playback112.resolved(activity);
            if (!ChannelTools.open(activity, found)) playbackFailed(activity);
        }

        /** A second try: the user's channels are loaded again first. */
        void retry(String channel, Button source) {
            reload(channel, source, true);
        }

        /** Loads the user's channels, then plays the channel of that name. */
        void reload(final String channel, final Button source, final boolean secondAttempt) {
            OkGo.<String>get(Codec.encode(Codec.get(Codec.Key.BASE_URL) + "api/live")).tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        ChannelCatalog.load(new JSONObject(response.body()).getJSONArray("groups"));
                    } catch (Exception ignored) {
                    }
                    if (!closed) resolve(channel, source, secondAttempt);
                }

                @Override
                public void onError(Response<String> response) {
                    if (!closed) resolve(channel, source, secondAttempt);
                }
            });
        }

        /** The picker of an event's channels. */
        void options(String title, List<String> labels, DialogInterface.OnClickListener listener) {
            picker = new AlertDialog.Builder(activity).setTitle(title)
                    .setItems(labels.toArray(new String[0]), listener).show();
        }
    }
}

/*
 * Builds the large sports guide on an Android view tree: rail lays out event cards three to a row
 * inside ui.body, and hero builds the featured-event header with its two action buttons. Both add
 * their focusable buttons to ui.rows as one list per visual row, so the order of calls sets the
 * order of focus rows. picture and side build event artwork from styled art, bundled crest assets,
 * local board records or image URLs. Crest bitmaps decode on a small shared pool into a
 * size-bounded cache. Drawn Background views share one lazily requested reference bitmap and draw
 * flat colours until it is set.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Compositor de la guía deportiva grande: tarjetas de eventos en filas de tres
 * y cabecera con el evento destacado.
 */
public final class LargeGuideLayout {

    private static final int WHITE = 0xFFF5F5F7;
    private static final int MUTED = 0xFFC4C5C9;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread, the only thread
     * allowed to touch views.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Crest decoding and the reference bitmap load run here, with at most two tasks in flight at
     * once and the rest queued.
     */
    private static final java.util.concurrent.ExecutorService IO =
            java.util.concurrent.Executors.newFixedThreadPool(2);
    /**
     * The budget is counted in bytes through getByteCount, not in entries: a 256×256 ARGB_8888
     * crest costs 262,144 bytes, so about 24 of them fit in the 6,291,456-byte limit before the
     * least recently used are evicted.
     */
    static final LruCache<String, Bitmap> CRESTS = new LruCache<String, Bitmap>(6 * 1024 * 1024) {
        @Override protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
    };
    /**
     * Background views registered while the reference bitmap is still missing; held weakly so a
     * discarded view can be collected. New entries are added only inside the class-locked
     * requestBackground.
     */
    static final ArrayList<WeakReference<Background>> backgrounds = new ArrayList<>();
    /**
     * Volatile so that a bitmap written on a loader thread is seen by onDraw on the UI thread
     * without locking.
     */
    static volatile Bitmap reference;
    /**
     * Set under the class lock in requestBackground, so while it stays true no second reference
     * load is submitted, however many Background views are created.
     */
    static boolean referenceLoading;
    /**
     * Normalized team name to crest asset path; null means not built yet. It is built once, and if
     * reading or parsing the asset fails it stays empty or partly filled and is not retried.
     */
    private static Map<String, String> football;

    /**
     * Size goes through ui.px before use as raw pixels. Text is bold and cut with an ellipsis
     * after maxLines. Views are not focusable, so focus lands on the transparent buttons laid over
     * the cards.
     */
    private static TextView text(Sports144.Ui ui, String value, int sp, int color, int maxLines) {
        TextView view = new TextView(ui.activity);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui.px(sp));
        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        view.setIncludeFontPadding(false);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setFocusable(false);
        return view;
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /**
     * A focused card gets a 3 px stroke in the accent colour, an unfocused one a 1 px grey stroke;
     * the fill matches the card's details panel.
     */
    private static GradientDrawable edge(int accent, boolean focused) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF071B15);
        drawable.setCornerRadius(12f);
        drawable.setStroke(focused ? 3 : 1, focused ? accent : 0xFF686970);
        return drawable;
    }

    /**
     * Same stroke as edge with a transparent fill; used as the card foreground so the border draws
     * above the artwork and text instead of under them.
     */
    private static GradientDrawable outline(int accent, boolean focused) {
        GradientDrawable drawable = edge(accent, focused);
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    /**
     * Three cards share the width left after two gaps: for 1852 px and a 20 px gap, (1852 - 40) /
     * 3 = 604. Widths too small for that clamp to 1, never 0 or negative.
     */
    public static int cardWidth(int availableWidth, int spacing) {
        return Math.max(1, (availableWidth - spacing * 2) / 3);
    }

    public static int cardHeight(int labelHeight, int artworkHeight, int infoHeight) {
        return labelHeight + artworkHeight + infoHeight;
    }

    /**
     * The channel count comes from parsing the channel field; the status is a live marker when the
     * lowercased state contains directo, direto or live, else the time with its suffix removed.
     */
    private static String meta(Sports144.Ui ui, JSONObject event) {
        int channels = SportsData.channels(event.optString("channel")).size();
        String state = ui.state(event).toLowerCase(Locale.ROOT);
        String status = state.contains("directo") || state.contains("direto") || state.contains("live")
                ? ui.word("● EN DIRECTO", "● EM DIRETO", "● LIVE")
                : event.optString("time").replace(" · Emisión", "");
        // Singular only for exactly one channel, so zero takes the plural; for time "21:00 ·
        // Emisión" and three channels the result is "21:00 | 3 " plus the plural noun.
        String noun = channels == 1
                ? ui.word("canal", "canal", "channel")
                : ui.word("canales", "canais", "channels");
        return status + " | " + channels + " " + noun;
    }

    public static void rail(Sports144.Ui ui, java.util.List<JSONObject> events, int perRow) {
        FrameLayout viewport = new FrameLayout(ui.activity);
        viewport.setClipToPadding(false);
        LinearLayout rows = column(ui.activity);
        rows.setGravity(Gravity.TOP);
        viewport.addView(rows, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The viewport is added to ui.body straight away, so the rail appears after whatever was
        // added to the body before this call.
        ui.body.addView(viewport, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GuideCardArt315 artwork = new GuideCardArt315(ui, viewport);
        int gap = ui.px(20);
        // Card width is worked out from the screen width less a ui.px(68) side margin, with
        // ui.px(20) between cards.
        int width = cardWidth(ui.width - ui.px(68), gap);
        int labelHeight = ui.px(56);
        int artworkHeight = ui.px(168);
        int infoHeight = ui.px(96);
        int total = events.size();
        LinearLayout row = null;
        java.util.ArrayList<View> controls = null;
        for (int index = 0; index < total; index++) {
            // A new row and a new focus list start at every index divisible by three; 7 events
            // give rows of 3, 3 and 1 and three lists appended to ui.rows.
            if (index % 3 == 0) {
                row = ui.horizontal();
                rows.addView(row);
                controls = new java.util.ArrayList<View>();
                ui.rows.add(controls);
            }
            JSONObject item = events.get(index);
            FrameLayout card = new FrameLayout(ui.activity);
            card.setBackground(edge(Sports144.GOLD, false));
            card.setPadding(ui.px(2), ui.px(2), ui.px(2), ui.px(2));
            card.setForeground(outline(Sports144.GOLD, false));
            // setClipToOutline se invoca por reflexión; si no está disponible se ignora.
            try {
                View.class.getMethod("setClipToOutline", boolean.class).invoke(card, true);
            } catch (Exception ignored) {}
            // The extra ui.px(4) makes room for the ui.px(2) padding on the top and bottom of the
            // card, so the three inner sections keep their full heights.
            LinearLayout.LayoutParams cardLayoutParams =
                    new LinearLayout.LayoutParams(width, cardHeight(labelHeight, artworkHeight, infoHeight)
                            + ui.px(4));
            // Only the very last event gets no right margin; every other card keeps the gap.
            cardLayoutParams.rightMargin = index == total - 1 ? 0 : gap;
            row.addView(card, cardLayoutParams);
            LinearLayout content = column(ui.activity);
            card.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The caption strip sits on top with a fixed height, up to two centred lines.
            TextView header = text(ui, EventCaptionText.label(item), 22,
                    WHITE, 2);
            header.setGravity(Gravity.CENTER);
            header.setPadding(ui.px(8), ui.px(3), ui.px(8), ui.px(3));
            header.setBackgroundColor(0xFF0B0E12);
            content.addView(header, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, labelHeight));
            content.addView(artwork.slot(item), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, artworkHeight));

            LinearLayout details = column(ui.activity);
            details.setGravity(Gravity.CENTER_VERTICAL);
            details.setPadding(ui.px(20), ui.px(10), ui.px(20), ui.px(10));
            details.setBackgroundColor(0xFF071B15);
            // The title takes the details height left over after the fixed ui.px(35) meta line,
            // through weight 1 and height 0.
            details.addView(text(ui, item.optString("event"), 32, WHITE, 2),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            TextView meta = text(ui, meta(ui, item), 28, WHITE, 1);
            meta.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            details.addView(meta, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ui.px(35)));
            content.addView(details, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, infoHeight));

            // The action key uses the event id, or the event name glued to the time when there is
            // no id: event "A vs B" at "20:00" gives "event:A vs B20:00".
            Button control = ui.button("", "event:" + item.optString("id",
                    item.optString("event") + item.optString("time")), false);
            // The transparent button covers the whole card, so it takes focus and clicks while the
            // views below show the content.
            control.setBackgroundColor(Color.TRANSPARENT);
            control.setContentDescription(item.optString("event") + " · "
                    + EventCaptionText.label(item) + " · " + meta(ui, item));
            // Each focus change rebuilds both drawables, swapping between the 1 px grey and 3 px
            // gold stroke, and passes the card to the focus helpers.
            control.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View view, boolean focused) {
                    GuideFocus291.remember(view, focused);
                    card.setBackground(edge(Sports144.GOLD, focused));
                    card.setForeground(outline(Sports144.GOLD, focused));
                    Guide3D290.expose(card);
                    FocusScale287.toggle(card, focused);
                }
            });
            control.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) { ui.channels(item, control); }
            });
            card.addView(control, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The button joins the focus list of the row it was placed in.
            controls.add(control);
        }
    }

    public static void hero(Sports144.Ui ui, final JSONObject item) {
        // The backdrop is applied to the screen before the header view is built.
        GuideBackdrop263.apply(ui, item);
        FrameLayout hero = new FrameLayout(ui.activity);
        hero.setBackgroundColor(0xFF08251A);
        ui.body.addView(hero, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ui.px(200)));
        // When SportAssets adds no background, a drawn Background becomes the first child of the
        // header instead.
        if (!SportAssets.background(hero, item))
            hero.addView(new Background(ui.activity, item.optString("sport")),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        // In this mode the header colour is cleared and its first child, whichever background was
        // added above, is hidden.
        if (GuideTop267.active()) {
            hero.setBackgroundColor(Color.TRANSPARENT);
            View background = hero.getChildAt(0);
            if (background != null) background.setVisibility(View.GONE);
        }
        View scrim = new View(ui.activity);
        scrim.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {0, 0, 0}));
        hero.addView(scrim, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // includeBackdrop is true, so picture adds no background of its own over the one already
        // in the header.
        FrameLayout photoFrame = picture(ui, item, true);
        FrameLayout.LayoutParams photoLayoutParams = new FrameLayout.LayoutParams(ui.px(700),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        photoLayoutParams.rightMargin = ui.px(20);
        hero.addView(photoFrame, photoLayoutParams);
        LinearLayout copy = column(ui.activity);
        copy.setGravity(Gravity.CENTER_VERTICAL);
        copy.setPadding(ui.px(24), ui.px(12), ui.px(20), ui.px(12));
        int maxHeroWidth = ui.px(1110);
        // The text column is capped at ui.px(1110) and leaves ui.px(750) for the 700-wide photo
        // and its 20 margin: with ui.width 1920 and ui.px returning its input, min(1110, 1170) =
        // 1110.
        int heroWidth = Math.min(maxHeroWidth, ui.width - ui.px(750));
        hero.addView(copy, new FrameLayout.LayoutParams(heroWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        copy.addView(text(ui, ui.state(item) + " | "
                + ui.word("EVENTO DESTACADO", "EVENTO EM DESTAQUE", "FEATURED EVENT"),
                24, Sports144.GOLD, 1));
        TextView title = text(ui, item.optString("event"),
                item.optString("event").length() > 48 ? 38 : 46, WHITE, 2);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = ui.px(8);
        titleLayoutParams.bottomMargin = ui.px(6);
        copy.addView(title, titleLayoutParams);
        // The meta line reuses the card caption and strips the same time suffix that meta strips.
        TextView meta = text(ui, EventCaptionText.label(item) + " · "
                + item.optString("time").replace(" · Emisión", ""), 26, MUTED, 1);
        meta.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        copy.addView(meta);
        LinearLayout actions = new LinearLayout(ui.activity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams actionsLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ui.px(54));
        actionsLayoutParams.topMargin = ui.px(14);
        copy.addView(actions, actionsLayoutParams);
        final Button play = ui.button(ui.word("▶ Ver opciones de canales",
                "▶ Ver opções de canais", "▶ Channel options"),
                "hero:channels", false);
        final Button details = ui.button(ui.word("ⓘ Más información",
                "ⓘ Mais informação", "ⓘ More information"), "hero:details", false);
        actions.addView(play, new LinearLayout.LayoutParams(ui.px(445),
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams detailsLayoutParams = new LinearLayout.LayoutParams(
                ui.px(310), ViewGroup.LayoutParams.MATCH_PARENT);
        detailsLayoutParams.leftMargin = ui.px(18);
        actions.addView(details, detailsLayoutParams);
        // Both listeners pass the pressed button to ui along with the event.
        play.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { ui.channels(item, play); }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { ui.details(item, details); }
        });
        // Both header buttons form a single focus row in ui.rows.
        java.util.ArrayList<View> controls = new java.util.ArrayList<View>();
        controls.add(play);
        controls.add(details);
        ui.rows.add(controls);
    }

    // Compone la imagen del evento: arte propio, foto o los dos escudos enfrentados.
    static FrameLayout picture(
            Sports144.Ui ui, JSONObject item, boolean includeBackdrop) {
        // Styled art is used only when no sport asset exists and GuideArt304 accepts the event; it
        // returns before any crest work.
        if (!SportAssets.has(item) && GuideArt304.applies(item)) {
            FrameLayout art = new FrameLayout(ui.activity);
            EventStyle204.apply(art, item, includeBackdrop);
            return art;
        }
        String sport = item.optString("sport").toLowerCase(Locale.ROOT);
        String scene = AssetRules.scene(
                item.optString("sport"), item.optString("event"),
                item.optString("competition"));
        // The crest path covers the futsal scene and sport names matching football terms; handball
        // is added below and goes through the bundled football crest lookup too.
        boolean football = scene.equals("futsal") || sport.contains("fútbol")
                || sport.contains("football") || sport.contains("soccer");
        boolean basketball = sport.contains("balonc") || sport.contains("basket");
        boolean swimming = sport.contains("nataci") || sport.contains("swim");
        if ("Balonmano".equalsIgnoreCase(item.optString("sport"))) football = true;
        // Sports outside the three groups get no crests; with includeBackdrop true the returned
        // frame stays empty.
        if (!football && !basketball && !swimming) {
            FrameLayout plain = new FrameLayout(ui.activity);
            if (SportAssets.has(item)) {
                if (!includeBackdrop) SportAssets.background(plain, item);
            } else if (!includeBackdrop) {
                ui.legacyPhoto(plain, item, false);
            }
            return plain;
        }
        FrameLayout frame = new FrameLayout(ui.activity);
        // Backgrounds go in only when the caller has none; futsal uses the asset alone, with no
        // drawn fallback when it is missing.
        if (!includeBackdrop) {
            if (scene.equals("futsal")) {
                SportAssets.background(frame, item);
            } else if (!SportAssets.background(frame, item)) {
                frame.addView(new Background(ui.activity, item.optString("sport")),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        String[] teams = SportsData.teams(item.optString("event"));
        // Crests need exactly two names from the event title; any other count returns the frame
        // with its background only.
        if (teams.length != 2) return frame;
        LocalBoards206.Record left = null;
        LocalBoards206.Record right = null;
        // A failure in loading or lookup leaves both records null, and the image fields below
        // still apply.
        try {
            LocalBoards206.load(ui.activity);
            left = LocalBoards206.find(teams[0], item);
            right = LocalBoards206.find(teams[1], item);
        } catch (Exception ignored) {}
        String leftImage = ui.image(item, "homeTeamImage", "homeLogo", "home_team_logo", "player1Image");
        String rightImage = ui.image(item, "awayTeamImage", "awayLogo", "away_team_logo", "player2Image");
        JSONArray participants = item.optJSONArray("participants");
        // A two-entry participants array replaces the event-level images with ones read from each
        // participant object.
        if (participants != null && participants.length() == 2) {
            JSONObject home = participants.optJSONObject(0);
            JSONObject away = participants.optJSONObject(1);
            if (home != null) leftImage = ui.image(home, "image", "photo", "logo", "crest");
            if (away != null) rightImage = ui.image(away, "image", "photo", "logo", "crest");
        }
        // A bundled crest beats both the local record and the URL: clearing the record makes side
        // load from the bundled path.
        if (football) {
            String bundledLeft = bundledFootball(ui.activity, teams[0]);
            String bundledRight = bundledFootball(ui.activity, teams[1]);
            if (!bundledLeft.isEmpty()) { leftImage = bundledLeft; left = null; }
            if (!bundledRight.isEmpty()) { rightImage = bundledRight; right = null; }
        }
        // With no record and no image for either team, no crest row is added.
        if (left == null && right == null && leftImage.isEmpty() && rightImage.isEmpty()) return frame;
        LinearLayout crests = new LinearLayout(ui.activity);
        crests.setOrientation(LinearLayout.HORIZONTAL);
        crests.setGravity(Gravity.CENTER_VERTICAL);
        crests.setPadding(ui.px(20), ui.px(16), ui.px(20), ui.px(16));
        frame.addView(crests, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Left and right share the width equally through weight 1, with a fixed ui.px(65) VS
        // column between them.
        side(ui, crests, teams[0], left, leftImage);
        TextView vs = text(ui, "VS", 34, WHITE, 1);
        vs.setGravity(Gravity.CENTER);
        crests.addView(vs, new LinearLayout.LayoutParams(ui.px(65),
                ViewGroup.LayoutParams.MATCH_PARENT));
        side(ui, crests, teams[1], right, rightImage);
        return frame;
    }

    private static void side(
            Sports144.Ui ui, LinearLayout row, String name,
            LocalBoards206.Record local, String url) {
        // Without a record or URL the team name is shown as up to three centred lines in the
        // crest's place.
        if (local == null && url.isEmpty()) {
            TextView fallback = text(ui, name, 24, WHITE, 3);
            fallback.setGravity(Gravity.CENTER);
            row.addView(fallback, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            return;
        }
        ImageView crest = new BalancedCrest(ui.activity);
        crest.setScaleType(ImageView.ScaleType.FIT_CENTER);
        crest.setPadding(ui.px(12), 0, ui.px(12), 0);
        crest.setContentDescription(name);
        row.addView(crest, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // Source order is local record, then bundled prefix, then assets path, then remote URL;
        // "bundled:sports/crests/x.png" decodes from "sports/crests/x.png". Only the first two
        // reach loadCrest and its cache.
        String path;
        if (local != null) path = "local-boards/" + local.file;
        else if (url.startsWith("bundled:")) path = url.substring("bundled:".length());
        else if (url.startsWith("assets/")) { SportsIcons.bind(crest, url); return; }
        else { Art139.load(ui.activity, url, crest); return; }
        loadCrest(crest, path);
    }

    private static String key(String value) {
        // Accents are split off by NFD and dropped, then anything outside a-z0-9 is removed:
        // "Atlético Madrid" becomes "atleticomadrid".
        return Normalizer.normalize(value, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]", "");
    }

    /**
     * Synchronized so the map is built by one thread and never read while half filled.
     */
    static synchronized String bundledFootball(Context context, String team) {
        if (football == null) {
            football = new HashMap<String, String>();
            try (InputStream input = context.getAssets().open("sports/teams.json")) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] data = new byte[8192];
                // The whole asset is read into memory first, because JSONObject parses from a
                // complete string.
                for (int read; (read = input.read(data)) != -1;) output.write(data, 0, read);
                JSONObject mapping = new JSONObject(output.toString("UTF-8"));
                java.util.Iterator<String> names = mapping.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    // Keys are normalized the same way as lookups; names that normalize alike
                    // overwrite each other and the last one read wins.
                    football.put(key(name), "sports/crests/" + mapping.optString(name));
                }
            } catch (Exception ignored) {}
        }
        String asset = football.get(key(team));
        // A second lookup uses AssetRules.teamKey when the plain key misses; with no match the
        // empty string tells picture to keep the other image sources.
        if (asset == null) asset = football.get(AssetRules.teamKey(team));
        return asset == null ? "" : "bundled:" + asset;
    }

    private static void loadCrest(ImageView view, String path) {
        // The tag records which path the view was last asked to show, set before the cache check
        // so it holds on both branches.
        view.setTag(path);
        Bitmap cached = CRESTS.get(path);
        // A cache hit is applied at once on the calling thread and no task is queued.
        if (cached != null) { view.setImageBitmap(cached); return; }
        // The task holds the view only weakly and uses the application context, so a pending load
        // does not keep a discarded screen alive.
        final WeakReference<ImageView> reference = new WeakReference<ImageView>(view);
        final Context context = view.getContext().getApplicationContext();
        IO.execute(new CrestLoadTask(path, context, reference));
    }

    /** Retira los márgenes transparentes del mapa de bits, dejando un borde de dos píxeles. */
    static Bitmap trim(Bitmap source) {
        if (source == null) return null;
        int width = source.getWidth(), height = source.getHeight();
        // Copies every pixel at once, four bytes each, so a 512×512 bitmap takes about 1 MB of int
        // array for the scan.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Bounds start inverted so the first pixel with alpha above 8 sets them all; alpha 8 or
        // below counts as transparent.
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if ((pixels[y * width + x] >>> 24) > 8) {
                    minX = Math.min(minX, x); minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x); maxY = Math.max(maxY, y);
                }
        // No pixel passed, so a fully transparent bitmap comes back unchanged.
        if (maxX < minX) return source;
        // Two pixels of margin are added back, clamped to the edges: opaque area x 10..89, y
        // 20..79 in a 100×100 bitmap becomes 8..91, 18..81, an 84×64 result.
        minX = Math.max(0, minX - 2); minY = Math.max(0, minY - 2);
        maxX = Math.min(width - 1, maxX + 2); maxY = Math.min(height - 1, maxY + 2);
        // When the margin already reaches every edge the source object itself is returned, not a
        // copy.
        return minX == 0 && minY == 0 && maxX == width - 1 && maxY == height - 1 ? source
                : Bitmap.createBitmap(source, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    private static synchronized void requestBackground(Background view) {
        // With the reference present the view only needs to redraw; otherwise it waits in
        // backgrounds and at most one load is started.
        if (reference != null) view.invalidate();
        else {
            backgrounds.add(new WeakReference<Background>(view));
            if (!referenceLoading) {
                referenceLoading = true;
                final Context appContext = view.getContext().getApplicationContext();
                IO.execute(new ReferenceLoadTask(appContext));
            }
        }
    }

    /**
     * Decides its look once from the sport name; grass needs "fútbol" in the name or exactly
     * "football", so "soccer" draws the default colour.
     */
    static final class Background extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        final boolean pool;
        final boolean grass;
        final boolean basket;
        Background(Context context, String sport) {
            super(context);
            String value = sport.toLowerCase(Locale.ROOT);
            pool = value.contains("nataci") || value.contains("swim");
            grass = value.contains("fútbol") || value.equals("football");
            basket = value.contains("balonc") || value.contains("basket");
            setFocusable(false);
            requestBackground(this);
        }
        @Override protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The volatile field is read once, so the null check and the draw use the same bitmap.
            Bitmap bitmap = reference;
            if (bitmap != null && (pool || grass)) {
                // Recorta la zona de piscina o de césped de la imagen de referencia.
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                // Corners are integer fractions of the bitmap size, multiplied before dividing, so
                // any resolution crops the same area; a 1672×941 bitmap gives exactly 33, 533,
                // 560, 720 for the pool.
                Rect source = pool
                        ? new Rect(width * 33 / 1672, height * 533 / 941, width * 560 / 1672, height * 720 / 941)
                        : new Rect(width * 715 / 1672, height * 216 / 941, width * 1045 / 1672, height * 401 / 941);
                // The crop is stretched to the view bounds with filtering.
                canvas.drawBitmap(bitmap, source, new Rect(0, 0, getWidth(), getHeight()), paint);
            } else {
                // Colour priority is pool, then grass, then basket, then default; basketball also
                // lands here when the reference is present, since only pool and grass use it.
                canvas.drawColor(pool ? 0xFF05617C : grass ? 0xFF12472C : basket ? 0xFF69492F : 0xFF14242B);
                paint.setColor(0x55FFFFFF); paint.setStrokeWidth(2f);
                // Five faint vertical lines split the width into sixths.
                for (int line = 1; line < 6; line++)
                    canvas.drawLine(getWidth() * line / 6f, 0, getWidth() * line / 6f, getHeight(), paint);
                if (basket) {
                    paint.setStyle(Paint.Style.STROKE);
                    // The centre circle's radius is 30% of the height, and the paint goes back to
                    // fill afterwards.
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() * .30f, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }

}

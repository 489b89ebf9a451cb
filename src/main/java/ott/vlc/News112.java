/*
 * The news page ("Novedades"): the new titles that the service lists, in a section below the menu
 * bar (NewsSection114). install adds its entry (tagged ott112_news) to the menu bar; show opens the
 * page, loads the news and lays out the chosen kind, films or series, 20 titles a page
 * (NewsItems168) under a hero that moves on by itself (NewsHeroAuto220). Titles whose catalogue
 * folders are all hidden or restricted are left out (NewsPanel373.visible). Choosing a title finds
 * its folder in the catalogue (NewsFolders188) and plays it there, with the opening panel
 * (NewsOpening169) while its folder loads; a title with no folder shows its text instead.
 */
package ott.vlc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.one.digital.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.bitspark.android.beans.ChannelBean;
import org.json.JSONArray;
import org.json.JSONObject;

import auth.Codec;

public final class News112 {

    /** The page that each activity shows, while it shows. */
    static final WeakHashMap<Activity, Page> pages = new WeakHashMap<Activity, Page>();

    private News112() {}

    public static final class Page {
        public final Activity activity;
        public final LinearLayout body;
        public final TextView status;
        final LinearLayout hero, grid, pager;
        final NewsSection114 section;
        /** The view that had the focus when the page opened; back returns it there. */
        final View anchor;
        List<JSONObject> items;
        public String kind = "movie";
        public int pageIndex;
        public boolean kindChosen, starting;
        /** Counts the starts of titles, so that an answer for a start since left is dropped. */
        public int openTicket;

        Page(Activity a, View anchor) {
            this.activity = a;
            this.anchor = anchor;
            section = new NewsSection114(a);
            body = column(a);
            body.setPadding(32, 16, 32, 16);
            body.setBackgroundResource(R.color.screen_bg);
            LinearLayout header = new LinearLayout(a);
            header.addView(kind("Películas", "movie"));
            header.addView(kind("Series", "series"));
            body.addView(header);
            status = new TextView(a);
            status.setTextColor(0xFFE0E6EE);
            body.addView(status);
            hero = column(a);
            body.addView(hero);
            grid = column(a);
            body.addView(grid);
            pager = new LinearLayout(a);
            body.addView(pager);
            ScrollView scroll = new ScrollView(a);
            scroll.addView(body);
            section.setContentView(scroll);
        }

        static LinearLayout column(Activity a) {
            LinearLayout column = new LinearLayout(a);
            column.setOrientation(LinearLayout.VERTICAL);
            return column;
        }

        Button kind(String label, final String kind) {
            return button(activity, label, new View.OnClickListener() {
                public void onClick(View v) {
                    Page.this.kind = kind;
                    kindChosen = true;
                    pageIndex = 0;
                    render(Page.this);
                }
            });
        }

        public boolean current() {
            return pages.get(activity) == this && section.isShowing();
        }
    }

    /** A button of the news screens: its label on the menu's colours, doing click when chosen. */
    static Button button(Activity a, String label, View.OnClickListener click) {
        Button b = new Button(a);
        b.setAllCaps(false);
        b.setText(label);
        b.setTextColor(0xFFE0E6EE);
        b.setBackgroundResource(R.drawable.button_bg);
        b.setOnClickListener(click);
        return b;
    }

    /** Adds the news entry to the menu bar, once. */
    public static void install(final Activity a) {
        RadioGroup bar = a.findViewById(R.id.main_rb);
        if (bar == null || bar.findViewWithTag("ott112_news") != null) return;
        Button entry = button(a, "Novedades", new View.OnClickListener() {
            public void onClick(View v) {
                show(a, v);
            }
        });
        entry.setTag("ott112_news");
        bar.addView(entry);
    }

    /** Opens the news page over the activity's screen and loads the news. */
    public static void show(Activity a, View anchor) {
        if (visible(a)) return;
        final Page page = new Page(a, anchor);
        pages.put(a, page);
        page.section.show();
        page.status.setText("Cargando novedades…");
        OkGo.<String>get(Codec.encode(Codec.get(Codec.Key.BASE_URL) + "api/news")).tag(page).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!page.current()) return;
                try {
                    JSONArray items = new JSONObject(response.body()).getJSONArray("items");
                    page.items = new ArrayList<JSONObject>();
                    for (int i = 0; i < items.length(); i++) page.items.add(items.getJSONObject(i));
                } catch (Exception e) {
                    page.status.setText("No se pudieron cargar las novedades");
                    return;
                }
                render(page);
            }

            @Override
            public void onError(Response<String> response) {
                if (page.current()) page.status.setText("No se pudieron cargar las novedades");
            }
        });
    }

    /** Lays out the page's kind and page of titles. */
    static void render(final Page page) {
        ArrayList<JSONObject> shown = new ArrayList<JSONObject>();
        for (JSONObject item : page.items) if (NewsPanel373.visible(page.activity, item)) shown.add(item);
        NewsPanel373.choose(page, shown);
        NewsItems168 model = new NewsItems168(shown, page.kind, page.pageIndex);
        page.pageIndex = model.page;
        page.status.setText(model.primary.isEmpty() ? "No hay novedades" : "");
        page.hero.removeAllViews();
        page.grid.removeAllViews();
        page.pager.removeAllViews();
        NewsVisual168.State state = new NewsVisual168.State(page);
        if (model.hero() != null) {
            state.hero(page.hero, model.hero(), model.kind);
            NewsHeroAuto220.start(state, page.hero, model);
        }
        LinearLayout row = null;
        for (JSONObject item : model.visible()) {
            if (row == null || row.getChildCount() == 5) {
                row = new LinearLayout(page.activity);
                row.setPadding(0, 12, 0, 0);
                page.grid.addView(row);
            }
            state.card(row, item);
        }
        if (model.previous()) page.pager.addView(button(page.activity, "Anterior", turn(page, -1)));
        if (model.next()) page.pager.addView(button(page.activity, "Siguiente", turn(page, 1)));
    }

    static View.OnClickListener turn(final Page page, final int by) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                page.pageIndex += by;
                render(page);
            }
        };
    }

    /** Plays the title from its catalogue folder, or shows its text when it has none. */
    static void open(final Page page, final JSONObject item) {
        ArrayList<Object> folders;
        NewsFolders188.prepare(page);
        try {
            folders = NewsFolders188.folders(page.activity, item);
        } catch (Exception e) {
            folders = new ArrayList<Object>();
        } finally {
            NewsFolders188.end();
        }
        if (folders.isEmpty()) {
            page.status.setText(item.optString("text"));
            return;
        }
        ChannelBean.TagsBean folder = (ChannelBean.TagsBean) folders.get(0);
        final int ticket = ++page.openTicket;
        page.starting = true;
        NewsOpening169.start(page);
        OkGo.<String>get(Codec.encode(Codec.get(Codec.Key.BASE_URL) + folder.url)).tag(page).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!started(page, ticket)) return;
                try {
                    String title = ManualNews113.key(item.optString("title"));
                    for (ChannelBean c : ChannelBean.parseList(response.body())) {
                        if (ManualNews113.key(c.getName().getInit()).equals(title) && !c.getSources().isEmpty()) {
                            Resume.open(page.activity, Resume.vod(c.getChid(), c.getName().getInit(), c.getSources().get(0).getAddress()), 0L);
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }
                page.status.setText(item.optString("text"));
            }

            @Override
            public void onError(Response<String> response) {
                if (started(page, ticket)) page.status.setText("No se pudo abrir el título");
            }
        });
    }

    /** Ends the start of this ticket; false if it was cancelled or another start followed. */
    static boolean started(Page page, int ticket) {
        if (page.openTicket != ticket || !page.starting) return false;
        page.starting = false;
        NewsOpening169.finish(page);
        return true;
    }

    /** The catalogue folders of a title, read from the catalogue without an index. */
    public static ArrayList<Object> unindexedFolders(Activity activity, JSONObject item) {
        return NewsPanel373.folders(activity, item);
    }

    public static boolean visible(Activity a) {
        Page page = pages.get(a);
        return page != null && page.current();
    }

    /** Closes the news page; the menu entry it was opened from takes the focus. */
    public static void back(Activity a) {
        Page page = pages.get(a);
        close(a);
        if (page != null && page.anchor != null) page.anchor.requestFocus();
    }

    /** Closes the news page, for another screen that takes its place. */
    public static void close(Activity a) {
        Page page = pages.remove(a);
        if (page == null) return;
        OkGo.getInstance().cancelTag(page);
        NewsOpening169.abandon(page);
        page.section.dismiss();
    }

    /** Closes the news page when the motor page takes the screen. */
    public static void closeForMotor(Activity a) {
        close(a);
    }

    /** Gives the focus to the first control of the news page. */
    public static void focusContent(Activity a) {
        Page page = pages.get(a);
        if (page == null || !page.current()) return;
        View first = TopNav43.first(page.body);
        if (first != null) first.requestFocus();
    }

    /**
     * While the news page shows, a D-pad key that reaches the screen with its focus outside the
     * menu bar goes to the news content.
     */
    public static boolean navigation(Activity a, KeyEvent e) {
        int k = e.getKeyCode();
        boolean dpad = k == KeyEvent.KEYCODE_DPAD_UP || k == KeyEvent.KEYCODE_DPAD_DOWN
                || k == KeyEvent.KEYCODE_DPAD_LEFT || k == KeyEvent.KEYCODE_DPAD_RIGHT;
        if (!dpad || !visible(a) || TopNav43.inside(a.getCurrentFocus(), TopNav43.bar(a))) return false;
        if (e.getAction() == KeyEvent.ACTION_UP) focusContent(a);
        return true;
    }
}

/*
 * Drives the TV top tab bar (the view R.id.main_rb). It decides which entry counts as active,
 * restyles and rebinds the bar's tagged entries, and turns D-pad events into tab moves, clicks and
 * jumps into the selected section's content. install is the shared refresh: go, favorites and key
 * call it again after each change, sometimes on a later post, so styling follows the new
 * selection. key records a press on its first ACTION_DOWN in the static armed map and acts only on
 * the matching ACTION_UP; destroy drops that activity's entry.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.one.digital.app.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.settings.ChannelFragment;
import ott.design.TvUi;

/** Top tabs with key handling and focus treatment. */
public final class TopNav43 {
    static final String INSTALL = "ott43_bar";
    /**
     * Per activity, the key code whose first ACTION_DOWN was consumed by key and is still waiting
     * for its ACTION_UP. Weak keys let a finished activity be collected even if destroy is never
     * called.
     */
    static final WeakHashMap<Activity, Integer> armed = new WeakHashMap<Activity, Integer>();

    /**
     * Returns null when main_rb is missing or is not a ViewGroup, and callers read null as "no top
     * bar on this screen".
     */
    static ViewGroup bar(Activity a) {
        View v = a.findViewById(R.id.main_rb);
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    /**
     * Searches the whole window by tag, so tagged entries are found wherever they sit in the
     * hierarchy. It returns null when no view carries the tag.
     */
    static View named(Activity a, String name) {
        return a.getWindow().getDecorView().findViewWithTag(name);
    }

    /**
     * Returns the id of the first checked RadioButton child. With no bar it returns 0; with a bar
     * but nothing checked it assumes Home.
     */
    static int selected(Activity a) {
        ViewGroup g = bar(a);
        if (g == null) return 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof RadioButton && ((RadioButton) c).isChecked()) return c.getId();
        }
        return R.id.rb_home;
    }

    /**
     * Favorites has no tab of its own. It counts as selected when the menu tab is checked and the
     * channel list's group is -5. Any exception from the list lookup reads as not selected.
     */
    static boolean favoritesSelected(Activity a) {
        try {
            ListView lv = BrowseState.list(a, "X");
            return selected(a) == R.id.rb_menu
                && lv != null
                && BrowseState.group(lv) == ChannelFragment.FAVORITES;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Precedence matters here. While MotorIntegrated is showing, only the premium entry is active.
     * Otherwise the account entry covers both the user and history tabs, and the favorites entry
     * mirrors favoritesSelected. The menu tab yields to favorites, so with menu checked and group
     * -5 favorites is active and menu is not.
     */
    static boolean isActive(Activity a, View v) {
        int sel = selected(a);
        Object tag = v.getTag();
        if ("ott_motor_premium".equals(tag)) {
            return MotorIntegrated.isShowing();
        }
        if (MotorIntegrated.isShowing()) return false;
        if ("ott43_account".equals(tag)) {
            return sel == R.id.rb_user || sel == R.id.rb_history;
        }
        if ("ott43_top_favorites".equals(tag)) {
            return favoritesSelected(a);
        }
        if (v.getId() == R.id.rb_menu && favoritesSelected(a)) {
            return false;
        }
        return v.getId() == sel;
    }

    /** Applies gold fill only to TV RadioButtons. Native tab buttons keep native themes. */
    public static void background(View view, int firstColor) {
        // Falls back to the given resource whenever no activity is found, or the view is not a
        // RadioButton sitting directly in this activity's bar. Only bar RadioButtons get the
        // GoldMenu140 refresh.
        Activity activity = Home43.activity(view.getContext());
        ViewGroup nav = activity == null ? null : bar(activity);
        if (nav == null || view.getParent() != nav || !(view instanceof RadioButton)) {
            view.setBackgroundResource(firstColor);
            return;
        }
        GoldMenu140.refresh(view);
    }

    public static void install(final Activity a) {
        // These three run even on screens without a bar. Without one, only the search style and
        // top alignment follow before returning.
        Health.start(a);
        ResumeMenu48.install(a);
        SportsGuide.bind(a);
        ViewGroup group = bar(a);
        if (group == null) {
            SearchStyle190.install(a);
            TopAlign256.apply(a);
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Hidden or non-focusable children are skipped, so a tab that appears later is styled
            // on a later install.
            if (!child.isFocusable() || !child.isShown()) continue;
            if ("ott43_search".equals(child.getTag())) {
                searchStyle();
            } else {
                style(isActive(a, child));
            }
            GoldMenu140.refresh(child);
        }

        View favorites = named(a, "ott43_top_favorites");
        // setOnClickListener replaces any earlier listener, so repeated installs keep one handler.
        // Each handler first hides MotorIntegrated, which lets isActive stop treating the premium
        // entry as the only active one.
        if (favorites != null) favorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MotorIntegrated.hide();
                TopMenuFocus.remember(a, v);
                GuideInline260.dismissOther(v);
                favorites(a);
            }
        });

        View search = named(a, "ott43_search");
        if (search != null) search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MotorIntegrated.hide();
                GuideInline260.dismissOther(v);
                search(a);
            }
        });

        View acc = named(a, "ott43_account");
        if (acc instanceof TextView) {
            TextView t = (TextView) acc;
            t.setText(Home43.words("Mi cuenta", "Minha conta", "My account"));
            // Icon size follows the bar: half its height, at least 22 px. A 60 px bar gives a 30
            // px icon with max(6, 30/4) = 7 px padding. Before layout, getHeight is 0, so the
            // minimums apply.
            int d = Math.max(22, group.getHeight() / 2);
            Drawable c = new Profile();
            c.setBounds(0, 0, d, d);
            t.setCompoundDrawables(c, null, null, null);
            t.setCompoundDrawablePadding(Math.max(6, d / 4));
        }
        if (acc != null) acc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MotorIntegrated.hide();
                GuideInline260.dismissOther(v);
                account(a);
            }
        });

        View logo = named(a, "ott43_brand_icon");
        // The ott43_bound tag marks the logo once, so later installs neither decode the bitmap
        // again nor replace the drawable.
        if (logo instanceof ImageView && logo.getTag(Home43.id(a, "ott43_bound")) == null) {
            logo.setTag(Home43.id(a, "ott43_bound"), Boolean.TRUE);
            ((ImageView) logo).setBackgroundDrawable(null);
            ((ImageView) logo).setImageDrawable(new Brand(a));
        }
        News112.install(a);
        TopMenuFocus.bind(a);
        Skin117.install(a);
        SearchStyle190.install(a);
    }

    public static void go(final Activity a, int id) {
        View target = a.findViewById(id);
        if (target == null) return;
        // If the target refuses focus, its focus listener is still called by hand so focus-driven
        // effects run before the click selects the tab.
        if (!target.requestFocus() && target.getOnFocusChangeListener() != null) {
            target.getOnFocusChangeListener().onFocusChange(target, true);
        }
        target.performClick();
        install(a);
        // Restyles again on a later post, together with Home43.resumed, so the bar also reflects
        // the state the click leaves once it has been processed.
        a.getWindow().getDecorView().post(new Runnable() {
            public void run() {
                install(a);
                Home43.resumed(a);
            }
        });
    }

    static void account(Activity a) {
        AccountUi190.show(a);
    }

    static void search(Activity a) {
        SearchFocus189.open(a);
    }

    public static void favorites(final Activity a) {
        // Opens favorites by passing TvUi.shortcut a throwaway button tagged "favorites". The
        // button is never added to a layout. The bar is restyled 240 ms later.
        Button hidden = new Button(a);
        hidden.setTag("favorites");
        TvUi.shortcut(hidden);
        a.getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                install(a);
            }
        }, 240);
    }

    static ArrayList<View> items(Activity a) {
        ArrayList<View> out = new ArrayList<View>();
        ViewGroup g = bar(a);
        if (g == null) return out;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            // Keeps only shown, enabled and focusable children, in child order. That order is what
            // left and right follow in key.
            if (c.isShown() && c.isEnabled() && c.isFocusable()) out.add(c);
        }
        return out;
    }

    /** Focuses the active tab, falling back to Home when none is active. */
    public static boolean focusSelected(Activity a) {
        if (bar(a) == null) return false;
        // The first active entry in bar order takes focus. Home is the fallback, and the result is
        // false if Home is missing, hidden or refuses focus.
        for (View item : items(a)) if (isActive(a, item)) { item.requestFocus(); return true; }
        View home = a.findViewById(R.id.rb_home);
        return home != null && home.isShown() && home.requestFocus();
    }

    static boolean inside(View v, View parent) {
        // Walks up the parent chain. A null start, such as no current focus, gives false.
        while (v != null) {
            if (v == parent) return true;
            Object p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return false;
    }

    /** Real horizontal navigation plus a deliberate one-move channel-list entry. */
    public static boolean key(final Activity a, KeyEvent e) {
        // News keys take precedence. Otherwise only keys pressed while focus is inside a shown bar
        // are handled here.
        if (Back114.newsKey(a, e)) return true;
        ViewGroup g = bar(a);
        if (g == null || !g.isShown() || !inside(a.getCurrentFocus(), g)) return false;
        int k = e.getKeyCode();
        boolean horizontal = k == KeyEvent.KEYCODE_DPAD_LEFT
            || k == KeyEvent.KEYCODE_DPAD_RIGHT
            || k == KeyEvent.KEYCODE_DPAD_UP
            || k == KeyEvent.KEYCODE_DPAD_DOWN;
        boolean confirm = k == KeyEvent.KEYCODE_DPAD_CENTER
            || k == KeyEvent.KEYCODE_ENTER
            || k == KeyEvent.KEYCODE_NUMPAD_ENTER;
        // Other keys go back to the caller unhandled. Every arrow or confirm key past this point
        // is consumed, including repeats.
        if (!horizontal && !confirm) return false;
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            // Repeats are swallowed without moving, so holding a direction moves only one tab.
            if (e.getRepeatCount() == 0) {
                armed.put(a, k);
                if (k == KeyEvent.KEYCODE_DPAD_LEFT || k == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ArrayList<View> entries = items(a);
                    // If focus is inside the bar but on a view not in items, such as a nested
                    // child, index is -1 and nothing moves.
                    int index = entries.indexOf(a.getCurrentFocus());
                    if (index >= 0 && !entries.isEmpty()) {
                        // The index is clamped, not wrapped. With 4 entries and focus at index 3,
                        // RIGHT gives min(3, 4) = 3, so focus stays on the last entry.
                        int target = Math.max(0, Math.min(entries.size() - 1,
                            index + (k == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1)));
                        entries.get(target).requestFocus();
                    }
                    install(a);
                }
            }
            return true;
        }
        if (e.getAction() == KeyEvent.ACTION_UP) {
            // Acts only when this release matches the armed press and was not canceled. A press
            // that began outside the bar, or a different key, does nothing on release.
            Integer armedKey = armed.remove(a);
            if (armedKey != null && armedKey.intValue() == k && !e.isCanceled()) {
                // DOWN leaves the bar, going to the news content when it is visible and to the
                // selected section otherwise.
                if (k == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (News112.visible(a)) News112.focusContent(a);
                    else focusContent(a);
                    return true;
                }
                if (confirm || k == KeyEvent.KEYCODE_DPAD_DOWN) {
                    View current = a.getCurrentFocus();
                    if (k == KeyEvent.KEYCODE_DPAD_DOWN
                        && current != null
                        && "ott43_account".equals(current.getTag())
                        && isActive(a, current)) {
                        focusContent(a);
                        return true;
                    }
                    // Confirm clicks the focused entry and then restyles the bar.
                    if (current != null) current.performClick();
                    install(a);
                    if (k == KeyEvent.KEYCODE_DPAD_DOWN && current instanceof RadioButton) {
                        a.getWindow().getDecorView().post(new Runnable() {
                            public void run() { focusContent(a); }
                        });
                    }
                }
            }
        }
        return true;
    }

    /**
     * Moves focus from the menu to the first usable control of the selected section.
     */
    static void focusContent(Activity a) {
        // MotorShell229 gets first claim on focus. Each tab has a preferred target; if it is
        // missing, hidden or not focusable, the first usable view in the main pager is used
        // instead. If nothing is found, focus stays where it is.
        if (MotorShell229.focusMotor(a)) return;
        int selected = selected(a);
        View first = null;
        if (selected == R.id.rb_home && named(a, "ott43_home") != null) {
            first = CarouselButton311.entry(a);
        } else if (selected == R.id.rb_vod) {
            first = a.findViewById(Home43.id(a, "searchBtn"));
        } else if (selected == R.id.rb_menu) {
            first = a.findViewById(R.id.group_listview);
        } else if (selected == R.id.rb_setting) {
            first = a.findViewById(Home43.id(a, "auto_start_bg"));
        }
        if (first == null || !first.isShown() || !first.isFocusable()) {
            first = first(a.findViewById(R.id.main_vp));
        }
        if (first != null) first.requestFocus();
    }

    static View first(View v) {
        // Searches depth-first, children before the group itself, skipping anything hidden or with
        // no visible area on screen. The first focusable, enabled view in child order wins.
        if (v == null || !v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return v.isFocusable() && v.isEnabled() ? v : null;
    }

    public static void destroy(Activity a) {
        SportsGuide.destroy(a);
        armed.remove(a);
    }

    static Drawable style(final boolean active) {
        // Returns a Nav139 drawable for the given active state.
        return new Nav139(active);
    }

    static Drawable searchStyle() {
        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // anything, so the focused entry must be added first.
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[] {android.R.attr.state_focused},
            Home43.round(0xff443722, 0xff53d9ff, 3, 50));
        s.addState(new int[] {},
            Home43.round(0xff122c40, 0xff403426, 1, 50));
        return s;
    }

    /**
     * Draws a person icon scaled to its bounds: an outlined disc, a head circle and rounded
     * shoulders, all proportional to width and height. Coordinates start at the canvas origin
     * rather than the bounds' left and top, which matches the 0,0 bounds set in install.
     */
    static final class Profile extends Drawable {
        final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        public void draw(Canvas c) {
            Rect b = getBounds();
            float w = b.width(), h = b.height();
            p.setColor(0xff122c40);
            p.setStyle(Paint.Style.FILL);
            c.drawCircle(w / 2f, h / 2f, w * .48f, p);
            p.setColor(0xff2c6a87);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1f);
            c.drawCircle(w / 2f, h / 2f, w * .48f, p);
            p.setStyle(Paint.Style.FILL);
            p.setColor(0xfff3faff);
            c.drawCircle(w / 2f, h * .35f, w * .12f, p);
            RectF shoulders = new RectF(w * .27f, h * .54f, w * .73f, h * .81f);
            c.drawRoundRect(shoulders, w * .08f, w * .08f, p);
        }
        public int getOpacity() { return PixelFormat.TRANSLUCENT; }
        public void setAlpha(int a) { p.setAlpha(a); }
        public void setColorFilter(ColorFilter f) { p.setColorFilter(f); }
    }

    static final class Brand extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        final Bitmap logo;

        Brand(Context c) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half resolution in each dimension.
            options.inSampleSize = 2;
            logo = BitmapFactory.decodeResource(c.getResources(),
                c.getResources().getIdentifier("logo_splash", "mipmap", c.getPackageName()), options);
        }

        public void draw(Canvas c) {
            // A bitmap that failed to decode makes draw a no-op.
            if (logo == null) return;
            // The crop keeps 7%–94% of the width and 6%–70% of the height. For a 400×300 decoded
            // bitmap that is (28,18)–(376,210), stretched to the bounds.
            Rect source = new Rect((int) (logo.getWidth() * .07f), (int) (logo.getHeight() * .06f),
                (int) (logo.getWidth() * .94f), (int) (logo.getHeight() * .7f));
            c.drawBitmap(logo, source, getBounds(), paint);
        }

        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        public void setAlpha(int a) {
            paint.setAlpha(a);
        }

        public void setColorFilter(ColorFilter f) {
            paint.setColorFilter(f);
        }
    }
}

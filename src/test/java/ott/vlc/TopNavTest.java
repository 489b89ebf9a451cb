/*
 * Checks the top navigation bar in Robolectric. It covers the tab labels and what each tab or the
 * account entry opens. It also covers how back climbs to home and then to the exit prompt, and how
 * directional keys move focus along the bar and between the bar and the screen. start() logs in
 * with the demo account, clears ChannelData, builds a visible main activity and waits for the
 * channel groups; the @After hook stops that login's server. Keys go through send and press, which
 * copy the window's focus into the activity's shadow before each dispatch.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.one.digital.app.R;

import java.util.ArrayList;

import org.bitspark.android.AppRun;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.settings.VodFragment;
import app.ui.user.LoginSuccessFragment;
import ott.stub.StandInServer;
import v5.ChannelData;

@RunWith(RobolectricTestRunner.class)
public class TopNavTest {

    private StandInServer server;
    private Spark spark;

    @After
    public void stopService() {
        server.stop();
    }

    private void start() throws Exception {
        server = AppRun.demoLogin();
        ChannelData.clear();
        spark = Robolectric.buildActivity(Spark.class).setup().visible().get();
        AppRun.until(() -> ChannelData.groups != null);
    }

    private Fragment screen() {
        // The current screen is the fragment filling main_content, and the tests wait on its class
        // after each navigation.
        return spark.getFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The focused view; Robolectric's Activity.getCurrentFocus reads a field that follows it here. */
    private View focus() {
        View focused = spark.getWindow().getCurrentFocus();
        // This runs before every key, so key handling that asks the activity for its focus sees
        // the window's current focus.
        shadowOf(spark).setCurrentFocus(focused);
        return focused;
    }

    private void send(int action, int code, int repeat) {
        focus();
        // The first two KeyEvent arguments are the down and event times, both 0; repeat is the
        // count a held key reports.
        spark.dispatchKeyEvent(new KeyEvent(0, 0, action, code, repeat));
        AppRun.until(() -> true);
    }

    /** A key pressed and released on the screen. */
    private void press(int code) {
        send(KeyEvent.ACTION_DOWN, code, 0);
        send(KeyEvent.ACTION_UP, code, 0);
    }

    @Test
    public void theBarShowsItsTabsATabOpensItsScreenTheAccountOpensItsPanelAndBackGoesHome() throws Exception {
        start();
        // The bar's texts are joined by newlines, so this string fixes the tab order from Home to
        // Novedades.
        assertEquals("Home\nTV\nFavorites\nVOD\nSports\nMotor\nSearch\nMy account\nSettings\nNovedades\n",
                AppRun.texts(spark.findViewById(R.id.main_rb)));

        // searchOpen is a static flag the search entry sets; it is cleared before and after so no
        // other test starts with it set.
        VodFragment.searchOpen = false;
        TopNav43.named(spark, "ott43_search").performClick();
        AppRun.until(() -> screen() instanceof VodFragment);
        assertTrue("the search entry opens the VOD search", VodFragment.searchOpen);
        VodFragment.searchOpen = false;

        TopNav43.named(spark, "ott43_account").performClick();
        String panel = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(panel, panel.startsWith("My account\ndemo@one\n"));
        ArrayList<View> details = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(details, "Account details", View.FIND_VIEWS_WITH_TEXT);
        details.get(0).performClick();
        // Account details swaps in the login success fragment, and the wait also needs its
        // username view to be present.
        AppRun.until(() -> screen() instanceof LoginSuccessFragment && spark.findViewById(R.id.username) != null);

        // The first back returns to the home fragment, and a second back from home asks whether to
        // leave the app.
        press(KeyEvent.KEYCODE_BACK);
        AppRun.until(() -> screen() instanceof Spark.HomeFragment && Back114.home(spark));
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Leave the app?"));
    }

    @Test
    public void leftAndRightMoveOneTabAPressAndStopAtTheEndsAndUpAndDownCrossBetweenTheBarAndTheScreen() throws Exception {
        start();
        TopNav43.go(spark, R.id.rb_menu);
        ViewGroup bar = TopNav43.bar(spark);
        assertEquals(spark.findViewById(R.id.rb_menu), focus());

        // Two down events, the second a repeat with count 1, followed by one up, move focus a
        // single tab, from rb_menu to the favorites tab.
        send(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        send(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        send(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals("ott43_top_favorites", focus().getTag());

        // Worked case: from favorites, the first two lefts pass through the tabs before it to
        // rb_home, and the third stays on rb_home, the first tab.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(spark.findViewById(R.id.rb_home), focus());

        TopNav43.go(spark, R.id.rb_vod);
        // The VOD row list is waited on until it has a child, because focusing its first child
        // needs one to exist.
        AppRun.until(() -> spark.findViewById(R.id.groupL1_rview) != null && ((ViewGroup) spark.findViewById(R.id.groupL1_rview)).getChildCount() > 0);
        ((ViewGroup) spark.findViewById(R.id.groupL1_rview)).getChildAt(0).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_UP);
        // Only membership in the bar is checked, not which tab up lands on.
        assertTrue(TopNav43.inside(focus(), bar));

        TopNav43.go(spark, R.id.rb_menu);
        // The wait on W having an adapter with items comes before down is pressed; down then lands
        // on group_listview while the bar stays shown.
        AppRun.until(() -> spark.W != null && spark.W.getAdapter() != null && spark.W.getCount() > 0);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(spark.findViewById(R.id.group_listview), focus());
        assertTrue(bar.isShown());
    }

    @Test
    public void theFavoritesEntryOpensTheLiveMenuOnTheFavoriteChannelsAndIsTheActiveEntry() throws Exception {
        start();
        // Favorites are static shared state, so they are emptied before and after, leaving Gol TV
        // as the only favorite here.
        Spark.favorites.getChannels().clear();
        Spark.favorites.toggle(org.bitspark.android.beans.ChannelBean.parse(new org.json.JSONObject(
                "{\"id\": 211, \"name\": \"Gol TV\", \"sources\": [{\"id\": 31, \"address\": \"media/gol-tv.ts\"}]}")));
        View favorites = TopNav43.named(spark, "ott43_top_favorites");
        favorites.performClick();
        AppRun.until(() -> spark.X != null && BrowseState.group(spark.X) == app.settings.ChannelFragment.FAVORITES);
        assertEquals("Gol TV", AppRun.texts(spark.X).trim());
        // The favorites entry counts as active, and rb_menu does not.
        assertTrue(TopNav43.isActive(spark, favorites));
        assertTrue(!TopNav43.isActive(spark, spark.findViewById(R.id.rb_menu)));
        Spark.favorites.getChannels().clear();
    }
}

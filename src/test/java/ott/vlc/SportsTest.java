/*
 * Drives the sports guide in Robolectric against a local StandInServer. Each test logs in with the
 * demo account, clears the channel caches, builds the main activity and opens the guide's tab,
 * then reads the guide's joined texts and its focus map. Views are reached through focus keys such
 * as "event:e1" or "sport:Baloncesto". After a filter click the tests look the guide up again
 * through guide() instead of reusing the first view. The @After hook stops the server that
 * openGuide starts, so every test has to call openGuide first.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.one.digital.app.R;

import java.util.ArrayList;

import org.bitspark.android.AppRun;
import org.bitspark.android.Spark;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ott.stub.StandInServer;
import v5.ChannelData;

@RunWith(RobolectricTestRunner.class)
public class SportsTest {

    private StandInServer server;
    private Spark spark;

    @After
    public void stopService() {
        server.stop();
    }

    /** Logs in, opens the sports tab and waits for the stand-in's events. */
    private Sports144.Ui openGuide() throws Exception {
        // Both channel caches are cleared before the activity is built, so the wait on
        // ChannelData.groups below sees this run's load and not data left by an earlier test.
        server = AppRun.demoLogin().hosts();
        ChannelData.clear();
        data.ChannelCatalog.clear();
        spark = Robolectric.buildActivity(Spark.class).setup().visible().get();
        AppRun.until(() -> ChannelData.groups != null);
        // The guide's tab is found by its tag inside the main radio bar, not by an id.
        spark.findViewById(R.id.main_rb).findViewWithTag("ott77_guide").performClick();
        // An "event:" key in the focus map means at least one event card exists, not just an empty
        // guide.
        AppRun.until(() -> guide() != null && guide().focus.keySet().stream().anyMatch(k -> k.startsWith("event:")));
        return guide();
    }

    private Sports144.Ui guide() {
        View v = spark.getWindow().getDecorView().findViewWithTag(Sports144.TAG);
        // Gives null while the tagged view is missing or is some other view, so the waits can poll
        // it before the guide exists.
        return v instanceof Sports144.Ui ? (Sports144.Ui) v : null;
    }

    private void click(Sports144.Ui ui, String key) {
        ui.focus.get(key).performClick();
    }

    @Test
    public void theGuideShowsTheDaysEventsByTheirSportsAndALiveEventPlaysItsChannel() throws Exception {
        Sports144.Ui ui = openGuide();
        String page = AppRun.texts(ui);
        // Texts are joined with newlines, so this string fixes the order of the header, the sport
        // filters and the day.
        assertTrue(page, page.contains("SPORTS GUIDE\nAll\nFútbol\nBaloncesto\nTenis\nReplays\nToday\n"));
        assertTrue(page, page.contains("Real Madrid vs FC Barcelona") && page.contains("Valencia Basket vs Unicaja"));
        assertFalse("a hidden sport stays out", page.contains("Casino Royale Cup"));
        assertTrue("the live event is featured", page.contains("Live and upcoming events"));
        assertTrue("the featured event says its state", page.contains("Ahora en directo | FEATURED EVENT\nReal Madrid vs FC Barcelona\n"));
        // The filter keyed by an empty sport name leads down to the featured event's channels
        // button, and the first event leads up to that same button.
        assertEquals("down from the sports goes to the featured event", ui.focus.get("hero:channels").getId(), ui.focus.get("sport:").getNextFocusDownId());
        assertEquals("up from the events goes to the featured event", ui.focus.get("hero:channels").getId(), ui.focus.get("event:e1").getNextFocusUpId());
        // The shell's background is only checked by waiting, because it becomes a GuideTop267
        // later than the texts.
        AppRun.until(() -> ui.shell.getBackground() instanceof GuideTop267);

        click(ui, "event:e1");
        AppRun.until(() -> shadowOf(spark).peekNextStartedActivity() != null);
        Intent play = shadowOf(spark).getNextStartedActivity();
        // The played address is the source path resolved against the server's port, and the title
        // is the channel's name.
        assertEquals("http://127.0.0.1:" + server.port() + "/media/gol-tv.ts", play.getStringExtra("url"));
        assertEquals("Gol TV", play.getStringExtra("title"));
    }

    @Test
    public void aDrawnCardNamesBothSidesAndWomensLeaguesKeepTheirOwnScope() throws Exception {
        Sports144.Ui ui = openGuide();
        FrameLayout card = new FrameLayout(spark);
        // The card is drawn from the event's JSON, and the "Ruud vs Draper" name is split into its
        // two sides with VS between them.
        ui.legacyPhoto(card, new JSONObject().put("event", "Ruud vs Draper").put("sport", "Tenis"), false);
        assertTrue(AppRun.texts(card), AppRun.texts(card).contains("Ruud\nVS\nDraper\n"));

        // The women's league gets its own board key, an unknown women's competition maps to
        // unsupported, and the men's league maps to acb.
        assertEquals("basket:lf-endesa", LocalBoards206.scope(new JSONObject().put("competition", "Liga Femenina Endesa")));
        assertEquals("basket:unsupported", LocalBoards206.scope(new JSONObject().put("competition", "EuroLeague Women")));
        assertEquals("basket:acb", LocalBoards206.scope(new JSONObject().put("competition", "Liga Endesa")));
    }

    @Test
    public void filtersNarrowTheEventsAndTheReplaysRowListsTheReplays() throws Exception {
        Sports144.Ui ui = openGuide();
        click(ui, "sport:Baloncesto");
        // categoryBusy is read from a fresh lookup on each poll and clears once the filtered
        // events are shown.
        AppRun.until(() -> !guide().categoryBusy);
        String page = AppRun.texts(guide());
        assertTrue(page, page.contains("Valencia Basket vs Unicaja"));
        assertFalse(page, page.contains("Real Madrid vs FC Barcelona"));

        // The Repeticiones filter then lists Sevilla FC vs Real Betis and drops the basketball
        // event that the previous filter showed.
        click(guide(), "sport:Repeticiones");
        AppRun.until(() -> !guide().categoryBusy);
        page = AppRun.texts(guide());
        assertTrue(page, page.contains("Sevilla FC vs Real Betis"));
        assertFalse(page, page.contains("Valencia Basket vs Unicaja"));
    }

    @Test
    public void anUnannouncedChannelIsToldAndAStateWithoutEventsShowsTheEmptyGuide() throws Exception {
        Sports144.Ui ui = openGuide();
        // Event e3 has no announced broadcaster, so clicking it opens a notice dialog.
        click(ui, "event:e3");
        String panel = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(panel, panel.startsWith("Broadcaster not announced\nThe broadcaster of this event has not been announced yet."));
        ShadowDialog.getLatestDialog().dismiss();

        // The "state" key opens a chooser. Picking Finalizado leaves no events for the date, so
        // the guide shows its empty message.
        click(ui, "state");
        ArrayList<View> finished = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(finished, "Finalizado", View.FIND_VIEWS_WITH_TEXT);
        finished.get(0).performClick();
        String page = AppRun.texts(guide());
        assertTrue(page, page.contains("No published events for this date or filter"));
    }
}

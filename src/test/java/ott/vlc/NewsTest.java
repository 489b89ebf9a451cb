/*
 * Tests the news screen, opened from its tag in the top menu after a demo login. Page text is read
 * from the body and the title grid that News112.pages holds for the activity. One test checks that
 * the hero changes after 8 s and that a film title starts playback of its file. The other checks a
 * series title that shows its text instead of playing, then restarts the service with an empty
 * news list and expects the empty notice.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.one.digital.app.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.bitspark.android.AppRun;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ott.stub.StandInServer;
import v5.ChannelData;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private StandInServer server;
    private Spark spark;

    @After
    public void stopService() {
        server.stop();
    }

    /** Logs in, opens the news from its menu entry and waits for its titles. */
    private void openNews() {
        ChannelData.clear();
        spark = Robolectric.buildActivity(Spark.class).setup().visible().get();
        AppRun.until(() -> ChannelData.groups != null);
        spark.findViewById(R.id.main_rb).findViewWithTag("ott112_news").performClick();
        // Waits until the loading text is gone, which means the titles have been filled in.
        AppRun.until(() -> !page().contains("Cargando"));
    }

    private String page() {
        return AppRun.texts(News112.pages.get(spark).body);
    }

    private void choose(String title) {
        ArrayList<View> found = new ArrayList<>();
        News112.pages.get(spark).grid.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; found.get(0) throws if the title is not in the
        // grid, which fails the test.
        found.get(0).performClick();
    }

    @Test
    public void newsListsTheVisibleFilmsUnderAMovingHeroAndATitlePlaysFromItsFolder() throws Exception {
        server = AppRun.demoLogin();
        openNews();
        String grid = "Harbour Run\nThe Wrong Hat\nDesert Chase\n";
        assertEquals("Películas\nSeries\nHarbour Run\nPelícula\nA chase along the night harbour.\n" + grid, page());
        // Eight seconds of looper time move the hero from the first film to the second, while the
        // grid stays the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("Películas\nSeries\nThe Wrong Hat\nPelícula\nOne hat, two weddings.\n" + grid, page());
        choose("The Wrong Hat");
        AppRun.until(() -> shadowOf(spark).peekNextStartedActivity() != null);
        Intent play = shadowOf(spark).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.port() + "/media/wrong-hat.mp4", play.getStringExtra("url"));
    }

    @Test
    public void aSeriesWithoutAFolderShowsItsTextAndNewsWithNoTitlesShowEmpty() throws Exception {
        server = AppRun.demoLogin();
        openNews();
        ArrayList<View> kinds = new ArrayList<>();
        News112.pages.get(spark).body.findViewsWithText(kinds, "Series", View.FIND_VIEWS_WITH_TEXT);
        kinds.get(0).performClick();
        choose("Coast Stories");
        assertEquals("Películas\nSeries\nCoast Stories, season 2, comes out in March.\nCoast Stories\nSerie\n"
                + "Coast Stories, season 2, comes out in March.\nCoast Stories\n", page());
        // The service is restarted on the same port, so the address the app already holds still
        // reaches it. Its new data folder copies the account and VOD data but has an empty news
        // list.
        server.stop();
        Path data = Files.createTempDirectory("standin");
        for (String file : new String[]{"accounts.json", "vod.json"}) {
            Files.copy(Paths.get("stubs/server/data", file), data.resolve(file));
        }
        Files.write(data.resolve("news.json"), "{\"items\": []}".getBytes());
        server = StandInServer.start(server.port(), data);
        // Leaves the news on the old activity before openNews builds a new one and opens the news
        // again.
        spark.findViewById(R.id.rb_vod).performClick();
        openNews();
        assertEquals("Películas\nSeries\nNo hay novedades\n", page());
    }
}

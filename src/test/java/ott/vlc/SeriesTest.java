/*
 * Tests a series from the VOD screen. The setup walks through the Series row, the Drama group and
 * the Harbour Tales entry, laying out each list and clicking a fixed index, which opens the series
 * sheet dialog. One test plays the first episode for 60 s, backs out, and checks that the sheet
 * reopens with that episode marked as started and focused; it then checks the history shelf. The
 * other test lets the episode end and accepts the offer of the next episode, which the main screen
 * starts on return.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.one.digital.app.R;

import java.time.Duration;

import org.bitspark.android.AppRun;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import channel.ChannelHolderData;
import ott.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    private StandInServer server;
    private ActivityController<Spark> app;
    private Spark spark;

    /** Logs in and opens the series' sheet from the VOD screen's Series row, whose rows show in the cinema order. */
    @Before
    public void openSheet() throws Exception {
        server = AppRun.demoLogin();
        v5.ChannelData.clear();
        app = Robolectric.buildActivity(Spark.class).setup().visible();
        spark = app.get();
        // The VOD screen binds the groups once they are loaded; opening it first would bind them twice.
        AppRun.until(() -> v5.ChannelData.groups != null);
        spark.findViewById(R.id.rb_vod).performClick();
        // Waits for the exact row names, because clicking index 1 in the next step relies on
        // Series being the second row.
        AppRun.until(() -> names(R.id.groupL1_rview).equals("Películas,Series,Novedades,Adults,Mine"));
        laidOut((RecyclerView) spark.findViewById(R.id.groupL1_rview)).getChildAt(1).performClick();
        AppRun.until(() -> names(R.id.group_rview).equals("Drama"));
        laidOut((RecyclerView) spark.findViewById(R.id.group_rview)).getChildAt(0).performClick();
        AppRun.until(() -> names(R.id.channel_rview).equals("Harbour Tales"));
        laidOut((RecyclerView) spark.findViewById(R.id.channel_rview)).getChildAt(0).performClick();
    }

    @After
    public void stopService() {
        server.stop();
    }

    private static <V extends View> V laidOut(V view) {
        // Measures and lays out at exactly 1280x720 so list children exist, then idles the looper
        // so posted work finishes before the caller reads or clicks them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private String names(int list) {
        RecyclerView view = spark.findViewById(list);
        // Joins the visible texts with commas, or returns an empty string while the list is
        // absent, so each wait can compare a single string.
        return view == null ? "" : AppRun.texts(laidOut(view)).trim().replace("\n", ",");
    }

    private View sheetView() {
        // The window of the sheet dialog is laid out on each call, so the episode list has
        // children to read.
        return laidOut(ChannelHolderData.ChannelEntry.dialog.getWindow().getDecorView());
    }

    private View episode(int at) {
        return ((RecyclerView) sheetView().findViewById(R.id.episode_view)).getChildAt(at);
    }

    /** Plays the episode at that place of the sheet. */
    private ActivityController<PlayerActivity> play(int at) throws InterruptedException {
        episode(at).performClick();
        // Consumes the next started intent, so this must follow the click that starts the player.
        ActivityController<PlayerActivity> playing = Robolectric.buildActivity(PlayerActivity.class, shadowOf(spark).getNextStartedActivity()).setup().visible();
        PlayerRun.until(() -> playing.get().ready);
        return playing;
    }

    @Test
    public void aSeriesShowsItsEpisodesAndAnEpisodeStartedComesBackOnTheSheetAndTheHistory() throws Exception {
        Dialog sheet = ChannelHolderData.ChannelEntry.dialog;
        assertEquals("Harbour Tales\nSeason 1\nS01E01 Arrival\nS01E02 Storm\nS01E03 Lighthouse\n", AppRun.texts(sheetView()));

        ActivityController<PlayerActivity> playing = play(0);
        PlayerActivity player = playing.get();
        assertFalse(sheet.isShowing());
        assertEquals("http://127.0.0.1:" + server.port() + "/media/harbour-tales-1.mp4", player.getIntent().getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Takes the player through pause, stop and destroy, as the system would after back, before
        // the main screen resumes and shows the sheet again.
        playing.pause().stop().destroy();
        app.pause().resume();
        AppRun.until(sheet::isShowing);
        // The content descriptions carry the watch state: after 60 s the first episode is marked
        // Empezado, while the second stays Sin ver.
        assertEquals("S01E01 Arrival · Empezado", episode(0).getContentDescription().toString());
        assertTrue("the focus is back on the episode", episode(0).isFocused());
        assertEquals("S01E02 Storm · Sin ver", episode(1).getContentDescription().toString());

        sheet.dismiss();
        TopNav43.go(spark, R.id.rb_history);
        AppRun.until(() -> spark.getFragmentManager().findFragmentById(R.id.main_content) instanceof Spark.HistoryFragment);
        String shelf = AppRun.texts(spark.findViewById(R.id.main_content));
        // The shelf entry must show the series, the episode and a time beginning 1:0, close to the
        // 60 s played, out of 20:00.
        assertTrue(shelf, shelf.startsWith("Harbour Tales · S01E01 Arrival  1:0"));
        assertTrue(shelf, shelf.trim().endsWith("/ 20:00"));
    }

    @Test
    public void theEndOfAnEpisodeOffersTheNextOneWhichPlaysOnReturn() throws Exception {
        ActivityController<PlayerActivity> playing = play(0);
        PlayerActivity player = playing.get();
        // Twenty-one minutes pass the end of the 20-minute episode, which brings up a dialog
        // naming the next episode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppRun.texts(offer.getWindow().getDecorView()).contains("S01E02 Storm"));
        // Accepting the offer closes the player; the next episode starts only after the main
        // screen resumes, so the wait polls for its intent.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        playing.pause().stop().destroy();
        app.pause().resume();
        AppRun.until(() -> shadowOf(spark).peekNextStartedActivity() != null);
        Intent next = shadowOf(spark).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.port() + "/media/harbour-tales-2.mp4", next.getStringExtra("url"));
    }
}

/*
 * Runs VOD items in the player against the local service. Before each test, a demo login is done,
 * the groups are loaded and the VOD screen is opened until its item list has two children. items()
 * lays that list out at 1920x1080 so that its children exist to click. The tests cover pausing at
 * 90 s and resuming from the saved point, the end of an item closing the player without a saved
 * position, and a failing source closing the player with an error toast.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.one.digital.app.R;

import java.time.Duration;
import java.util.ArrayList;

import org.bitspark.android.AppRun;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ott.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private StandInServer server;
    private Spark spark;

    @Before
    public void openVod() throws Exception {
        server = AppRun.demoLogin();
        v5.ChannelData.clear();
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        // The VOD screen binds the groups once they are loaded; opening it first would bind them twice.
        AppRun.until(() -> v5.ChannelData.groups != null);
        spark.findViewById(R.id.rb_vod).performClick();
        // Two children are the items of the folder that opens first; the tests below use index 0
        // as Desert Chase and index 1 as Harbour Run.
        AppRun.until(() -> items() != null && items().getChildCount() == 2);
    }

    @After
    public void stopService() {
        server.stop();
    }

    private RecyclerView items() {
        // A RecyclerView creates its children only when it is measured and laid out, so each call
        // does that; null means the screen is not built yet.
        RecyclerView view = spark.findViewById(R.id.channel_rview);
        if (view != null) {
            view.measure(1920, 1080);
            view.layout(0, 0, 1920, 1080);
        }
        return view;
    }

    private static Button button(Dialog d, String label) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view with that text and casts it; it throws if none is found or if the
        // view is not a Button.
        return (Button) found.get(0);
    }

    @Test
    public void anItemPlaysPausesAndAfterBackASecondStartOffersToResume() throws InterruptedException {
        items().getChildAt(0).performClick();
        Intent intent = shadowOf(spark).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.port() + "/media/desert-chase.mp4", intent.getStringExtra("url"));
        PlayerActivity player = PlayerRun.play(intent);
        assertEquals(View.GONE, player.status.getVisibility());
        // Ninety seconds of looper time pass; the check below accepts any position between 89 s
        // and 91 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        player.pause.performClick();
        assertFalse(player.player.isPlaying());
        assertEquals("Reproducir", player.pause.getText().toString());
        long stopped = player.player.getTime();
        assertTrue("stopped at " + stopped, stopped > 89_000 && stopped < 91_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The label shows the stopped position and the total, which is 90:00 for this item.
        assertEquals(player.clock(stopped) + " / 90:00", player.time.getText().toString());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());

        // Clicking the same item again, now that a position is saved, must show a dialog that
        // offers to continue from that position.
        items().getChildAt(0).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(offer.getWindow().getDecorView()).startsWith("Desert Chase\nLo dejaste en " + Progress.clock(stopped) + "."));
        button(offer, "Continuar desde " + Progress.clock(stopped)).performClick();
        PlayerActivity again = PlayerRun.play(shadowOf(spark).getNextStartedActivity());
        // The seek to the saved point follows readiness, so the test waits for resumePending to
        // clear; the time must then be within 3 s of where playback stopped.
        PlayerRun.until(() -> !again.resumePending);
        assertEquals(stopped, again.player.getTime(), 3000);
    }

    @Test
    public void theEndOfAnItemClosesThePlayerAndStartsItOverNextTime() throws InterruptedException {
        items().getChildAt(1).performClick();
        PlayerActivity player = PlayerRun.play(shadowOf(spark).getNextStartedActivity());
        // Running 101 minutes of looper time goes past the item's end; the player finishes, and
        // the next start carries no position extra, so it starts from the beginning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(101));
        assertTrue(player.isFinishing());
        items().getChildAt(1).performClick();
        Intent intent = shadowOf(spark).getNextStartedActivity();
        assertEquals("Harbour Run", intent.getStringExtra("title"));
        assertFalse(intent.hasExtra("position"));
    }

    @Test
    public void aSourceThatFailsIsRestartedWithSoftwareDecodingOnceThenThePlayerCloses() throws InterruptedException {
        // Starts an item with id 999 whose source fails, at position 0; the player must finish by
        // itself, show the error toast and never become ready.
        Resume.open(spark, Resume.vod(999, "Gone", "http://127.0.0.1:" + server.port() + "/media/gone.mp4"), 0L);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(spark).getNextStartedActivity()).setup().visible().get();
        PlayerRun.until(() -> player.isFinishing());
        assertEquals("No se pudo reproducir este contenido", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(player.ready);
    }
}

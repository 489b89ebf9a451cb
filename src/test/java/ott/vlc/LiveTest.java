/*
 * Exercises the live TV menu against the local service. Each test does a demo login, opens the
 * menu tab, keeps its channel list and then drives that list, or the player started from it, with
 * key events. The tests cover playing a channel, channel-up zapping that passes over Noche
 * Directo, the preview of the focused channel and its hand-off to the player, the sports guide
 * ending that preview, and the zapping list that left opens in the player. After each test the
 * service stops and static player state is reset.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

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

import ott.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private StandInServer server;
    private ActivityController<Spark> app;
    private ListView channels;

    @Before
    public void openLiveMenu() throws Exception {
        // The field is static, so it is reset before each test; otherwise a value set by an
        // earlier test in the same process would carry into these assertions.
        Spark.restrictedUnlocked = false;
        server = AppRun.demoLogin();
        app = Robolectric.buildActivity(Spark.class).setup().visible();
        // Waits for the login to finish before touching the menu.
        AppRun.until(() -> auth.Codec.authInfo != null);
        app.get().findViewById(R.id.rb_menu).performClick();
        // Polls until the field is set and has an adapter; checking the adapter alone would throw
        // while the field is still null.
        AppRun.until(() -> app.get().X != null && app.get().X.getAdapter() != null);
        channels = app.get().X;
    }

    @After
    public void stopService() {
        server.stop();
        // Static state survives between tests in one process, so the overlay is hidden and the
        // queue is cleared here.
        ZappingPremium.hide();
        ChannelTools.queue = null;
    }

    private PlayerActivity player() throws InterruptedException {
        // Takes the next activity that the main screen started and runs it until the player is
        // ready; each call consumes one started intent, so it must follow the action that starts
        // playback.
        return PlayerRun.play(shadowOf(app.get()).getNextStartedActivity());
    }

    private static void key(PlayerActivity player, int code) {
        // Sends a down event and then an up event, a complete press, so a handler reacting to
        // either one sees it.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void aChannelPlaysLiveZappingSkipsARestrictedOneAndBackReturnsToItInTheList() throws Exception {
        // The first entry of the other list must be Noticias, and the channels must come in this
        // order, because the zapping and checked-position assertions below rely on the indexes.
        assertEquals("Noticias", app.get().W.getAdapter().getItem(0));
        assertEquals("Canal 24,Noche Directo,Mundo Hoy", channels.getAdapter().getItem(0) + "," + channels.getAdapter().getItem(1)
                + "," + channels.getAdapter().getItem(2));
        channels.performItemClick(null, 0, 0);
        PlayerActivity first = player();
        assertEquals("http://127.0.0.1:" + server.port() + "/media/canal-24.ts", first.getIntent().getStringExtra("url"));
        assertTrue(AppRun.texts(first.getWindow().getDecorView()).contains("EN DIRECTO"));

        // Channel up from Canal 24 at index 0 must land on Mundo Hoy at index 2, passing over
        // Noche Directo at index 1. The old player finishes, and pausing and resuming the main
        // screen lets it start the next player.
        key(first, KeyEvent.KEYCODE_CHANNEL_UP);
        assertTrue(first.isFinishing());
        app.pause().resume();
        PlayerActivity second = player();
        assertEquals("Mundo Hoy", second.getIntent().getStringExtra("title"));

        key(second, KeyEvent.KEYCODE_BACK);
        assertTrue(second.isFinishing());
        app.pause().resume();
        // After back, the list marks the channel last played (index 2), not the one first chosen
        // (index 0).
        assertEquals(2, channels.getCheckedItemPosition());
    }

    /**
     * Moves the selection down one row, then runs 50 steps of 100 ms looper time with short real
     * sleeps, 5 s of app time in all, so delayed preview work and libVLC's threads can run.
     */
    private void down() throws InterruptedException {
        channels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        channels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void movingDownPreviewsTheFocusedChannelButNotARestrictedOneAndOkOnThePreviewPlaysIt() throws Exception {
        channels.requestFocus();
        channels.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        down();
        assertEquals(1, channels.getSelectedItemPosition());
        // Index 1 (Noche Directo) must not start a preview: either no session exists or it plays
        // another URL.
        assertTrue(Mini101.session == null || !Mini101.session.url.endsWith("/media/noche.ts"));
        down();
        // One more step reaches Mundo Hoy, whose preview must be playing its stream from the local
        // service.
        assertEquals("http://127.0.0.1:" + server.port() + "/media/mundo-hoy.ts", Mini101.session.url);
        assertTrue(((org.videolan.libvlc.MediaPlayer) Mini101.session.player).isPlaying());
        View preview = app.get().findViewById(R.id.channel_preview);
        preview.requestFocus();
        // Left from the preview must return focus to the list; OK on the preview then opens the
        // player with the previewed channel.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(channels.hasFocus());
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("Mundo Hoy", player().getIntent().getStringExtra("title"));
    }

    @Test
    public void enteringTheSportsGuideStopsThePreviewAndHidesItsSurface() throws Exception {
        channels.requestFocus();
        channels.setSelection(0);
        down();
        down();
        assertTrue(Mini101.session != null);
        View preview = app.get().findViewById(R.id.channel_preview);
        app.get().findViewById(R.id.main_rb).findViewWithTag("ott77_guide").performClick();
        // The session must end as soon as the guide entry is clicked, with no looper run in
        // between, and the preview is hidden while keeping its layout space.
        assertTrue(Mini101.session == null);
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    @Test
    public void leftInThePlayerOpensTheGroupsZappingListWhoseChoicePlaysAndReopensIt() throws Exception {
        channels.performItemClick(null, 0, 0);
        PlayerActivity first = player();
        // Left opens the zapping overlay, which lists the groups; two downs and OK pick Mundo Hoy,
        // and the new player shows the overlay again.
        key(first, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(ZappingPremium.showing(first));
        assertTrue(AppRun.texts(first.getWindow().getDecorView()).contains("\nNoticias\n"));
        key(first, KeyEvent.KEYCODE_DPAD_DOWN);
        key(first, KeyEvent.KEYCODE_DPAD_DOWN);
        key(first, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(first.isFinishing());
        app.pause().resume();
        PlayerActivity second = player();
        assertEquals("Mundo Hoy", second.getIntent().getStringExtra("title"));
        assertTrue(ZappingPremium.showing(second));
    }
}

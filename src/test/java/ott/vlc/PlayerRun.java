package ott.vlc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Helpers for tests that run the player: the main looper with its clock moving on, and a player started until it plays. */
final class PlayerRun {

    private PlayerRun() {
    }

    /** Runs the main looper, its clock moving on, until the condition holds; waits in real time too, for libVLC's threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!condition.getAsBoolean()) Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The player that the intent starts, once it plays. */
    static PlayerActivity play(Intent intent) throws InterruptedException {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().visible().get();
        until(() -> player.ready);
        return player;
    }
}

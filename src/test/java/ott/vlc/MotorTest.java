/*
 * Checks the motor entry of the top navigation after a demo login. Clicking it shows a web page as
 * the second child of the root layout, hides the main content and marks that entry active instead
 * of the user tab. Back is consumed while the page shows, and going to the VOD tab removes the
 * page and makes the content visible again.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.one.digital.app.R;

import org.bitspark.android.AppRun;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.VodFragment;
import ott.stub.StandInServer;
import v5.ChannelData;

@RunWith(RobolectricTestRunner.class)
public class MotorTest {

    private StandInServer server;

    @After
    public void stopService() {
        server.stop();
    }

    @Test
    public void theMotorEntryShowsTheMotorPageOverTheScreensAndAnotherTabPutsThemBack() throws Exception {
        server = AppRun.demoLogin();
        // Groups are cleared first so that the wait below sees this activity's own load rather
        // than data left by an earlier test.
        ChannelData.clear();
        Spark spark = Robolectric.buildActivity(Spark.class).setup().visible().get();
        AppRun.until(() -> ChannelData.groups != null);
        View motor = TopNav43.named(spark, "ott_motor_premium");
        motor.performClick();

        assertTrue(MotorIntegrated.isShowing());
        WebView page = (WebView) ((android.view.ViewGroup) spark.findViewById(R.id.root)).getChildAt(1);
        assertEquals("https://motor-host.example/descargas/motor-test-v53/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, spark.findViewById(R.id.main_content).getVisibility());
        assertTrue(TopNav43.isActive(spark, motor));
        assertFalse(TopNav43.isActive(spark, spark.findViewById(R.id.rb_user)));

        // The key must be reported as handled, and the page must still be showing afterwards.
        assertTrue("back goes to the page", spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(MotorIntegrated.isShowing());

        TopNav43.go(spark, R.id.rb_vod);
        AppRun.until(() -> spark.getFragmentManager().findFragmentById(R.id.main_content) instanceof VodFragment);
        assertFalse(MotorIntegrated.isShowing());
        assertEquals(View.VISIBLE, spark.findViewById(R.id.main_content).getVisibility());
    }
}

/*
 * Robolectric tests of the settings screen, each starting a local service and an app already set
 * to log in to it. Setup builds the main activity, waits for the login to load the groups, then
 * opens the settings tab. One test reads the options in Spanish, checks the update and about
 * dialogs and the cache toast, then changes the language and follows the restart into a new
 * activity. The other checks that clearing the cache empties the cache lists and the loaded
 * groups.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.one.digital.app.R;

import org.bitspark.android.AppRun;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.CacheKeys;
import ott.stub.StandInServer;
import v5.ChannelData;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StandInServer server;
    private Spark spark;

    @Before
    public void logInAndOpenSettings() throws Exception {
        // The account and service address are stored before the activity is built, so the app logs
        // in as it starts.
        server = AppRun.demoLogin().hosts();
        spark = open(Robolectric.buildActivity(Spark.class).setup().get());
    }

    @After
    public void stopService() {
        // Config is static and outlives each activity, so the lock password is put back before the
        // next test.
        org.bitspark.android.Config.lockPassword = "0000";
        server.stop();
    }

    private static Spark open(Spark app) {
        // Groups and views both arrive through the main looper, so each step waits for the
        // previous one.
        AppRun.until(() -> ChannelData.groups != null);
        app.findViewById(R.id.rb_setting).performClick();
        AppRun.until(() -> app.findViewById(R.id.lang_bg) != null);
        return app;
    }

    private String screen() {
        return AppRun.texts(spark.findViewById(R.id.main_content));
    }

    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads as empty once the latest dialog is dismissed, which lets a test wait for it to
        // close.
        return d == null || !d.isShowing() ? "" : AppRun.texts(d.getWindow().getDecorView());
    }

    @Test
    @Config(qualifiers = "es")
    public void optionsShowTheVersionChecksForAnUpdateAndTheLanguageRestartsTheAppInIt() {
        // The .+ line accepts any single line between the version and the logout entry.
        assertTrue(screen(), screen().matches("Inicio automático: no\nReproductor\nReproductor del sistema\nIdioma\n"
                + "Cambiar la contraseña\nGrupos de VOD\nVertical\nVaciar la caché\nVersión actual1.0\n.+\nCerrar sesión\n"));
        spark.findViewById(R.id.update_bg).performClick();
        // The update check answers asynchronously, so the test waits for its dialog.
        AppRun.until(() -> shown().startsWith("Nueva versión disponible\n1.1\n"));
        ShadowDialog.getLatestDialog().dismiss();
        spark.findViewById(R.id.aboutus_bg).performClick();
        assertEquals("About\nOne Digital TV player\nClose\n", shown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> shown().isEmpty());
        spark.findViewById(R.id.clear_data_bg).performClick();
        assertEquals("Hecho", ShadowToast.getTextOfLatestToast());
        spark.findViewById(R.id.lang_bg).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(": la aplicación se reinicia para aplicarlo"));
        // The language change starts a new activity and finishes this one; that intent builds the
        // next activity.
        Intent restart = shadowOf(spark).getNextStartedActivity();
        assertTrue(spark.isFinishing());
        spark = open(Robolectric.buildActivity(Spark.class, restart).setup().get());
        // The relaunched screen shows English despite the es qualifier, so the chosen language
        // outlasts the restart.
        assertTrue(screen().startsWith("Auto start: off\nPlayer\nSystem player\nLanguage\n"));
    }

    @Test
    public void clearingTheCacheEmptiesItsListsAndTheLoadedGroups() {
        // An entry is added so that an empty list proves the clear removed something.
        CacheKeys.smallList.add("seen");
        spark.findViewById(R.id.clear_data_bg).performClick();
        assertTrue(CacheKeys.smallList.isEmpty());
        assertEquals(null, ChannelData.groups);
        // This test runs without the es qualifier, so the toast is in English.
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }
}

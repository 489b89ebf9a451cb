/*
 * Tests the in-app updater. It covers a check against the server's update manifest, the offer
 * dialog, a download with progress that ends refused, the permission step and the installer
 * intent. It also covers the favorites and resume progress saved at install coming back once the
 * installed version rises. @Before resets AppUpdates' static flags and builds the main activity
 * with window focus. Tests that need a server start one through serve, and @After stops it only
 * when one was set. Dialog texts are read through shown(), and buttons are clicked by their label
 * through press.
 */
package ott.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import org.robolectric.shadows.ShadowDialog;

import ott.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private StandInServer server;
    private Spark spark;

    @Before
    public void startApp() {
        // These flags are static, so they are reset so that each test starts with no check,
        // download or permission request marked as pending.
        AppUpdates.lastAuto = 0;
        AppUpdates.checking = AppUpdates.downloading = AppUpdates.permissionPending = false;
        ActivityController<Spark> app = Robolectric.buildActivity(Spark.class).setup().visible();
        app.windowFocusChanged(true);
        spark = app.get();
    }

    @After
    public void stopService() {
        if (server != null) server.stop();
    }

    /** The stand-in serving the release in update.json, replaced by the given text if there is one. */
    private void serve(String release) throws Exception {
        // With null, the shared data folder and its own update.json are served. With text, a new
        // temporary folder holding only that update.json is served, so no release file can be
        // fetched from it.
        Path data = Paths.get("stubs/server/data");
        if (release != null) {
            data = Files.createTempDirectory("standin");
            Files.write(data.resolve("update.json"), release.getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer(0, data).hosts();
    }

    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked and a closed dialog
        // reads as an empty string.
        return d == null || !d.isShowing() ? "" : AppRun.texts(d.getWindow().getDecorView());
    }

    private static void press(String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
    }

    @Test
    public void aNewerReleaseIsOfferedAfterStartDownloadedWithProgressAndItsUnsignedFileRefused() throws Exception {
        serve(null);
        // The main looper's clock moves 8 seconds so that a delayed automatic check after start
        // can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        AppRun.until(() -> shown().startsWith("Nueva versión disponible\n1.1\n"));
        press("Descargar actualización");
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the click the dialog shows a percentage; the pattern takes any digits and,
        // through (?s), any text after them.
        assertTrue(shown(), shown().matches("(?s)Descargando actualización\nDescargando 1\\.1… \\d+ %\n.*"));
        AppRun.until(() -> shown().startsWith("Actualización\nNo se pudo descargar o verificar"));
        // Once the download is refused, the target file must not be left on disk.
        assertTrue(!UpdateDownload.target(spark).exists());
    }

    @Test
    public void aReleaseAtTheInstalledVersionOffersNothingAndABrokenManifestIsReported() throws Exception {
        // With the manifest at versionCode 1, the quiet check (false) shows no dialog, while the
        // asked-for check (true) says the app is up to date.
        serve("{\"versionCode\": 1, \"versionName\": \"1.0\", \"file\": \"one-digital-1.0.apk\", \"size\": 1000000}");
        AppUpdates.check(spark, false);
        AppRun.until(() -> !AppUpdates.checking);
        assertEquals("", shown());
        AppUpdates.check(spark, true);
        AppRun.until(() -> shown().startsWith("App actualizada\n"));
        server.stop();
        // This manifest has no file, size or checksum, and an asked-for check on it reports that
        // the query failed.
        serve("{\"versionCode\": 2, \"versionName\": \"1.1\"}");
        AppUpdates.check(spark, true);
        AppRun.until(() -> shown().startsWith("Actualizaciones\nNo se pudo consultar"));
    }

    @Test
    public void installAsksForThePermissionThenHandsTheFileToTheInstaller() throws Exception {
        // The file written is 10 bytes although the manifest gives a size of 1000000; this test
        // follows only the permission and installer steps.
        UpdateInfo info = UpdateInfo.parse("{\"versionCode\": 2, \"versionName\": \"1.1\", \"size\": 1000000, \"sha256\": \""
                + "0".repeat(64) + "\", \"apkUrl\": \"https://updates.example/descargas/app/a.apk\"}");
        File f = UpdateDownload.target(spark);
        Files.write(f.toPath(), new byte[10]);
        AppUpdates.install(spark, f, info);
        // The package manager has not yet been told the app may request installs, so install first
        // opens the unknown-sources settings screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(spark).getNextStartedActivity().getAction());
        shadowOf(spark.getPackageManager()).setCanRequestPackageInstalls(true);
        // resumed is called as if the activity came back from settings, and with the permission
        // now granted it offers the prepared update.
        AppUpdates.resumed(spark);
        assertTrue(shown().startsWith("Actualización preparada\n1.1 descargada"));
        press("Instalar actualización");
        Intent install = shadowOf(spark).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the app's provider rather than a file path,
        // and no other activity follows it.
        assertEquals("content://com.one.digital.app.provider/updates/ott-update.apk", install.getData().toString());
        assertNull(shadowOf(spark).getNextStartedActivity());
    }

    @Test
    public void favoritesAndProgressSavedAtInstallComeBackOnceTheVersionRises() throws Exception {
        auth.Codec.authInfo = new org.bitspark.android.beans.AuthInfo();
        auth.Codec.authInfo.user = new org.bitspark.android.beans.AuthInfo.User();
        auth.Codec.authInfo.user.user_name = "demo@one";
        Spark.favorites.getChannels().clear();
        Spark.favorites.toggle(org.bitspark.android.beans.ChannelBean.parse(new org.json.JSONObject(
                "{\"id\": 7, \"name\": \"Harbour Run\", \"sources\": [{\"address\": \"http://h/run.mp4\"}]}")));
        Progress watched = Resume.vod(7, "Harbour Run", "http://h/run.mp4");
        // Progress is 60000 ms into a 600000 ms video, and 60000 is the position that must come
        // back after recovery.
        watched.update(60_000, 600_000, false, 1);
        Resume.save(spark, watched);
        File f = UpdateDownload.target(spark);
        Files.write(f.toPath(), new byte[10]);
        AppUpdates.install(spark, f, UpdateInfo.parse("{\"versionCode\": 2, \"versionName\": \"1.1\", \"size\": 1000000, \"sha256\": \""
                + "0".repeat(64) + "\", \"apkUrl\": \"https://updates.example/descargas/app/a.apk\"}"));

        // Favorites and resume preferences are wiped here, so only what install saved can bring
        // them back.
        Spark.favorites.getChannels().clear();
        Resume.prefs(spark).edit().clear().commit();
        DataGuard302.recover(spark);
        // At the unchanged version recover restores nothing. After versionCode is raised to 2, the
        // manifest's version, it restores both the favorite and the position.
        assertTrue("same version", Spark.favorites.getChannels().isEmpty());
        shadowOf(spark.getPackageManager()).getInternalMutablePackageInfo(spark.getPackageName()).versionCode = 2;
        DataGuard302.recover(spark);
        assertEquals("Harbour Run", Spark.favorites.getChannels().get(0).getName().getInit());
        assertEquals(60_000, Resume.load(spark, watched.key).position);
        Spark.favorites.getChannels().clear();
        auth.Codec.authInfo = null;
    }
}

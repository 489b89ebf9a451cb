package org.bitspark.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ott.stub.StandInServer;
import prefs.DebugFlags;

/**
 * The README's start command: starts the service stand-in, launches the app through its launcher intent,
 * runs its main looper, prints the texts that the screen shows and saves it as target/screen.png.
 * After 8 s the automatic update check's notice is printed.
 * With -Dtab=vod -Dplay=SECONDS it chooses the first item and shows the player after that many seconds.
 * With -Duser=NAME -Dpassword=PASSWORD it starts logged in; with -Dtab=vod it then opens the VOD screen, with -Dtab=live the TV screen,
 * with -Dtab=settings the settings screen, with -Dtab=news the news, with -Dtab=home the home screen,
 * with -Dtab=sports the sports guide, with -Dtab=motor the motor page.
 * It runs on the 1280x720 television display that the app draws for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0).hosts();
        try {
            DebugFlags.putString(PrefKeys.BASE_URL, "http://localhost:" + server.port() + "/");
            if (System.getProperty("user") != null) {
                DebugFlags.putString(PrefKeys.USERNAME, System.getProperty("user"));
                DebugFlags.putString(PrefKeys.PASSWORD, System.getProperty("password", ""));
                DebugFlags.putInt(PrefKeys.LOGIN_TYPE, 1);
            }
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.one.digital.app");
            org.robolectric.android.controller.ActivityController<Spark> app = Robolectric.buildActivity(Spark.class, launch).setup().visible();
            app.windowFocusChanged(true);
            Spark spark = app.get();
            AppRun.until(() -> spark.getFragmentManager().findFragmentById(com.one.digital.app.R.id.main_content) != null);
            if ("live".equals(System.getProperty("tab"))) {
                spark.findViewById(com.one.digital.app.R.id.rb_menu).performClick();
                AppRun.until(() -> spark.X != null && spark.X.getAdapter() != null);
            }
            if ("news".equals(System.getProperty("tab"))) {
                AppRun.until(() -> v5.ChannelData.groups != null);
                spark.findViewById(com.one.digital.app.R.id.main_rb).findViewWithTag("ott112_news").performClick();
                AppRun.until(() -> !AppRun.texts(spark.getWindow().getDecorView()).contains("Cargando novedades"));
            }
            if ("home".equals(System.getProperty("tab"))) {
                spark.findViewById(com.one.digital.app.R.id.rb_home).performClick();
                AppRun.until(() -> spark.getWindow().getDecorView().findViewWithTag("ott43_home") != null);
            }
            if ("sports".equals(System.getProperty("tab"))) {
                AppRun.until(() -> v5.ChannelData.groups != null);
                spark.findViewById(com.one.digital.app.R.id.main_rb).findViewWithTag("ott77_guide").performClick();
                AppRun.until(() -> AppRun.texts(spark.getWindow().getDecorView()).contains(" vs "));
            }
            if ("motor".equals(System.getProperty("tab"))) {
                AppRun.until(() -> v5.ChannelData.groups != null);
                spark.findViewById(com.one.digital.app.R.id.main_rb).findViewWithTag("ott_motor_premium").performClick();
                AppRun.until(() -> ott.vlc.MotorIntegrated.isShowing());
            }
            if ("settings".equals(System.getProperty("tab"))) {
                spark.findViewById(com.one.digital.app.R.id.rb_setting).performClick();
                AppRun.until(() -> spark.findViewById(com.one.digital.app.R.id.lang_bg) != null);
            }
            if ("vod".equals(System.getProperty("tab"))) {
                AppRun.until(() -> v5.ChannelData.groups != null);
                spark.findViewById(com.one.digital.app.R.id.rb_vod).performClick();
                AppRun.until(() -> spark.findViewById(com.one.digital.app.R.id.channel_rview) != null
                        && ((androidx.recyclerview.widget.RecyclerView) spark.findViewById(com.one.digital.app.R.id.channel_rview)).getAdapter() != null);
            }
            View root = spark.getWindow().getDecorView();
            if (System.getProperty("play") != null) {
                // Chooses the first item shown and lets the player run for the given seconds.
                androidx.recyclerview.widget.RecyclerView items = spark.findViewById(com.one.digital.app.R.id.channel_rview);
                items.measure(1280, 720);
                items.layout(0, 0, 1280, 720);
                items.getChildAt(0).performClick();
                ott.vlc.PlayerActivity player = Robolectric.buildActivity(ott.vlc.PlayerActivity.class,
                        org.robolectric.Shadows.shadowOf(spark).getNextStartedActivity()).setup().visible().get();
                for (int i = 0; i < 50; i++) {
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                }
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Long.parseLong(System.getProperty("play"))));
                // OK shows the player's controls, which hide by themselves while it plays.
                player.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                root = player.getWindow().getDecorView();
            }
            System.out.println("---- screen ----");
            System.out.print(AppRun.texts(root));
            System.out.println("----------------");
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 720);
            Bitmap shot = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screen.png");
            // The automatic update check runs 8 s after the screen shows; its notice is printed.
            if (System.getProperty("play") != null) {
                return;
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
            AppRun.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            System.out.println("---- notice ----");
            System.out.print(AppRun.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            System.out.println("----------------");
        } finally {
            server.stop();
        }
    }
}

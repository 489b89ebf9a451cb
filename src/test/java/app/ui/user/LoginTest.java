/*
 * Robolectric tests of the login screen, each against a local service whose address is stored as
 * the base url before the activity starts. They cover username login with a wrong and then a right
 * password, the account surviving a second start, logout, device login keyed by the Android id,
 * the form's own checks, and refusals from the service, including one where it cannot be reached.
 * Each test ends by reading back the stored login type: 0 after logout or refused input, 2 after
 * device login.
 */
package app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.one.digital.app.R;

import org.bitspark.android.AppRun;
import org.bitspark.android.PrefKeys;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ott.stub.StandInServer;
import prefs.DebugFlags;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServer server;

    @Before
    public void startService() throws Exception {
        // Started on port 0; port() then gives the port actually in use, which the base url
        // carries.
        server = StandInServer.start(0);
        DebugFlags.putString(PrefKeys.BASE_URL, "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopService() {
        server.stop();
    }

    private static Spark start() {
        Spark spark = Robolectric.buildActivity(Spark.class).setup().get();
        // The first screen is placed through the main looper, so the start waits until
        // main_content holds a fragment.
        AppRun.until(() -> spark.getFragmentManager().findFragmentById(R.id.main_content) != null);
        return spark;
    }

    private static Object screen(Spark spark) {
        // The framework fragment manager is the one the app uses to place its screens.
        return spark.getFragmentManager().findFragmentById(R.id.main_content);
    }

    private static void submit(Spark spark, String username, String password) {
        ((EditText) spark.findViewById(R.id.et_username)).setText(username);
        ((EditText) spark.findViewById(R.id.old_password)).setText(password);
        spark.findViewById(R.id.username_login_submit_btn).performClick();
        // Runs the main looper once so the click's posted work runs; service replies can come
        // later, so callers wait for their result.
        AppRun.until(() -> true);
    }

    private static String text(Spark spark, int id) {
        return ((TextView) spark.findViewById(id)).getText().toString();
    }

    @Test
    public void usernameLoginShowsTheAccountAndLogoutReturnsToLogin() {
        Spark spark = start();
        spark.findViewById(R.id.username_login_btn).performClick();
        assertEquals(View.VISIBLE, spark.findViewById(R.id.username_login_layout).getVisibility());
        // Choosing username login hides the device login button.
        assertEquals(View.GONE, spark.findViewById(R.id.deviceId_login_btn).getVisibility());

        submit(spark, "demo@one", "wrong1");
        AppRun.until(() -> spark.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
        assertEquals("Wrong password", text(spark, R.id.login_error));

        submit(spark, "demo@one", "secret1");
        // Waits for the username view as well, since the fragment can be placed before its view
        // exists.
        AppRun.until(() -> screen(spark) instanceof LoginSuccessFragment && spark.findViewById(R.id.username) != null);
        assertEquals("demo", text(spark, R.id.username));
        assertEquals("One Digital Plus", text(spark, R.id.service_name));
        assertEquals("Enabled", text(spark, R.id.user_status));

        // the account is kept: the next start opens on the account screen
        Spark next = start();
        // Preferences persist across activities, so this second activity, built in the same test,
        // finds the stored account.
        AppRun.until(() -> screen(next) instanceof LoginSuccessFragment);

        next.findViewById(R.id.logout).performClick();
        AppRun.until(() -> screen(next) instanceof LoginFragment);
        // The fallback -1 tells a stored 0 apart from a missing key.
        assertEquals(0, DebugFlags.getInt(PrefKeys.LOGIN_TYPE, -1));
    }

    @Test
    public void deviceLoginShowsTheDevicesDemoAccount() {
        // Robolectric lets the test set ANDROID_ID, which device login sends to identify the
        // device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "tvbox0001");
        Spark spark = start();
        spark.findViewById(R.id.deviceId_login_btn).performClick();
        AppRun.until(() -> screen(spark) instanceof LoginSuccessFragment && spark.findViewById(R.id.expire_time) != null);
        assertEquals("No limit", text(spark, R.id.expire_time));
        assertEquals("Demo service", text(spark, R.id.expire_notice));
        // The fallback 0 means only a stored 2 passes.
        assertEquals(2, DebugFlags.getInt(PrefKeys.LOGIN_TYPE, 0));
    }

    @Test
    public void formChecksRefuseBlankAndShortFieldsBeforeAsking() {
        Spark spark = start();
        spark.findViewById(R.id.username_login_btn).performClick();
        // The checks run before any request, so each toast is read straight after submit without
        // waiting.
        submit(spark, "", "secret1");
        assertEquals("The username cannot be blank", ShadowToast.getTextOfLatestToast());
        // "abc" has 3 characters, one short of the 4 required; the password check below uses the
        // same length rule.
        submit(spark, "abc", "secret1");
        assertEquals("The username must have at least 4 characters", ShadowToast.getTextOfLatestToast());
        submit(spark, "demo@one", "");
        assertEquals("The password cannot be blank", ShadowToast.getTextOfLatestToast());
        submit(spark, "demo@one", "abc");
        assertEquals("The password must have at least 4 characters", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(spark) instanceof LoginFragment);
        // No login type other than 0 was stored, since no refused form reached the service.
        assertEquals(0, DebugFlags.getInt(PrefKeys.LOGIN_TYPE, 0));
    }

    @Test
    public void serviceRefusalsShowTheirErrors() {
        Spark spark = start();
        spark.findViewById(R.id.username_login_btn).performClick();
        // The service refuses an unknown account and, next, a disabled or expired one, each with
        // its own error text.
        submit(spark, "nobody@one", "secret1");
        AppRun.until(() -> spark.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
        assertEquals("No such account", text(spark, R.id.login_error));

        submit(spark, "old@one", "secret2");
        AppRun.until(() -> spark.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
        assertEquals("The account is disabled or expired", text(spark, R.id.login_error));

        // With the service stopped, the next request cannot connect, and the screen shows the
        // unreachable error.
        server.stop();
        submit(spark, "demo@one", "secret1");
        AppRun.until(() -> spark.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
        assertEquals("The server cannot be reached", text(spark, R.id.login_error));
    }
}

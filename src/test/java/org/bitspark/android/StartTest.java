/*
 * Launches the main activity through the package's launcher intent, as the home screen would,
 * without logging in first. It then checks that the fragment placed in the main content area is
 * the login screen, with both its device-ID and user-name buttons visible.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.one.digital.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.user.LoginFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensSparkOnTheLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.one.digital.app");
        Spark spark = Robolectric.buildActivity(Spark.class, launch).setup().get();
        // Runs the looper until a fragment occupies the content area, because the type check below
        // needs one to be there.
        AppRun.until(() -> spark.getFragmentManager().findFragmentById(R.id.main_content) != null);
        assertTrue(spark.getFragmentManager().findFragmentById(R.id.main_content) instanceof LoginFragment);
        assertEquals(View.VISIBLE, spark.findViewById(R.id.deviceId_login_btn).getVisibility());
        assertEquals(View.VISIBLE, spark.findViewById(R.id.username_login_btn).getVisibility());
    }
}

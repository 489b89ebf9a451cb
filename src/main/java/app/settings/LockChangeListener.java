/*
 * Applies a new parental password from the password dialog: it is set in Config and DebugFlags,
 * the unlock is reset, a confirmation is shown and focus returns to the change-lock entry.
 */
package app.settings;

import com.one.digital.app.R;

import org.bitspark.android.Config;
import org.bitspark.android.PrefKeys;
import org.bitspark.android.Spark;

import dialogs.PasswordDialog;
import prefs.DebugFlags;

/** Keeps the new parental password; restricted groups ask for it again. */
public class LockChangeListener implements PasswordDialog.Listener {

    private final SettingsFragment fragment;

    public LockChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void changed(String password) {
        Config.lockPassword = password;
        DebugFlags.putString(PrefKeys.LOCK_PASSWORD, password);
        // Cleared so a restricted item is locked again until the new password is entered.
        Spark.restrictedUnlocked = false;
        Spark.showMessage(R.string.done);
        fragment.changeLockBg.requestFocus();
    }
}

/*
 * Gives each screen a key hook, onKey, which by default leaves every key unhandled.
 */
package app.settings;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/** Base of the app's screens. */
public class BaseFragment extends Fragment {

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}

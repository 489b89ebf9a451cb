/*
 * When OK is pressed, checks the password dialog's fields in a fixed order. The first failing
 * check writes its message to the error view and leaves the dialog open. Only when both checks
 * pass is the dialog dismissed and the builder's listener given the new password.
 */
package dialogs;

import android.view.View;
import android.widget.TextView;

import com.one.digital.app.R;

import org.bitspark.android.Config;

/** OK in the password dialog: the old password must be the current one and the new one not blank. */
public class PasswordConfirmListener implements View.OnClickListener {

    private final PasswordDialog.Builder lock;
    private final TextView error;
    private final PasswordDialog dialog;

    public PasswordConfirmListener(PasswordDialog.Builder lock, TextView error, PasswordDialog dialog) {
        this.lock = lock;
        this.error = error;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String password = lock.newPassword.getText().toString();
        // The old password is checked first, so a wrong old entry together with a blank new one
        // shows password_err and not password_cannot_blank.
        if (!lock.oldPassword.getText().toString().equals(Config.lockPassword)) {
            error.setText(R.string.password_err);
        } else if (password.isEmpty()) {
            error.setText(R.string.password_cannot_blank);
        } else {
            dialog.dismiss();
            lock.listener.changed(password);
        }
    }
}

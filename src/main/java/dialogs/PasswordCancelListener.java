package dialogs;

import android.view.View;

/** Cancel in the password dialog: closes it and keeps the password. */
public class PasswordCancelListener implements View.OnClickListener {

    private final PasswordDialog.Builder lock;
    private final PasswordDialog dialog;

    public PasswordCancelListener(PasswordDialog.Builder lock, PasswordDialog dialog) {
        this.lock = lock;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        lock.oldPassword.setText("");
        lock.newPassword.setText("");
        dialog.dismiss();
    }
}

package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/** The dialog that changes the parental password: the old one, then the new one. */
public class PasswordDialog extends Dialog {

    public PasswordDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Told the new password once the old one is confirmed. */
    public interface Listener {
        void changed(String password);
    }

    public static class Builder {
        public final Context context;
        public Listener listener;
        public EditText oldPassword, newPassword;

        public Builder(Context context) {
            this.context = context;
        }
    }
}

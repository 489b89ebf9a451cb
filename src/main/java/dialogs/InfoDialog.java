/*
 * Builds a titled one-button AlertDialog from public fields set on Builder. It keeps the built
 * positive button in the builder so the caller can reach it after create returns. setTitle
 * resolves a string resource through the builder's context.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/** A message with a title, an icon and one button. */
public class InfoDialog {

    public static class Builder {
        public final Context context;
        public String message, buttonText;
        public int icon;
        public DialogInterface.OnClickListener buttonListener;
        /** The dialog's button, once create has built it. */
        public Button button;
        private CharSequence title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            title = context.getText(resId);
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon)
                    .setPositiveButton(buttonText, buttonListener).create();
            // AlertDialog makes its buttons only when the dialog is created, so calling create
            // before any show is what makes getButton below return the button rather than null.
            dialog.create();
            button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }
    }
}

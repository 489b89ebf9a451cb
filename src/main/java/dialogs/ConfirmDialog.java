/*
 * Builds a plain two-button AlertDialog. The caller constructs a Builder, sets its public fields,
 * then calls create, which passes them all to the platform builder at once.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A question with a yes and a no button. */
public class ConfirmDialog {

    public static class Builder {
        public final Context context;
        public String message, positiveText, negativeText;
        public DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The fields are read only at this moment, so assigning new ones afterwards does not reach
         * the returned dialog.
         */
        public AlertDialog create() {
            return new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener).create();
        }
    }
}

package app.settings;

import android.content.DialogInterface;

/** Closes the about box and gives the focus back to its entry. */
public class AboutCloseListener implements DialogInterface.OnClickListener {

    private final SettingsFragment fragment;

    public AboutCloseListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.aboutUsBg.requestFocus();
    }
}

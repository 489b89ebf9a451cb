/*
 * What the back key does on the menu: on the home screen it asks before leaving the app; elsewhere
 * the focus goes back up to the menu bar.
 */
package ott.vlc;

import android.app.Activity;
import android.content.DialogInterface;

import dialogs.ConfirmDialog;

public final class MenuBack {
    private MenuBack() {}

    public static void confirm(final Activity a) {
        ConfirmDialog.Builder b = new ConfirmDialog.Builder(a);
        b.message = Home43.words("¿Salir de la aplicación?", "Sair da aplicação?", "Leave the app?");
        b.positiveText = Home43.words("Salir", "Sair", "Leave");
        b.negativeText = Home43.words("Cancelar", "Cancelar", "Cancel");
        b.positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                a.finish();
            }
        };
        b.create().show();
    }

    public static void focusSidebar(Activity a) {
        TopNav43.focusSelected(a);
    }
}

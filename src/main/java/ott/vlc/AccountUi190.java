/*
 * The account panel that the menu bar's account entry opens: the signed-in user and the end of the
 * subscription, with the way to the account screen (OpenAccount) and to the viewing history
 * (OpenHistory).
 */
package ott.vlc;

import android.app.Activity;

import java.text.DateFormat;
import java.util.Date;

import auth.Codec;

public final class AccountUi190 {
    private AccountUi190() {}

    public static Panels show(Activity a) {
        String detail = "";
        if (Codec.authInfo != null && Codec.authInfo.user != null) {
            detail = Codec.authInfo.user.user_name;
            if (Codec.authInfo.user.EndTime > 0) {
                detail += "\n" + Home43.words("Válido hasta ", "Válido até ", "Valid until ")
                        + DateFormat.getDateInstance().format(new Date(Codec.authInfo.user.EndTime));
            }
        }
        Panels p = new Panels(a, Home43.words("Mi cuenta", "Minha conta", "My account"), detail);
        p.add(Home43.words("Datos de la cuenta", "Dados da conta", "Account details"), new OpenAccount(p, a));
        p.add(Home43.words("Historial", "Histórico", "History"), new OpenHistory(p, a));
        p.dialog.show();
        return p;
    }
}

package app.ui.user;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the username button opens the username form, as a click does. */
public class UsernameLoginTouchListener implements View.OnTouchListener {

    private final LoginFragment fragment;

    public UsernameLoginTouchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.onClick(v);
            return true;
        }
        return false;
    }
}

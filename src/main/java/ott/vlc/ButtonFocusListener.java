/*
 * Installed by Ui.focusable on every guide button, it keeps the selected flag the button was built
 * with, so a focused selected filter keeps its gradient and only its stroke changes.
 */
package ott.vlc;

import android.view.View;

/* Repaints a guide button's background for its focus state. */
final class ButtonFocusListener implements View.OnFocusChangeListener {
    private final Sports144.Ui owner;
    private final boolean selected;
    ButtonFocusListener(Sports144.Ui owner, boolean selected) {
        this.owner = owner; this.selected = selected;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        view.setBackground(owner.background(selected, focused));
        FocusScale287.toggle(view, view.isFocused());
    }
}

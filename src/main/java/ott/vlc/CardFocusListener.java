/*
 * A card's focus change first repaints its outline through Ui.background, then passes the card to
 * three focus-effect helpers in a fixed order.
 */
package ott.vlc;

import android.view.View;
import android.widget.FrameLayout;

/* Repaints a guide card's outline and focus effects when its focus changes. */
final class CardFocusListener implements View.OnFocusChangeListener {
    private final Sports144.Ui owner;
    private final FrameLayout card;
    CardFocusListener(Sports144.Ui owner, FrameLayout card) {
        this.owner = owner; this.card = card;
    }
    /**
     * Always uses the unselected background, so only the stroke reflects focus.
     */
    public void repaintOutline(View view, boolean focused) {
        card.setBackground(owner.background(false, focused));
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        repaintOutline(view, focused);
        Focus212.apply(card, focused);
        Guide3D290.expose(card);
        FocusScale287.toggle(card, focused);
    }
}

package app.settings;

import org.bitspark.android.focus.FocusSource;
import org.bitspark.android.keyboard.custom.MyKeyBoardView;

/** Keys of the VOD search keyboard: a typed key keeps the focus in the search panel. */
public class VodKeyClickListener implements MyKeyBoardView.OnKeyClickListener {
    final VodFragment fragment;

    public VodKeyClickListener(VodFragment fragment) {
        this.fragment = fragment;
    }

    public void onKeyClick(String key) {
        VodFragment.focusSource = FocusSource.SEARCH_PANEL;
    }
}

/*
 * Lines the screens' content up under the menu bar: its top edge sits at the bar's bottom, or at
 * the top of the window on a screen without a bar.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.one.digital.app.R;

public final class TopAlign256 {
    private TopAlign256() {}

    public static void apply(Activity a) {
        View content = a.findViewById(R.id.main_content);
        if (content == null || !(content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        View bar = TopNav43.bar(a);
        int top = bar == null || !bar.isShown() ? 0 : bar.getBottom();
        if (lp.topMargin != top) {
            lp.topMargin = top;
            content.setLayoutParams(lp);
        }
    }
}

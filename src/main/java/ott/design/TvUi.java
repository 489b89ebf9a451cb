/*
 * Shortcuts of the TV interface that buttons take by their tag: "favorites" opens the live menu on
 * the favorite channels (group -5).
 */
package ott.design;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.one.digital.app.R;

import app.settings.ChannelFragment;
import ott.vlc.Home43;
import ott.vlc.TopNav43;

public final class TvUi {
    private TvUi() {}

    public static void shortcut(View button) {
        Activity a = Home43.activity(button.getContext());
        if (a == null || !"favorites".equals(button.getTag())) return;
        ChannelFragment.startGroup = ChannelFragment.FAVORITES;
        View menu = a.findViewById(R.id.rb_menu);
        if (menu instanceof CompoundButton && ((CompoundButton) menu).isChecked()) ChannelFragment.showStartGroup();
        TopNav43.go(a, R.id.rb_menu);
    }
}

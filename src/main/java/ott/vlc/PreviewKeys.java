/*
 * Installs key listeners on a preview player view for D-pad navigation. bind makes DPAD_LEFT move
 * focus to the channel list. A completed, uncancelled press of center or enter resumes live
 * browsing or opens fullscreen, depending on live. restore puts back only the left-key handling.
 */
package ott.vlc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.one.digital.app.R;

final class PreviewKeys {
    static void bind(View player, Activity activity, boolean live) {
        player.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View view, int code, KeyEvent event) {
                if(left(activity,code,event))return true;
                if(code!=KeyEvent.KEYCODE_DPAD_CENTER&&code!=KeyEvent.KEYCODE_ENTER&&code!=KeyEvent.KEYCODE_NUMPAD_ENTER)return false;
                if(event.getAction()==KeyEvent.ACTION_UP&&!event.isCanceled())
                    if(live)LiveBrowse.resume(activity); else BrowseState.fullscreen(activity);
                // Down events and cancelled center or enter events are still consumed, so the
                // view's own key handling never receives them.
                return true;
            }
        });
    }

    static boolean left(Activity activity, int code, KeyEvent event) {
        if(code!=KeyEvent.KEYCODE_DPAD_LEFT)return false;
        if(event.getAction()==KeyEvent.ACTION_DOWN){View channels=activity.findViewById(R.id.channel_listview);if(channels!=null)channels.requestFocus();}
        // Left is consumed on both down and up, but focus moves only on down, so one press moves
        // it once.
        return true;
    }

    static void restore(View player,final Activity activity) {
        player.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View view,int code,KeyEvent event) {
                return left(activity,code,event);
            }
        });
    }
}

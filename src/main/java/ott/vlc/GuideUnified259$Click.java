/*
 * Posted runnable that fires a bar item's own click listener through performClick.
 */
package ott.vlc;

import android.view.View;

public final class GuideUnified259$Click implements Runnable {
        private final View nativeView;

        public GuideUnified259$Click(View v){nativeView=v;}
        @Override public void run(){nativeView.performClick();}
}

/*
 * Applies a downloaded background on the UI thread, but only when its ticket still equals the
 * latest request generation and the screen is still attached to a window.
 */
package ott.vlc;

import android.graphics.Bitmap;

public final class GuideRemote305$Display implements Runnable {
        private final Sports144.Ui screen;
        private final Bitmap bitmap;
        private final int generation;

        public GuideRemote305$Display(Sports144.Ui o, Bitmap b, int g){screen=o;bitmap=b;generation=g;}
        @Override public void run(){
            if(generation==GuideRemote305.generation && screen.isAttachedToWindow()){
                GuideTop267.apply(screen,bitmap);
            }
        }
}

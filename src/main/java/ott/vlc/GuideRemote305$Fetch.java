/*
 * Runs the blocking manifest and image load for one sport and ticket off the UI thread.
 */
package ott.vlc;

public final class GuideRemote305$Fetch implements Runnable {
        private final Sports144.Ui screen;
        private final String sport;
        private final int generation;

        public GuideRemote305$Fetch(Sports144.Ui o, String s, int g){screen=o;sport=s;generation=g;}
        @Override public void run(){GuideRemote305.load(screen,sport,generation);}
}

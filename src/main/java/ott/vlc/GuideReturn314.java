/*
 * Returns focus into the guide after playback as a self-rescheduling runnable held in
 * screen.focusReturn. schedule removes any earlier instance and posts a new one for the next
 * animation frame. run first tries the remembered view, then the grid cell stored under the return
 * tag, retrying every 50 ms for up to 16 attempts. Only then does it fall back to the inline panel
 * or the date button.
 */
package ott.vlc;

import android.view.View;

/** Redirige la única posible restauración diferida sin replicar flujos. */
final class GuideReturn314 implements Runnable {
    private final SportsGuide.Screen screen;
    /**
     * Snapshot of the screen's last tune. If another tune happens before this runs, the restore is
     * abandoned.
     */
    private final long tune;
    private int attempts;

    private GuideReturn314(SportsGuide.Screen s){screen=s; tune=s.lastTune;}

    private static boolean focus(View v, View root){
        if(v==null || !TopNav43.inside(v,root) || !v.isShown()) return false;
        boolean ok=v.requestFocus();
        return ok || v.requestFocusFromTouch();
    }

    static void schedule(final SportsGuide.Screen s){
        final View root=s.root;
        if(s.focusReturn!=null) root.removeCallbacks(s.focusReturn);
        // Se registra al final del frame: si el host ya trató de foco, gana este criterio.
        root.postOnAnimation(s.focusReturn=new GuideReturn314(s));
    }

    @Override public void run(){
        // An instance that a later schedule replaced exits here without touching focusReturn.
        if(screen.focusReturn!=this) return;
        if(screen.closed || screen.exoSuspended || screen.lastTune!=tune){screen.focusReturn=null;return;}
        View root=screen.root; attempts++;
        if(!root.isShown() || !root.hasWindowFocus()){
            // At most 16 attempts 50 ms apart, roughly 800 ms, spent waiting for the root to be
            // shown with window focus.
            if(attempts<16) root.postDelayed(this,50); else screen.focusReturn=null;
            return;
        }
        boolean restored=focus(screen.playbackReturnView==null?null:screen.playbackReturnView.get(),root);
        if(!restored){
            Sports144.Ui grid=Sports144.ui(screen);
            if(grid!=null) restored=focus(screen.playbackReturnTag==null?null:grid.focus.get(screen.playbackReturnTag),root);
            if(!restored && attempts<16){root.postDelayed(this,50); return;}
        }
        // La última resolución es acotada y determinista.
        if(!restored && !root.hasFocus())
            restored=(GuideInline260.mounted(screen) && GuideInline260.focusDown()) || focus(screen.dateButton,root);
        if(restored)Health.event("GUIDE_PLAYBACK_FOCUS_RESTORED");
        screen.focusReturn=null;
    }
}

/*
 * Moves the app's native menu bar (R.id.main_rb) into the Sports Guide header and later puts it
 * back. The first mount records the bar's original parent, index and layout params, then reparents
 * the bar into host.shell. link wires D-pad focus between the bar and the first guide cell, and
 * restore reinserts the bar and clears all static state. While a screen is tracked, key and touch
 * intercept activation of bar items other than the guide button. They close the guide and post the
 * item's own click, so its listener runs after the guide is gone.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.one.digital.app.R;

/**
 * ÚNICA fuente soportada del menú nativo: ejecuta el propio listener tras soltar
 * y restaura el árbol original.
 */
public final class GuideUnified259 {
    /**
     * Static state, so only one tracked guide and one borrowed bar exist at a time.
     */
    private static SportsGuide.Screen screen;
    private static Activity owner; private static ViewGroup bar, originalParent;
    private static ViewGroup.LayoutParams originalParams; private static int originalIndex;

    public static void track(SportsGuide.Screen s){screen=s;}

    /** Traslada la barra nativa a la cabecera de la guía, recordando su sitio original. */
    public static void mount(Sports144.Ui host){
        Activity a=host.activity; ViewGroup b=bar;
        // The original position is captured only on the first mount. Later mounts reuse it, so the
        // guide header is never recorded as the bar's home.
        if(b==null){
            View found=a.findViewById(R.id.main_rb);
            if(!(found instanceof ViewGroup)) return;
            b=(ViewGroup)found; ViewParent p=b.getParent(); if(!(p instanceof ViewGroup)) return;
            originalParent=(ViewGroup)p; originalIndex=originalParent.indexOfChild(b); originalParams=b.getLayoutParams();
            bar=b; owner=a;
        }
        // A view can have only one parent, so it must leave its current one before addView.
        ViewParent p=b.getParent(); if(p!=null){ if(!(p instanceof ViewGroup)) return; ((ViewGroup)p).removeView(b); }
        // A width of -1 is MATCH_PARENT. The height and margins go through host.px like the other
        // header sizes.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(MATCH_PARENT,host.px(100.0F));
        lp.leftMargin=lp.rightMargin=host.px(60.0F); lp.topMargin=host.px(20.0F);
        host.shell.addView(b,lp); b.setVisibility(View.VISIBLE); b.setAlpha(1f);
    }

    /** Enlaza el foco entre el botón Guía de la barra y la primera celda de la guía. */
    public static void link(Sports144.Ui host){
        ViewGroup b=bar; if(b==null || host.rows.isEmpty() || host.rows.get(0).isEmpty()) return;
        // The first cell's id becomes the down target for every bar item, so that cell needs a
        // real id for the link to work.
        View first=host.rows.get(0).get(0); int down=first.getId(); View guide=b.findViewWithTag("ott77_guide");
        if(guide==null) return; first.setNextFocusUpId(guide.getId());
        // Each focusable bar child moves down to the first guide cell.
        for(int i=0;i<b.getChildCount();i++){View c=b.getChildAt(i); if(c.isFocusable())c.setNextFocusDownId(down);}
    }

    public static ViewGroup nativeBar(Activity a){ return owner==a?bar:null; }
    public static void restore(){
        View b=bar; ViewGroup parent=originalParent; if(b!=null&&parent!=null){
            // The index is clamped to the range 0..childCount. For example, an original index of 5
            // in a parent now holding 3 children appends the bar at 3.
            ViewParent current=b.getParent(); if(current==null || current instanceof ViewGroup){ if(current!=null) ((ViewGroup)current).removeView(b); parent.addView(b, Math.max(Math.min(originalIndex,parent.getChildCount()),0), originalParams);}
        }
        // Cleared even when the bar could not be put back, so the next mount looks the bar up
        // again.
        bar=null; originalParent=null; originalParams=null; owner=null; screen=null;
    }

    public static boolean key(Dialog d, KeyEvent e){
        SportsGuide.Screen g=screen; if(g==null)return false; int code=e.getKeyCode();
        // Only confirm keys are intercepted; navigation keys pass to the dialog.
        if(code!=KeyEvent.KEYCODE_DPAD_CENTER&&code!=KeyEvent.KEYCODE_ENTER&&code!=KeyEvent.KEYCODE_NUMPAD_ENTER)return false;
        // Focus outside the bar, or on the guide button itself, is left to normal handling.
        View f=d.getCurrentFocus(); if(f==null||!isMenu(f)||"ott77_guide".equals(f.getTag()))return false;
        // Both the down and up events are consumed so the dialog does not act on them too. The
        // guide closes only on up, and the click is posted so it runs after the current event
        // finishes.
        if(e.getAction()==KeyEvent.ACTION_UP){g.close(); f.post(new Click(f));} return true;
    }

    public static boolean touch(MotionEvent e){
        SportsGuide.Screen g=screen; ViewGroup b=bar; if(g==null||b==null)return false;
        int x=(int)e.getRawX(), y=(int)e.getRawY();
        for(int i=0;i<b.getChildCount();i++){ View c=b.getChildAt(i); if(!c.hasOnClickListeners())continue;
            // The first bar child with a click listener whose visible rectangle holds the touch
            // point decides the outcome. The guide button is passed through like in key.
            Rect r=new Rect(); if(c.getGlobalVisibleRect(r)&&r.contains(x,y)){ if("ott77_guide".equals(c.getTag()))return false; if(e.getActionMasked()==MotionEvent.ACTION_UP){g.close(); c.post(new Click(c));} return true; }
        }
        return false;
    }

    /**
     * Walks up the parent chain until it reaches the bar or a parent that is not a View.
     */
    private static boolean isMenu(View v){ for(ViewGroup b=bar; b!=null&&v!=null; v=v.getParent() instanceof View?(View)v.getParent():null)if(v==b)return true; return false; }

    /*
     * Posted runnable that fires a bar item's own click listener through performClick.
     */
    static final class Click implements Runnable {
            private final View nativeView;

            Click(View v){nativeView=v;}
            @Override public void run(){nativeView.performClick();}
    }
}

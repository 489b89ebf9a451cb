/*
 * Subclasses Dialog but never uses its own window: show puts the content in a frame inside the
 * activity's content view, and dismiss removes it. isShowing, cancel and the dismiss listener all
 * work from this in-layout state. A global layout listener moves the frame below the main menu bar
 * after each layout pass.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.one.digital.app.R;

public final class NewsSection114 extends Dialog implements ViewTreeObserver.OnGlobalLayoutListener {

    final Activity activity;
    FrameLayout host,frame;
    View content;
    OnDismissListener dismissed;
    boolean visible;

    public NewsSection114(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void setContentView(View view) {
        // The view is only stored; show attaches it, and the Dialog window is never given content.
        content=view;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissed=listener;
    }

    @Override
    public boolean isShowing() {
        return visible;
    }

    @Override
    public void show() {
        // show does nothing when already visible, when the activity is finishing, or when no
        // content was set.
        if(visible||activity.isFinishing()||content==null) return;
        host=activity.findViewById(android.R.id.content);
        frame=new FrameLayout(activity);
        frame.setFocusable(false);
        frame.addView(content,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));
        visible=true;
        // The frame starts 1 pixel tall; layout sets its real height and top margin right after.
        host.addView(frame,new FrameLayout.LayoutParams(MATCH_PARENT,1));
        host.getViewTreeObserver().addOnGlobalLayoutListener(this);
        layout();
    }

    @Override
    public void dismiss() {
        if(!visible) return;
        visible=false;
        // A ViewTreeObserver that is no longer alive throws when used, so the listener is removed
        // only from a live one.
        if(host.getViewTreeObserver().isAlive()) host.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        host.removeView(frame);
        frame.removeAllViews();
        // The listener runs after the views are detached.
        if(dismissed!=null) dismissed.onDismiss(this);
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void onGlobalLayout() {
        layout();
    }

    // Keeps the frame below the main menu bar when that bar is shown.
    void layout() {
        if(!visible) return;
        View menu=activity.findViewById(R.id.main_rb);
        int top=0;
        if(menu!=null&&menu.isShown()) {
            int[] menuPosition=new int[2];
            int[] hostPosition=new int[2];
            menu.getLocationOnScreen(menuPosition);
            host.getLocationOnScreen(hostPosition);
            // The top margin is the menu bottom in host coordinates plus a 4-pixel gap; with host
            // and menu both at screen y 0 and an 80-pixel menu, top is 84.
            top=Math.max(0,menuPosition[1]+menu.getHeight()-hostPosition[1]+4);
        }
        // Height stays at least 1 even when the menu covers the host.
        int height=Math.max(1,host.getHeight()-top);
        FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)frame.getLayoutParams();
        // The params are left alone when nothing changed, because setLayoutParams asks for a new
        // layout, which would fire onGlobalLayout again and repeat without end.
        if(params.topMargin==top&&params.height==height) return;
        params.topMargin=top;
        params.height=height;
        params.gravity=Gravity.TOP;
        frame.setLayoutParams(params);
    }
}

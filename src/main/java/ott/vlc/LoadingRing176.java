/*
 * Draws a spinner: a faint full ring under a brighter 255-degree arc whose start angle turns once
 * per second of uptime. It animates only while attached and shown in a visible window. update()
 * starts a run() loop that reposts itself about every 32 ms, and detaching or hiding clears
 * running and removes pending callbacks.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

public final class LoadingRing176 extends View implements Runnable{
private final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
private final RectF oval=new RectF();
private boolean attached;
private boolean running;

public LoadingRing176(Context context){
super(context);
setFocusable(false);
paint.setStyle(Paint.Style.STROKE);
paint.setStrokeCap(Paint.Cap.ROUND);
}

private void update(){
boolean visible=attached&&isShown()&&getWindowVisibility()==VISIBLE;
if(visible&&!running){
running=true;
post(this);
}else if(!visible){
running=false;
removeCallbacks(this);
}
}

@Override protected void onAttachedToWindow(){
super.onAttachedToWindow();
attached=true;
update();
}
@Override protected void onDetachedFromWindow(){
attached=false;
running=false;
removeCallbacks(this);
super.onDetachedFromWindow();
}
@Override protected void onVisibilityChanged(View view,int visibility){
super.onVisibilityChanged(view,visibility);
update();
}
@Override protected void onWindowVisibilityChanged(int visibility){
super.onWindowVisibilityChanged(visibility);
update();
}

@Override protected void onDraw(Canvas canvas){
super.onDraw(canvas);
// Stroke is a twelfth of the shorter side, at least 2px, and the inset keeps the round caps inside
// the view; a 120px square gives a 10px stroke and a 12px inset.
float thickness=Math.max(2f,Math.min(getWidth(),getHeight())/12f);
float inset=thickness*1.2f;
paint.setStrokeWidth(thickness);
oval.set(inset,inset,getWidth()-inset,getHeight()-inset);
paint.setColor(0x35e7bd69);
canvas.drawArc(oval,0f,360f,false,paint);
paint.setColor(0xff53d9ff);
// 0–999 ms maps to 0–359.64 degrees; at 500 ms past the second the arc starts at -90+180 = 90
// degrees.
float progress=(SystemClock.uptimeMillis()%1000L)*0.36f;
canvas.drawArc(oval,-90f+progress,255f,false,paint);
}

@Override public void run(){
// Stops a callback that was already dequeued when update() or detach cleared running.
if(!running)return;
invalidate();
postDelayed(this,32L);
}
}

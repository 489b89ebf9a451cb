/*
 * Plays one URL from the launching intent inside a full-screen activity through an embedded LibVLC
 * player, with an overlay of title, seek bar and button rows built in code. onCreate builds the
 * views, wires the player's event listener, starts playback and schedules a once-a-second tick and
 * a start-up timeout. The tick and the Playing event resume a saved position, save checkpoints and
 * refresh the seek bar. Key handling moves focus through remoteButtons by index, and the lifecycle
 * callbacks all end in release(), which sets closing so that late events and runnables do nothing.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

public class PlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {
    FrameLayout root, videoFrame; SurfaceView video, subs; LinearLayout controls;
    TextView status, title, time; Button pause; SeekBar seek;
    /**
     * remoteButtons is filled in creation order by button(), so remoteIndex is a position in that
     * order; selectArmed records whether a centre-key press began while the controls were already
     * visible.
     */
    final ArrayList<Button> remoteButtons = new ArrayList<Button>(); int remoteIndex; boolean selectArmed;
    LibVLC engine; MediaPlayer player; String url;
    Handler handler = new Handler(); boolean dragging, ready, closing, repeatedLogin, browsing;
    VlcVideoWatch364 videoWatch; long lastCheckpoint; float buffering;
    boolean resumePending; long resumeDeadline;
    /**
     * Video and sample-aspect sizes reported by VLC in onNewVideoLayout, kept before each
     * resize().
     */
    int vw, vh, sn, sd;

    /**
     * Minutes do not wrap into hours, so 3725000 ms gives "62:05"; negative times show as "00:00".
     */
    String clock(long ms){ long s=Math.max(0,ms/1000); return String.format(Locale.ROOT,"%02d:%02d",s/60,s%60); }
    int dp(int v){ return (int)(v*getResources().getDisplayMetrics().density); }
    TextView text(String s,int sp){ TextView v=new TextView(this); Language.set(v, s); v.setTextColor(Color.WHITE); v.setTextSize(sp); v.setPadding(dp(12),dp(8),dp(12),dp(8)); return v; }
    /**
     * Gaining focus stores the button's list position in remoteIndex and re-shows the controls, so
     * touch focus and D-pad navigation stay in step.
     */
    Button button(final String s,final Runnable action){ Button b=new Button(this); Language.set(b, s); b.setTextColor(0xFF53D9FF); b.setTextSize(15); b.setFocusable(true); b.setFocusableInTouchMode(true); b.setAllCaps(false); b.setMaxLines(2); b.setLayoutParams(new LinearLayout.LayoutParams(0,dp(54),1)); b.setOnFocusChangeListener(new View.OnFocusChangeListener(){ public void onFocusChange(View v,boolean f){ GradientDrawable d=new GradientDrawable(); d.setColor(f?0xFF3F3425:0xFF122C40); d.setCornerRadius(dp(10)); d.setStroke(dp(f?2:1), f?0xFF53D9FF:0xFF423526); v.setBackgroundDrawable(d); if(f){ remoteIndex=remoteButtons.indexOf(v); show(); } } }); GradientDrawable p=new GradientDrawable(); p.setColor(0xFF122C40); p.setCornerRadius(dp(10)); p.setStroke(dp(1),0xFF423526); b.setBackgroundDrawable(p); remoteButtons.add(b); b.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ show(); action.run(); } }); return b; }

    @Override public void onCreate(Bundle state){
        // The flags are FLAG_FULLSCREEN (1024) and FLAG_KEEP_SCREEN_ON (128).
        super.onCreate(state); setVolumeControlStream(AudioManager.STREAM_MUSIC); getWindow().setFlags(1024|128,1024|128); url=getIntent().getStringExtra("url");
        // A positive "position" extra means playback must seek there before any checkpoint is
        // written.
        resumePending=getIntent().getIntExtra("position",0)>0; resumeDeadline=0;
        root=new FrameLayout(this); root.setBackgroundColor(Color.BLACK); setContentView(root);
        videoFrame=new FrameLayout(this); root.addView(videoFrame,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT)); video=new SurfaceView(this); subs=new SurfaceView(this);
        video.setFocusable(false); subs.setFocusable(false); videoFrame.setFocusable(false); subs.setZOrderMediaOverlay(true); subs.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        videoFrame.addView(video,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT,Gravity.CENTER)); videoFrame.addView(subs,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT,Gravity.CENTER)); status=text("Preparando VLC integrado…",21); status.setGravity(Gravity.CENTER); root.addView(status,new FrameLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT,Gravity.CENTER));
        title=text((getIntent().getStringExtra("title")==null?"OTT":getIntent().getStringExtra("title"))+" · VLC integrado",18); title.setMaxLines(2); title.setBackgroundColor(0xB0171717); FrameLayout.LayoutParams tp=new FrameLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT,Gravity.TOP); tp.setMargins(dp(28),dp(20),dp(28),0); root.addView(title,tp);
        controls=new LinearLayout(this); controls.setOrientation(LinearLayout.VERTICAL); controls.setPadding(dp(12),dp(8),dp(12),dp(8)); GradientDrawable d=new GradientDrawable(); d.setColor(0xE8171717); d.setCornerRadius(dp(16)); d.setStroke(dp(1),0xFF2E6883); controls.setBackgroundDrawable(d);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT,Gravity.BOTTOM); lp.setMargins(dp(24),0,dp(24),dp(20)); root.addView(controls,lp);
        // The bar runs from 0 to 1000 per mille of the length, so releasing it at 250 on a 600000
        // ms item seeks to 150000 ms; while dragging, auto-hide is cancelled.
        time=text("Cargando…",14); controls.addView(time); seek=new SeekBar(this); seek.setMax(1000); controls.addView(seek,new LinearLayout.LayoutParams(MATCH_PARENT,dp(30))); seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){public void onProgressChanged(SeekBar s,int p,boolean u){}public void onStartTrackingTouch(SeekBar s){dragging=true;handler.removeCallbacks(hide);}public void onStopTrackingTouch(SeekBar s){if(player!=null&&player.isSeekable())player.setTime(player.getLength()*s.getProgress()/1000L);dragging=false;show();}});
        // This first row adds six buttons, which is why vertical D-pad moves step the index by
        // six.
        LinearLayout r1=new LinearLayout(this);r1.setGravity(Gravity.CENTER);controls.addView(r1);pause=button("Pausa",new Runnable(){public void run(){toggle();}});r1.addView(pause);r1.addView(button("−10 s",new Runnable(){public void run(){jump(-10000);}}));r1.addView(button("+10 s",new Runnable(){public void run(){jump(10000);}}));r1.addView(button("Audio",new Runnable(){public void run(){tracks(false);}}));r1.addView(button("Subtítulos",new Runnable(){public void run(){tracks(true);}}));r1.addView(button("Volver",new Runnable(){public void run(){backToList();}}));
        LinearLayout r2=new LinearLayout(this);r2.setGravity(Gravity.CENTER);controls.addView(r2); Activity host=Bridge.host.get(); if(host!=null&&ChannelTools.live(host)){r2.addView(button("Canal anterior",new Runnable(){public void run(){ChannelTools.next(PlayerActivity.this,-1);}}));r2.addView(button("Canal siguiente",new Runnable(){public void run(){ChannelTools.next(PlayerActivity.this,1);}}));}r2.addView(button("Información",new Runnable(){public void run(){handler.removeCallbacks(hide);ChannelTools.diagnostic(PlayerActivity.this);}})); ScreenMode.install(this,r2);
        root.setOnClickListener(new View.OnClickListener(){public void onClick(View v){show();}});
        videoFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){public void onLayoutChange(View v,int a,int b,int c,int d2,int e,int f,int g,int h){resize();}});
        // The listener captures the player it was made for and drops events once the field holds
        // another player or closing is set; Playing cancels the timeout and retries the pending
        // resume, and EndReached forces a final checkpoint before the next-item hook or finish.
        // Any throwable here or below goes to error().
        try{engine=Bridge.pending;Bridge.pending=null; if(engine==null)engine=new LibVLC(getApplicationContext(), new ArrayList<String>()); player=new MediaPlayer(engine); IVLCVout out=player.getVLCVout(); out.setVideoView(video); out.setSubtitlesView(subs); out.attachViews(this); player.setEventListener(new Events(this));
        // The user agent is only set when the extra is non-empty; the start-up timeout is 20 s for
        // guide launches and 45 s otherwise.
        Media m=new Media(engine,Uri.parse(url)); String ua=getIntent().getStringExtra("ua"); if(ua!=null&&!ua.isEmpty())m.addOption(":http-user-agent="+ua); m.setHWDecoderEnabled(true, false); player.setMedia(m); m.release(); VlcStart365.start(this,player); handler.post(tick); handler.postDelayed(timeout,getIntent().hasExtra("ott112_guide")?20000:45000); pause.requestFocus();}catch(Throwable t){error();}
    }

    /**
     * The player's event listener, also set by VlcFullRestart364 on a restarted player.
     */
    static final class Events implements MediaPlayer.EventListener{final PlayerActivity a;final MediaPlayer source;Events(PlayerActivity a){this.a=a;source=a.player;}public void onEvent(final MediaPlayer.Event e){a.runOnUiThread(new Runnable(){public void run(){if(a.player!=source||a.closing)return;switch(e.type){case MediaPlayer.Event.Buffering:a.buffering=e.getBuffering();if(a.buffering<100){a.status.setVisibility(View.VISIBLE);Language.set(a.status, "Cargando canal · "+(int)a.buffering+" %");}else a.status.setVisibility(View.GONE);break;case MediaPlayer.Event.Playing:a.ready=true;a.buffering=100;a.handler.removeCallbacks(a.timeout);a.status.setVisibility(View.GONE);a.seek.setEnabled(a.player.isSeekable());a.applyResume();a.show();break;case MediaPlayer.Event.EncounteredError:a.error();break;case MediaPlayer.Event.EndReached: a.checkpoint(true,true); if(!Next134.vlcEnded(a)) a.finish(); break;}}});}}
    /**
     * Fires only if the Playing event never arrived.
     */
    Runnable timeout=new Runnable(){public void run(){if(!ready&&!closing)error();}};
    /**
     * Every call restarts the 6.5 s hide countdown.
     */
    void show(){if(closing)return;controls.setVisibility(View.VISIBLE);title.setVisibility(View.VISIBLE);handler.removeCallbacks(hide);handler.postDelayed(hide,6500);}
    /**
     * Controls stay visible until playback is ready, so buffering never leaves the screen blank of
     * controls.
     */
    Runnable hide=new Runnable(){public void run(){if(ready&&controls!=null){controls.setVisibility(View.GONE);title.setVisibility(View.GONE);}}};
    /**
     * A length of zero is treated as live: the bar sits at 0 and the label reads "EN DIRECTO".
     * Progress is per mille, e.g. 30000 of 120000 ms gives 250; dragging blocks updates so the
     * thumb is not pulled back under the user.
     */
    Runnable tick=new Runnable(){public void run(){if(player==null||closing)return;applyResume();checkpoint(false,false);long d=player.getLength(),p=player.getTime();if(!dragging)seek.setProgress(d>0?(int)(p*1000/d):0);Language.set(time, d>0?(clock(p)+" / "+clock(d)):"EN DIRECTO");handler.postDelayed(this,1000);VlcVideoWatch364.fullTick(PlayerActivity.this);}};
    void toggle(){if(player!=null){if(player.isPlaying()){player.pause();checkpoint(false,true);Language.set(pause, "Reproducir");}else{player.play();Language.set(pause, "Pausa");}}}
    /**
     * The target is clamped to 0 and the length, so -10 s at 4 s lands on 0.
     */
    void jump(long delta){if(player!=null&&player.isSeekable())player.setTime(Math.max(0,Math.min(player.getLength(),player.getTime()+delta)));}

    void tracks(final boolean subtitle){
        if(player==null)return; MediaPlayer.TrackDescription[] tr=subtitle?player.getSpuTracks():player.getAudioTracks(); if(tr==null||tr.length==0){Toast.makeText(this,"No hay pistas disponibles",Toast.LENGTH_SHORT).show();return;}
        handler.removeCallbacks(hide); final Panels panel=new Panels(this,subtitle?"Subtítulos":"Audio","Elige una pista"); Button first=null;
        // Each entry stores the track's own id rather than its index; unnamed tracks get a 1-based
        // "Pista n" label.
        for(int i=0;i<tr.length;i++){final int pos=i; final MediaPlayer.TrackDescription[] items=tr; String label=tr[i].name==null?"Pista "+(i+1):tr[i].name; final Button b=panel.add(label,new Runnable(){public void run(){if(player!=null){if(subtitle)player.setSpuTrack(items[pos].id);else player.setAudioTrack(items[pos].id);}panel.dialog.dismiss();show();}}); if(first==null)first=b;}
        panel.show(first);
    }

    /**
     * Visible dimensions are preferred, falling back to the full frame when VLC reports zero.
     */
    @Override public void onNewVideoLayout(IVLCVout vout,int w,int h,int visWidth,int visHeight,int sar,int den){vw=visWidth>0?visWidth:w;vh=visHeight>0?visHeight:h;sn=sar;sd=den;resize();}
    /**
     * BACK acts only on an uncancelled key-up and swallows the down. A centre press arms selection
     * only when the controls were already shown, so the first press just reveals them and focuses
     * a button. Other keys pass to the system unless they are directions or media keys. With the
     * seek bar focused, left and right jump 10 s; otherwise left and right step the index by one
     * and up and down by six, e.g. index 2 down goes to 8, clamped to the last button, and up from
     * the first row moves to the seek bar when it is enabled.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent raw){if(ZappingPremium.key(this,raw))return true; KeyEvent key=PlayerKeys.event(this,raw); if(ChannelTools.key(this,key))return true;int code=key.getKeyCode();boolean direction=code==KeyEvent.KEYCODE_DPAD_LEFT||code==KeyEvent.KEYCODE_DPAD_RIGHT||code==KeyEvent.KEYCODE_DPAD_UP||code==KeyEvent.KEYCODE_DPAD_DOWN, central=code==KeyEvent.KEYCODE_DPAD_CENTER||code==KeyEvent.KEYCODE_ENTER||code==KeyEvent.KEYCODE_NUMPAD_ENTER, media=code==KeyEvent.KEYCODE_MEDIA_PLAY||code==KeyEvent.KEYCODE_MEDIA_PAUSE||code==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||code==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||code==KeyEvent.KEYCODE_MEDIA_REWIND;if(code==KeyEvent.KEYCODE_BACK){if(key.getAction()==KeyEvent.ACTION_UP&&!key.isCanceled())backToList();return true;}if(central&&!closing){if(key.getAction()==KeyEvent.ACTION_DOWN){if(key.getRepeatCount()==0){selectArmed=controls.getVisibility()==View.VISIBLE;show();if(!selectArmed)focusButton();}return true;}if(key.getAction()==KeyEvent.ACTION_UP){boolean armed=selectArmed;selectArmed=false;if(armed&&!key.isCanceled()){View cc=getCurrentFocus();if(cc instanceof Button&&remoteButtons.contains(cc))cc.performClick();else focusButton();}return true;}return true;}if(closing||!(direction||media))return super.dispatchKeyEvent(key);if(key.getAction()!=KeyEvent.ACTION_DOWN)return true;if(media){if(key.getRepeatCount()==0){if(code==KeyEvent.KEYCODE_MEDIA_PLAY){if(player!=null)player.play();Language.set(pause, "Pausa");}else if(code==KeyEvent.KEYCODE_MEDIA_PAUSE){if(player!=null)player.pause();checkpoint(false,true);Language.set(pause, "Reproducir");}else if(code==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)jump(10000);else if(code==KeyEvent.KEYCODE_MEDIA_REWIND)jump(-10000);else toggle();show();}return true;}if(controls.getVisibility()!=View.VISIBLE){show();focusButton();return true;}show();View current=getCurrentFocus();if(central){if(key.getRepeatCount()==0){if(current==seek||!(current instanceof Button)||!remoteButtons.contains(current))focusButton();else current.performClick();}return true;}if(current==seek){if(code==KeyEvent.KEYCODE_DPAD_LEFT)jump(-10000);else if(code==KeyEvent.KEYCODE_DPAD_RIGHT)jump(10000);else if(code==KeyEvent.KEYCODE_DPAD_DOWN)focusButton();return true;}if(code==KeyEvent.KEYCODE_DPAD_LEFT)remoteIndex=Math.max(0,remoteIndex-1);else if(code==KeyEvent.KEYCODE_DPAD_RIGHT)remoteIndex=Math.min(remoteButtons.size()-1,remoteIndex+1);else if(code==KeyEvent.KEYCODE_DPAD_DOWN)remoteIndex=Math.min(remoteButtons.size()-1,remoteIndex+6);else if(code==KeyEvent.KEYCODE_DPAD_UP){if(remoteIndex>=6)remoteIndex-=6;else if(seek.isEnabled()){seek.requestFocus();return true;}}focusButton();return true;}
    /**
     * Clamps a stale or out-of-range index before focusing, and does nothing with no buttons.
     */
    void focusButton(){if(remoteButtons.isEmpty())return; remoteIndex=Math.max(0,Math.min(remoteButtons.size()-1,remoteIndex)); remoteButtons.get(remoteIndex).requestFocus();}
    /**
     * The 15 s deadline starts at the first ready call, not at launch. Landing within 3 s of the
     * target counts as done and removes the extra; otherwise the seek is repeated while a length
     * is known. After the deadline the attempt is dropped with a toast.
     */
    void applyResume(){if(!ready||!resumePending||player==null)return;if(resumeDeadline==0)resumeDeadline=SystemClock.elapsedRealtime()+15000;int target=getIntent().getIntExtra("position",0);if(player.isSeekable()){if(Math.abs(player.getTime()-target)<3000){resumePending=false;getIntent().removeExtra("position");}else if(player.getLength()>0)player.setTime(target);}if(resumePending&&SystemClock.elapsedRealtime()>resumeDeadline){resumePending=false;getIntent().removeExtra("position");Toast.makeText(this,"No se pudo recuperar la posición de este contenido",Toast.LENGTH_LONG).show();}}
    /**
     * Skipped while a resume is pending, so the start position cannot overwrite the saved one.
     * Non-immediate calls are throttled to one every 5 s; forced calls save even for non-seekable
     * media and before ready. Failures are swallowed.
     */
    void checkpoint(boolean force,boolean immediate){if(player==null||(!ready&&!force)||resumePending)return;long now=SystemClock.elapsedRealtime();if(!immediate&&now-lastCheckpoint<5000)return;try{if(player.isSeekable()||force){Resume.vlcSample(this,player.getTime(),Math.max(0,player.getLength()),force);lastCheckpoint=now;}}catch(Exception ignored){}}
    void backToList(){if(LiveBrowse.enter(this))return;finish();}
    @Override public void onBackPressed(){backToList();}
    @Override protected void onResume(){super.onResume(); RepeatedLogin136.bind(this); ScreenMode.hide(this); LiveBrowse.foreground(this); NoticeOverlay.resumed(this); ZappingPremium.maybeReopen(this);}    
    @Override protected void onPause(){checkpoint(false,true); RepeatedLogin136.clear(this); super.onPause();}
    /**
     * While browsing the player is kept alive; otherwise leaving the foreground without finishing
     * also stops the source and ends the activity.
     */
    @Override protected void onStop(){super.onStop();if(browsing)return;release();if(!isFinishing()){Bridge.active=false;Bridge.stopSource();finish();}}
    @Override protected void onDestroy(){ScreenMode.destroy(this);LiveBrowse.destroyed(this);release();RepeatedLogin136.clear(this);ZappingPremium.destroyed(this);super.onDestroy();}
    /**
     * Release runs before super.finish() so playback stops before focus is handed back.
     */
    @Override public void finish(){release();super.finish();Playback112.restoreFocus(this);}
    @Override public void onWindowFocusChanged(boolean f){super.onWindowFocusChanged(f);if(f)ScreenMode.hide(this);}    
    /**
     * closing is set first so queued events, ticks and show() become no-ops. The last seekable
     * time is recorded before the fields are nulled, which lets the repeated calls from finish,
     * onStop and onDestroy skip the checkpoint and the recording.
     */
    void release(){closing=true;checkpoint(false,true);VideoOutput.cancel(this);handler.removeCallbacksAndMessages(null);MediaPlayer oldPlayer=player;if(oldPlayer!=null){try{if(oldPlayer.isSeekable())Bridge.record(oldPlayer.getTime());}catch(Exception ignored){}}LibVLC oldEngine=engine;player=null;engine=null;ready=false;browsing=false;PlayerShutdown.release(oldPlayer,oldEngine);}    
    void resize(){VideoOutput.fullSize(this);}
    /**
     * Playback112 gets the first chance to handle the failure; Recovery runs only when it
     * declines.
     */
    void error(){Diagnostics134.event("VLC_PLAY_FAIL");if(Playback112.failed(this))return;Recovery.failed(this);}
}

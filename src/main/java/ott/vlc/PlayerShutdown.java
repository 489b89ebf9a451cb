/*
 * Tears down a VLC player and its engine in two phases. Quick calls that silence and unhook the
 * player run on the calling thread. Stop and release then run as a single task on
 * VlcCodec365.queue. Every call is wrapped in its own try, so one failure is logged and the
 * remaining steps still run.
 */
package ott.vlc;

import android.util.Log;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

/** Releases VLC media input and engine off the foreground close path. */
public final class PlayerShutdown {
    public static void release(final MediaPlayer player, final LibVLC engine) {
        if(player==null&&engine==null)return;
        if(player!=null){
            try{player.setEventListener(null);}catch(Exception e){log("listener",e);}
            try{player.setVolume(0);}catch(Exception e){log("mute",e);}
            try{player.getVLCVout().detachViews();}catch(Exception e){log("detach",e);}
        }
        VlcCodec365.queue.execute(new Runnable(){@Override public void run(){
            if(player!=null){
                // The release call sits in finally, so the player is freed even when stop throws.
                try{player.stop();}catch(Exception e){log("stop",e);}finally{
                    try{player.release();}catch(Exception e){log("player release",e);}
                }
            }
            if(engine!=null){
                try{engine.release();}catch(Exception e){log("engine release",e);}
            }
        }});
    }
    private static void log(String what,Exception e){Log.e("OTT-VLC-close",what,e);}
}

/*
 * Loads a remote background image for a sport on a worker thread and hands it to the UI thread.
 * request cleans the sport name, takes a new ticket from generation and starts a Fetch. load reads
 * a JSON manifest, maps the sport through "aliases" (falling back to "default") to an entry in
 * "images", and reuses a cached copy named by file and revision before downloading. The ticket
 * travels to Display, which applies the bitmap only if no newer request has bumped generation.
 * Every failure returns quietly and leaves the current background unchanged.
 */
package ott.vlc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class GuideRemote305 {
    /**
     * Bumped on each request. It is volatile so the UI-thread check in Display sees increments
     * made on other threads.
     */
    public static volatile int generation;

    /** Resuelve el fondo del deporte desde el manifiesto remoto, con caché local por revisión. */
    public static void load(Sports144.Ui ui, String sport, int ticket){
        try{
            byte[] manifest=readBytes("https://media-host.example/descargas/fondos-deportivos/manifest.json",65536);
            if(manifest==null) return;
            JSONObject root=new JSONObject(new String(manifest,"UTF-8"));
            JSONObject aliases=root.optJSONObject("aliases"); if(aliases==null) return;
            // optString returns an empty string for a sport with no alias, which selects the
            // "default" image.
            String key=aliases.optString(sport); if(key.isEmpty()) key="default";
            JSONObject images=root.optJSONObject("images"); if(images==null) return;
            JSONObject image=images.optJSONObject(key); if(image==null) return;
            // Only lowercase letters, digits and hyphens followed by .webp pass, so the name holds
            // no slash or parent-directory segment when used as a file name and URL path.
            String file=image.optString("file"); if(!file.matches("[a-z0-9-]+[.]webp")) return;
            // For file "futbol.webp" with revision 3 this gives "futbol.webp-3.cache". A new
            // revision produces a new name, so an outdated cached image is not reused. A missing
            // revision counts as 1.
            String cacheName=file+"-"+image.optInt("revision",1)+".cache";
            File dir=new File(ui.activity.getCacheDir(),"guide-remote-scenes"); dir.mkdirs();
            File cached=new File(dir,cacheName);
            // decodeFile yields null when the cached file is absent or unreadable, which leads to
            // the download.
            Bitmap bitmap=BitmapFactory.decodeFile(cached.getAbsolutePath());
            if(bitmap==null){
                byte[] data=readBytes("https://media-host.example/descargas/fondos-deportivos/"+file,2097152);
                if(data==null) return;
                bitmap=BitmapFactory.decodeByteArray(data,0,data.length); if(bitmap==null) return;
                // The bytes are written to the cache only after they decode, so a payload that
                // cannot be decoded is never stored.
                OutputStream out=new FileOutputStream(cached); try{ out.write(data); }finally{ out.close(); }
            }
            ui.activity.runOnUiThread(new Display(ui,bitmap,ticket));
        }catch(Exception ignored){}
    }

    /** Lee la respuesta completa; devuelve null si falla o supera el límite de bytes. */
    public static byte[] readBytes(String url, int limit){
        HttpURLConnection c=null;
        try{
            c=(HttpURLConnection)new URL(url).openConnection();
            c.setConnectTimeout(2500); c.setReadTimeout(4000); c.setUseCaches(false);
            // Any status other than 200 falls through to disconnect and a null result.
            if(c.getResponseCode()==200){
                InputStream in=c.getInputStream(); ByteArrayOutputStream out=new ByteArrayOutputStream();
                byte[] buffer=new byte[8192]; int total=0;
                while(true){
                    int read=in.read(buffer);
                    if(read<0){in.close(); c.disconnect(); return out.toByteArray();}
                    total+=read;
                    // The chunk that crosses the limit is not kept and the method returns null.
                    // With 8192-byte reads and a limit of 65536, eight full chunks (65536) pass,
                    // but a ninth brings the total to 73728 and fails.
                    if(total>limit){in.close(); break;}
                    out.write(buffer,0,read);
                }
            }
            c.disconnect();
        }catch(Exception ignored){
        }finally{ if(c!=null) c.disconnect(); }
        return null;
    }

    public static void request(Sports144.Ui ui, JSONObject line){
        String sport=AssetRules.clean(line.optString("sport"));
        if(sport.isEmpty()) return;
        // Pre-increment, so the first ticket is 1 and every request supersedes the ones before it.
        int ticket=++generation;
        new Thread(new Fetch(ui,sport,ticket)).start();
    }

    /*
     * Runs the blocking manifest and image load for one sport and ticket off the UI thread.
     */
    static final class Fetch implements Runnable {
            private final Sports144.Ui screen;
            private final String sport;
            private final int generation;

            Fetch(Sports144.Ui o, String s, int g){screen=o;sport=s;generation=g;}
            @Override public void run(){GuideRemote305.load(screen,sport,generation);}
    }

    /*
     * Applies a downloaded background on the UI thread, but only when its ticket still equals the
     * latest request generation and the screen is still attached to a window.
     */
    static final class Display implements Runnable {
            private final Sports144.Ui screen;
            private final Bitmap bitmap;
            private final int generation;

            Display(Sports144.Ui o, Bitmap b, int g){screen=o;bitmap=b;generation=g;}
            @Override public void run(){
                if(generation==GuideRemote305.generation && screen.isAttachedToWindow()){
                    GuideTop267.apply(screen,bitmap);
                }
            }
    }
}

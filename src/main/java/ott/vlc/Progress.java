/*
 * Holds one playback-progress record for VOD titles, with the rules for keying, resuming,
 * formatting and storing it. The key is a SHA-256 hex digest of scope, type, chid and a sub id.
 * The address or name stands in for the sub id when chid and subId are both absent. parse rejects
 * any stored record whose key no longer matches. update folds a new position into the record, and
 * pending decides whether it still offers a resume.
 */
package ott.vlc;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONObject;

public final class Progress{
    public String scope="",key="",name="",episode="",subId="",address="",type="";
    public int chid;
    public long position,duration,updated; public boolean completed,queued,hidden;
    public static String hash(String v){
        try{
            byte[] h=MessageDigest.getInstance("SHA-256").digest(v.getBytes(Charset.forName("UTF-8")));
            StringBuilder r=new StringBuilder(); for(byte b:h)r.append(String.format(Locale.ROOT,"%02x",b&255)); return r.toString();
        }catch(Exception e){throw new IllegalStateException(e);}
    }
    /** Null-safe logical identity; blank and omitted subIds are equivalent. */
    public static String identity(String scope,String type,int chid,String subId){
        // Newline separators keep adjacent fields from running together; a null subId hashes the
        // same as an empty one.
        return hash(scope+"\n"+type+"\n"+chid+"\n"+(subId==null?"":subId));
    }
    public static String keyFor(Progress p){
        String sub=p.subId, fb=sub; if(p.chid<=0&&sub.length()==0){String a=p.address;int q=a.indexOf('?');if(q>=0)a=a.substring(0,q);int f=a.indexOf('#');if(f>=0)a=a.substring(0,f);fb=a.length()==0?("title:"+p.name):("address:"+a);}
        return identity(p.scope,p.type,p.chid,fb);
    }
    public static boolean vod(String t){return "BSVOD".equals(t)||"STATIC".equals(t);}
    public static boolean finished(long pos,long dur,boolean flagged){return flagged||(dur>0&&pos>=dur);}
    /**
     * Returns 0 for a flagged position, one below 1, or one at or past the end. For example, pos
     * 5000 with dur 4000 gives 0, while dur 0 keeps 5000 because the length is unknown.
     */
    public static long resumeAt(long pos,long dur,boolean flagged){if(flagged||pos<1)return 0;return dur>0&&pos>=dur?0:pos;}
    public boolean pending(){return vod(type)&&!hidden&&!completed&&(queued||resumeAt(position,duration,false)>0);}
    /**
     * Ignores negative values, non-VOD types, and a zero position unless it marks the end. A zero
     * duration keeps the stored one, and a completed item is reset to position 0.
     */
    public void update(long p,long d,boolean end,long at){if(p<0||d<0||!vod(type)||(!end&&p==0))return;duration=d>0?d:duration;position=duration>0?Math.min(p,duration):p;completed=finished(position,duration,end);if(completed)position=0;queued=false;hidden=false;updated=at;}
    public String title(){return episode.length()==0?name:name+" · "+episode;}
    /**
     * For example, 3725000 ms gives 1:02:05, 65000 gives 1:05, and negative input clamps to 0:00.
     */
    public static String clock(long ms){long s=Math.max(0,ms/1000);return s>=3600?String.format(Locale.ROOT,"%d:%02d:%02d",s/3600,s/60%60,s%60):String.format(Locale.ROOT,"%d:%02d",s/60,s%60);}
    public JSONObject json()throws Exception{
        JSONObject o=new JSONObject();o.put("v",1);o.put("scope",scope);o.put("key",key);o.put("chid",chid);o.put("subId",subId);o.put("name",name);
        o.put("episode",episode);o.put("address",address);o.put("type",type);o.put("position",position);o.put("duration",duration);
        o.put("updated",updated);o.put("completed",completed);o.put("queued",queued);o.put("hidden",hidden);return o;
    }
    public static Progress parse(String s)throws Exception{
        JSONObject o=new JSONObject(s);if(o.optInt("v")!=1)throw new IllegalArgumentException("schema");Progress p=new Progress();
        p.scope=o.getString("scope");p.key=o.getString("key");p.chid=o.getInt("chid");p.subId=o.optString("subId","");p.name=o.optString("name","");p.episode=o.optString("episode","");
        p.address=o.optString("address","");p.type=o.getString("type");p.position=o.optLong("position",0);p.duration=o.optLong("duration",0);
        p.updated=o.optLong("updated",0);p.completed=o.optBoolean("completed",false);p.queued=o.optBoolean("queued",false);p.hidden=o.optBoolean("hidden",false);
        // Stored key, type and sizes are checked after loading, so records written under other
        // keying rules or types are refused.
        if(p.position<0||p.duration<0||!vod(p.type)||!keyFor(p).equals(p.key))throw new IllegalArgumentException("record");return p;
    }
}

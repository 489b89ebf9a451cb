/*
 * Builds a short hash identifying a VOD provider from its URL host and port, name, domain suffix
 * and type. It reads those values by reflection from a static field so a status line can show the
 * hash. Any failure, from a bad URL to a missing field, yields an empty string or "No disponible"
 * rather than an exception.
 */
package ott.vlc;

import java.net.URI;
import java.security.MessageDigest;
import java.util.Locale;

/** Provider VOD identity hash, and the diagnostic status line that shows it. */
public final class ProviderIdentity {
    private ProviderIdentity(){}
    private static String clean(String v){return v==null?"":v.trim().toLowerCase(Locale.ROOT);}
    public static String fingerprint(String vodUrl,String name,String suffix,int type){
        try{URI u=new URI(vodUrl);String s=clean(u.getScheme()),h=clean(u.getHost());
            if((!s.equals("http")&&!s.equals("https"))||h.length()==0)return"";
            if(h.startsWith("[")&&h.endsWith("]"))h=h.substring(1,h.length()-1);
            while(h.endsWith("."))h=h.substring(0,h.length()-1);int p=u.getPort();
            String a=p>0&&!(s.equals("http")&&p==80)&&!(s.equals("https")&&p==443)?h+":"+p:h;
            String[]f=new String[]{a,clean(name),clean(suffix),Integer.toString(type)};String c="gold-vod-v1";
            // A field containing a line break is rejected, since it could mimic the newline
            // separators.
            for(String x:f){if(x.indexOf('\n')>=0||x.indexOf('\r')>=0)return"";c+="\n"+x;}
            byte[]d=MessageDigest.getInstance("SHA-256").digest(c.getBytes("UTF-8"));
            // Only the first 12 digest bytes are kept, giving 24 hex digits; current treats any
            // other length as unavailable.
            StringBuilder b=new StringBuilder(24);for(int i=0;i<12;i++){int x=d[i]&255;b.append("0123456789abcdef".charAt(x>>4)).append("0123456789abcdef".charAt(x&15));}
            return b.toString();}catch(Exception ignored){return"";}
    }
    /** The given status text followed by the current VOD hash or "No disponible". */
    public static String statusLine(String macStatus){
        return macStatus+"\nVOD (prueba): "+current();
    }
    public static String current(){
        try{Object p=Class.forName("v5.k").getField("d").get(null);if(p==null)return"No disponible";
            Object s=p.getClass().getField("service").get(p);if(s==null)return"No disponible";Class<?> c=s.getClass();
            String r=fingerprint((String)c.getField("vod_url").get(s),(String)c.getField("name").get(s),
              (String)c.getField("domain_suffix").get(s),c.getField("type").getInt(s));
            return r.length()==24?r:"No disponible";
        }catch(Throwable ignored){return"No disponible";}
    }
}

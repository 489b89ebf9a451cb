/*
 * Offers "ExoPlayer Media3" as a player option in a Panels menu on API 23+, and calls into
 * ott.vlc.Media3Runtime by reflection, so a missing class or method yields false instead of a
 * crash. Choosing the entry saves ott_media3 as true (with enabled false and default_vlc_v41 true)
 * in the "ott_vlc" preferences, shows the label and closes the panel dialog. open, key and
 * reselect forward only while that preference is on, and a false result leaves the caller to its
 * own player. Resolved methods are cached in a static map, and close is forwarded only once some
 * method has been resolved.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Registra y ejecuta la selección de ExoPlayer Media3. */
public final class Media3Choice implements Runnable {
    public static final String LABEL="ExoPlayer Media3";

    /**
     * Filled by name on the first successful lookup; failed lookups are not stored, so they are
     * tried again next time.
     */
    private static final Map<String,Method> METHODS=new HashMap<>();

    private final Context context;
    private final Panels panel;
    private final TextView label;

    private Media3Choice(Context context,Panels panel,TextView label) {
        this.context=context;
        this.panel=panel;
        this.label=label;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ott_vlc",Context.MODE_PRIVATE);
    }

    /**
     * False below API 23 or before the option has been saved.
     */
    public static boolean enabled(Context context) {
        return Build.VERSION.SDK_INT>=23&&prefs(context).getBoolean("ott_media3",false);
    }

    public static Button add(Context context,Panels panels,TextView label) {
        if (Build.VERSION.SDK_INT<23) return null;
        // A check mark prefixes the entry when Media3 is already selected.
        return panels.add((enabled(context)?"✓  ":"")+LABEL,new Media3Choice(context,panels,label));
    }

    @Override public void run() {
        // commit() writes synchronously and reports success; on failure a toast is shown and the
        // dialog stays open.
        boolean saved=prefs(context).edit()
            .putBoolean("ott_media3",true)
            .putBoolean("enabled",false)
            .putBoolean("default_vlc_v41",true)
            .commit();
        if (!saved) {
            Toast.makeText(context,"No se pudo guardar el reproductor.",Toast.LENGTH_SHORT).show();
            return;
        }
        if (label!=null) label.setText(LABEL);
        panel.dialog.dismiss();
    }

    public static boolean invoke(Activity activity,String method,Object argument) {
        if (Build.VERSION.SDK_INT<23) return false;
        try {
            Method target=METHODS.get(method);
            if (target==null) {
                target=Class.forName("ott.vlc.Media3Runtime")
                    .getMethod(method,Activity.class,Object.class);
                METHODS.put(method,target);
            }
            // Targets are static methods taking (Activity, Object); only a Boolean.TRUE result
            // counts as handled.
            return Boolean.TRUE.equals(target.invoke(null,activity,argument));
        } catch (ReflectiveOperationException|LinkageError error) {
            Log.w("OTTMedia3","No se pudo ejecutar "+method,error);
            return false;
        }
    }

    public static boolean open(Activity activity,String stream) {
        if (!enabled(activity)) return false;
        if (invoke(activity,"open",stream)) return true;
        Toast.makeText(activity,
            "Media3 no pudo abrir el canal. Se usará el reproductor integrado.",
            Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean key(Activity activity,KeyEvent event) {
        return enabled(activity)&&invoke(activity,"key",event);
    }

    public static boolean reselect(Activity activity,int position) {
        return enabled(activity)&&invoke(activity,"reselect",position);
    }

    public static void close(Activity activity) {
        // Skips the reflective lookup when nothing was ever resolved.
        if (!METHODS.isEmpty()) invoke(activity,"close",null);
    }
}

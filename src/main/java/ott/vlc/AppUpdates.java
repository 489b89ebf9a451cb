/*
 * Runs the in-app update flow from a manual trigger or an automatic check after resume to the
 * system installer. A check runs an UpdateCheck on a worker thread, and its result comes back on
 * the main looper as an UpdateCheckResult that may call offer. Choosing to download starts an
 * UpdateDownload worker, and validate, ready and install cover checking the file and handing it to
 * Android. Static fields are shared with those runnables: checking and downloading block
 * overlapping work, lastAuto throttles automatic checks, and permissionPending with installFile
 * and installInfo lets resumed reopen the install prompt after the unknown-sources settings
 * screen.
 */
package ott.vlc;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.one.digital.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Locale;

public final class AppUpdates {
    static final String MANIFEST = "https://updates.example/descargas/app/version.json";
    /**
     * Lowercase hex SHA-256 of the expected signing certificate; validate compares it as a string
     * against hex() output, so it must stay lowercase with no separators.
     */
    static final String CERT = "54514f4438b047cc651861e064c2e2ecf236b9c19dec34ed7d71c9cfa7f4f771";
    /**
     * Main-looper handler used both to post worker results back to the UI thread and to schedule
     * the delayed automatic check.
     */
    static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Process-wide flags shared across threads; checking is set in check and cleared by
     * UpdateCheckResult on the main thread.
     */
    static boolean checking, downloading, permissionPending;
    /**
     * elapsedRealtime of the last scheduled automatic check; 0 means none has been scheduled in
     * this process yet.
     */
    static long lastAuto;
    /**
     * Pending install target used by resumed after the permission screen; both it and installInfo
     * must be non-null for the prompt to reappear.
     */
    static File installFile;
    static UpdateInfo installInfo;
    /**
     * Walks the ContextWrapper chain to reach the hosting Activity, e.g. from a view whose context
     * is a themed wrapper; it stops if a wrapper's base is itself and returns null when no
     * Activity is found.
     */
    static Activity activity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            Context n = ((ContextWrapper) c).getBaseContext();
            if (n == c) break; c = n;
        }
        return c instanceof Activity ? (Activity) c : null;
    }
    /**
     * Installed versionCode of this app, compared with the manifest code; throws if the package
     * lookup fails.
     */
    static int version(Context c) throws Exception {
        return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
    }

    /**
     * Makes the update_bg view work for both touch and remote control; layouts without that view
     * are left alone.
     */
    public static void bind(View root) {
        View b = root.findViewById(R.id.update_bg);
        if (b == null) return;
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Activity a = activity(v.getContext()); if (a != null) check(a, true); }
        });
        b.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int code, KeyEvent e) {
                // Only center and enter keys are handled; the DOWN event is consumed too, but the
                // check runs only on ACTION_UP, so one press starts one check.
                if (code != KeyEvent.KEYCODE_DPAD_CENTER && code != KeyEvent.KEYCODE_ENTER &&
                        code != KeyEvent.KEYCODE_NUMPAD_ENTER) return false;
                if (e.getAction() == KeyEvent.ACTION_UP) { Activity a = activity(v.getContext()); if (a != null) check(a, true); }
                return true;
            }
        });
    }

    public static void resumed(final Activity a) {
        // Returning from the install-permission settings takes priority and skips the automatic
        // check for this resume.
        if (permissionPending) {
            permissionPending = false;
            // On API 26+ the ready panel reappears only if the permission is now granted; below 26
            // the flag is simply cleared.
            if (Build.VERSION.SDK_INT >= 26 && a.getPackageManager().canRequestPackageInstalls() &&
                    installFile != null && installInfo != null) ready(a, installFile, installInfo);
            return;
        }
        // At most one automatic check per 600000 ms of elapsedRealtime; e.g. resuming 5 minutes
        // after the last one returns here.
        if (SystemClock.elapsedRealtime() - lastAuto < 10 * 60_000L && lastAuto != 0) return;
        lastAuto = SystemClock.elapsedRealtime();
        final WeakReference<Activity> ref = new WeakReference<Activity>(a);
        // First attempt after 8 s; if the activity lacks focus, a Bridge is active or main_rb is
        // not shown, it retries every 15 s while retries is 0 to 3, so the last try is at 8 + 4×15
        // = 68 s.
        main.postDelayed(new Runnable() {
            int retries;
            public void run() {
                Activity x = ref.get();
                boolean visible = x != null && !x.isFinishing() && x.hasWindowFocus() && !Bridge.active;
                if (visible) {
                    View r = x.findViewById(R.id.main_rb);
                    if (r == null || !r.isShown()) visible = false;
                }
                if (visible) check(x, false); else if (retries++ < 4) main.postDelayed(this, 15_000L);
            }
        }, 8_000L);
    }

    /**
     * Synchronized on the class so two triggers cannot both pass the checking test; only the
     * application context and a weak activity reference are handed to the worker thread.
     */
    public static synchronized void check(final Activity a, final boolean manual) {
        if (checking) { if (manual) Toast.makeText(a, "Comprobación en curso", Toast.LENGTH_SHORT).show(); return; }
        checking = true; if (manual) Toast.makeText(a, "Buscando actualizaciones…", Toast.LENGTH_SHORT).show();
        final Context app = a.getApplicationContext();
        final WeakReference<Activity> ref = new WeakReference<Activity>(a);
        new Thread(new UpdateCheck(app, ref, manual), "OTT-update-check").start();
    }

    /**
     * Single-button information panel, skipped when the activity is already finishing.
     */
    static void message(Activity a, String title, String text) {
        if (a.isFinishing()) return;
        final Panels p = new Panels(a, title, text);
        p.show(p.add("Aceptar", new Runnable() { public void run() { p.dialog.dismiss(); } }));
    }

    /**
     * The offer text is passed through UpdateProgress99.offer before display; choosing download
     * dismisses this panel before download starts.
     */
    static void offer(final Activity a, final UpdateInfo info) {
        final Panels p = new Panels(a, "Nueva versión disponible",
                UpdateProgress99.offer(a, info.name + "\n" + info.notes +
                "\n\nSe conservarán tu sesión, favoritos y progreso."));
        Button download = p.add("Descargar actualización", new Runnable() {
            public void run() { p.dialog.dismiss(); download(a, info); } });
        p.add("Más tarde", new Runnable() { public void run() { p.dialog.dismiss(); } });
        p.show(download);
    }

    /**
     * Two lowercase hex digits per byte; masking with 255 turns byte -1 into ff instead of a
     * sign-extended negative value.
     */
    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format(Locale.ROOT, "%02x", x & 255));
        return s.toString();
    }
    /**
     * Streams the file through SHA-256 in 32768-byte chunks, so the whole package is never held in
     * memory, and returns the same lowercase hex form used for comparison.
     */
    static String hash(File f) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-256");
        try (InputStream i = new FileInputStream(f)) {
            byte[] b = new byte[32768]; int n; while ((n = i.read(b)) != -1) d.update(b, 0, n);
        }
        return hex(d.digest());
    }
    /**
     * Synchronized guard so a second request only shows a toast; the panel's button only dismisses
     * it and does not touch the worker thread.
     */
    static synchronized void download(final Activity a, final UpdateInfo info) {
        if (downloading) { Toast.makeText(a, "Ya hay una descarga en curso", Toast.LENGTH_SHORT).show(); return; }
        downloading = true;
        final Panels p = new Panels(a, "Descargando actualización",
                "Descargando " + info.name + "…\nPuede tardar unos minutos. La descarga se verificará antes de instalar.");
        p.show(p.add("Ocultar aviso", new Runnable() { public void run() { p.dialog.dismiss(); } }));
        UpdateProgress99.watch(a, p, info);
        final Context app = a.getApplicationContext(); final WeakReference<Activity> ref = new WeakReference<Activity>(a);
        new Thread(new UpdateDownload(app, info, p, ref), "OTT-update-download").start();
    }

    /**
     * Throws IOException unless the file matches the manifest: exact size and SHA-256 first, with
     * the size test short-circuiting the hash, then this app's package name, versionCode equal to
     * info.code, exactly one signer, and that signer's certificate hash equal to CERT.
     */
    static void validate(Context a, File f, UpdateInfo info) throws Exception {
        if (f.length() != info.size || !hash(f).equals(info.sha)) throw new IOException("integrity");
        PackageInfo p = a.getPackageManager().getPackageArchiveInfo(f.getAbsolutePath(),
                android.content.pm.PackageManager.GET_SIGNATURES);
        if (p == null || !a.getPackageName().equals(p.packageName) || p.versionCode != info.code ||
                p.signatures == null || p.signatures.length != 1) throw new IOException("APK identity");
        String cert = hex(MessageDigest.getInstance("SHA-256").digest(p.signatures[0].toByteArray()));
        if (!cert.equals(CERT)) throw new IOException("APK identity");
    }

    /**
     * Confirmation panel after a verified download; installation waits for the user's choice.
     */
    static void ready(final Activity a, final File f, final UpdateInfo info) {
        final Panels p = new Panels(a, "Actualización preparada",
                info.name + " descargada y verificada. Android te pedirá confirmar la instalación.");
        Button install = p.add("Instalar actualización", new Runnable() {
            public void run() { p.dialog.dismiss(); install(a, f, info); } });
        p.add("Más tarde", new Runnable() { public void run() { p.dialog.dismiss(); } });
        p.show(install);
    }

    static void install(Activity a, File f, UpdateInfo info) {
        // DataGuard302.save runs first, even when the flow then diverts to the permission screen.
        DataGuard302.save(a);
        try {
            // API 26+ needs this app's unknown-sources permission; permissionPending makes the
            // next resumed call reopen the ready panel once it is granted.
            if (Build.VERSION.SDK_INT >= 26 && !a.getPackageManager().canRequestPackageInstalls()) {
                permissionPending = true; installFile = f; installInfo = info;
                a.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + a.getPackageName())));
                return;
            }
            // The content Uri comes from a reflective call into FileProvider with the package name
            // plus ".provider"; any failure there falls to the catch below.
            Uri u = (Uri) Class.forName("androidx.core.content.FileProvider").getMethod("getUriForFile", Context.class, String.class, File.class)
                    .invoke(null, a, a.getPackageName() + ".provider", f);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(u, "application/vnd.android.package-archive");
            // The read grant, together with the ClipData entry, lets the installer open the
            // content Uri.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setClipData(ClipData.newRawUri("OTT update", u));
            a.startActivity(i);
        } catch (Exception e) {
            // Any failure, including a missing settings screen, clears permissionPending and tells
            // the user to grant the permission.
            permissionPending = false;
            message(a, "Instalación", "No se pudo abrir el instalador. Activa el permiso para instalar aplicaciones desde OTT y vuelve a intentarlo.");
        }
    }

}

package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.one.digital.app.R;

public final class MotorIntegrated {
    private static boolean loaded;
    private static ProgressDialog motorLoading;
    private static WebView panel;

    // Con Motor visible, la tecla atrás se pasa a la web y se consume.
    public static boolean handleBack(KeyEvent event) {
        if (isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && panel != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                panel.evaluateJavascript("window.motorGoBack&&window.motorGoBack();", null);
            }
            return true;
        }
        return false;
    }

    // The panel and its loading dialog belong to the activity that made them and go with it.
    public static void destroy(Activity activity) {
        if (panel != null && Home43.activity(panel.getContext()) == activity) {
            hideLoading();
            panel = null;
        }
    }

    public static void hide() {
        MotorShell229.restore();
        hideLoading();
        if (panel != null) {
            panel.setVisibility(View.GONE);
            Activity host = Home43.activity(panel.getContext());
            if (host != null) MotorHighlight255.refresh(host);
        }
    }

    public static void hideLoading() {
        if (motorLoading != null) {
            motorLoading.dismiss();
            motorLoading = null;
        }
    }

    public static boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    private static void loading(Activity activity) {
        if (motorLoading == null) {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Cargando MOTOR\u2026");
            dialog.setCancelable(false);
            motorLoading = dialog;
            dialog.show();
        }
    }

    public static void pageLoaded() {
        loaded = true;
        hideLoading();
    }

    public static void preload( Activity activity) {
        if (panel != null || activity.isFinishing()) return;
        View body = activity.findViewById(R.id.root);

        if (body instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) body;
            WebView web = new WebView(activity);
            web.setVisibility(View.INVISIBLE);
            web.setFocusable(true);
            web.setFocusableInTouchMode(true);

            WebSettings settings = web.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            web.setBackgroundColor(Color.BLACK);

            web.setOnKeyListener(new MotorDpadListener());
            web.addJavascriptInterface(new MotorFocusBridge(activity), "MotorBridge");
            web.setWebViewClient(new MotorLoadClient());

            root.addView(web, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            panel = web;
            loaded = false;
            web.loadUrl("https://motor-host.example/descargas/motor-test-v53/index.html");
        }
    }

    public static void show(Activity activity) {
        NativeLive317.leaveSection(activity);
        News112.closeForMotor(activity);

        if (panel != null) {
            if (panel.getParent() == activity.findViewById(R.id.root)) {
                if (!loaded) loading(activity);
                panel.setVisibility(View.VISIBLE);
                panel.bringToFront();
                View mainmenu = activity.findViewById(R.id.main_rb);
                if (mainmenu != null) mainmenu.bringToFront();
                MotorShell229.activate(activity, panel);
                MotorHighlight255.refresh(activity);
                panel.requestFocus();
                MotorFocusRepair241.schedule(activity);
                return;
            } else {
                panel = null;
            }
        }

        // El WebView se crea dentro del FrameLayout raíz
        View body = activity.findViewById(R.id.root);
        if (!(body instanceof FrameLayout)) return;
        FrameLayout root = (FrameLayout) body;

        // Solo si la barra de menú superior cuelga del raíz
        View  mainmenu = activity.findViewById(R.id.main_rb);
        if (mainmenu == null || root.indexOfChild(mainmenu) < 0) return;

        WebView web = new WebView(activity);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        web.setFocusable(true);
        web.setFocusableInTouchMode(true);

        web.setOnKeyListener(new MotorDpadListener());
        web.setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        int top = 0;
        lp.topMargin = top;
        root.addView(web, lp);

        View mainrb =activity.findViewById(R.id.main_rb);
        if (mainrb !=null) mainrb.bringToFront();
        web.addJavascriptInterface(new MotorFocusBridge(activity), "MotorBridge");
        panel = web;
        web.setWebViewClient(new MotorLoadClient());

        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Cargando MOTOR\u2026");
        dialog.setCancelable(false);
        motorLoading = dialog;
        dialog.show();

        MotorShell229.activate(activity, web);
        MotorHighlight255.refresh(activity);
        web.loadUrl("https://motor-host.example/descargas/motor-test-v53/index.html");
        web.requestFocus();
        MotorFocusRepair241.schedule(activity);
    }
}

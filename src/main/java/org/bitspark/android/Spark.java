/*
 * Runs the main screen and holds process-wide static state: favorites, an expiring on-disk cache,
 * parental-lock flags, and the current instance and main-looper handler that the static helpers
 * use. onCreate either queues a login message for the saved login type or shows the login screen.
 * A login builds a query, fetches it on a worker thread through httpGet, and posts the answer to
 * loggedIn. On success loggedIn stores Codec.authInfo, shows the checked menu tab and loads the
 * groups. Every tab change goes through showTab, which falls back to the login screen whenever
 * there is no account.
 */
package org.bitspark.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.one.digital.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;
import org.json.JSONObject;

import app.settings.ChannelFragment;
import app.settings.SettingsFragment;
import app.settings.VodFragment;
import app.ui.user.LoginFragment;
import app.ui.user.LoginSuccessFragment;
import auth.Codec;
import locale.LocaleManager;
import ott.vlc.AppUpdates;
import ott.vlc.Back114;
import ott.vlc.CarouselButton311;
import ott.vlc.CinemaUp13;
import ott.vlc.DataGuard302;
import ott.vlc.GuideInline260;
import ott.vlc.LiveBrowse;
import ott.vlc.Mini101;
import ott.vlc.MotorIntegrated;
import ott.vlc.MotorReturn236;
import ott.vlc.News112;
import ott.vlc.Progress;
import ott.vlc.Resume;
import ott.vlc.Next134;
import ott.vlc.ShelfSeriesReturn;
import ott.vlc.TopNav43;
import prefs.DebugFlags;
import v5.ChannelData;

/** The main Activity: hosts the screens and the helpers, and logs the user in and out. */
public class Spark extends Activity implements Handler.Callback {

    /** Device-id login. */
    public static final int MSG_DEVICE_LOGIN = 9;
    /** Username and password login, with the values kept under PrefKeys. */
    public static final int MSG_USERNAME_LOGIN = 13;
    /** Focus back to the menu bar. */
    public static final int MSG_SIDE_MENU = 105;
    /** Back from a screen: focus back to the menu bar. */
    public static final int MSG_BACK = 113;

    /** The user's favorite items. */
    public static final Favorites favorites = new Favorites();
    /** The screen is used by touch rather than by the remote. */
    public static boolean touchMode = false;
    /** Restricted groups stay closed until the password opens them. */
    public static boolean restricted = true;
    /**
     * Set only by askPassword after a correct entry; nothing in this class resets it.
     */
    public static boolean restrictedUnlocked = false;

    /**
     * Created in onCreate on the main looper with this activity as callback, so the MSG_ constants
     * arrive in handleMessage; it is null before the first onCreate.
     */
    public static Handler handler;
    /** The Spark that shows now, if any. */
    public static Spark current;
    /** The next update check was asked for by hand, so it reports that there is none too. */
    public static boolean manualUpdateCheck;
    /** Values kept across starts in the app's cache folder. */
    public static final Cache cache = new Cache();
    /**
     * The handler that plays the motor page's races (message 80). The race's bundle keys are hidden
     * strings that pass through as "", so no handler could read the race, and none is set.
     */
    public static Handler playerHandler;
    /** When the player closes, the focus goes back to the menu bar. */
    public static boolean restoreOnExit = true;

    /** The live menu's channel list and group list while it shows; the live helpers read them by these names. */
    public ListView X, W;
    /** The live view that shows over the screen, if any; the sports guide closes it. */
    public View nativeLive;
    /**
     * The user tab, checked in onCreate so the menu starts on it.
     */
    public RadioButton menuButton;
    /**
     * The login screen last made by showLogin; loggedIn uses it to show an error and clears it on
     * success.
     */
    private LoginFragment loginFragment;
    public RadioGroup menuView;

    /**
     * Held in memory only; getChannels returns the stored list itself, so callers see each toggle
     * at once.
     */
    public static class Favorites {
        private final List<ChannelBean> channels = new ArrayList<>();

        public List<ChannelBean> getChannels() {
            return channels;
        }

        /** Adds the item, or removes it if it is there; true if it is a favorite now. */
        public boolean toggle(ChannelBean item) {
            // Matches by chid alone, so toggling a different object with the same chid removes the
            // stored one.
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getChid() == item.getChid()) {
                    channels.remove(i);
                    return false;
                }
            }
            // Appended at the end, so the list keeps the order in which items were first added.
            channels.add(item);
            return true;
        }
    }

    /** Values with an expiry time, kept in the cache folder once flushed. */
    public static class Cache {
        /**
         * Loaded lazily; each value is an Object[] of the stored value and its expiry time in
         * epoch milliseconds.
         */
        private HashMap<String, Object[]> entries;

        private File file() {
            return new File(SpkApplication.getInstance().getCacheDir(), "spark.cache");
        }

        @SuppressWarnings("unchecked")
        private synchronized HashMap<String, Object[]> entries() {
            // On first use reads the map from spark.cache; any failure (no file yet, unreadable
            // data, or an object that is not a HashMap) starts an empty map, which the next flush
            // writes over the file.
            if (entries == null) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
                    entries = (HashMap<String, Object[]>) in.readObject();
                } catch (Exception e) {
                    entries = new HashMap<>();
                }
            }
            return entries;
        }

        public synchronized void put(String key, Serializable value, int seconds) {
            // Example: seconds = 60 at time t stores t + 60000; the 1000L makes the multiply long,
            // so large second counts do not overflow int.
            entries().put(key, new Object[]{value, System.currentTimeMillis() + seconds * 1000L});
        }

        public synchronized void remove(String key) {
            entries().remove(key);
        }

        /**
         * Only flush writes to disk; put and remove change memory alone, so changes since the last
         * flush are lost if the process ends first.
         */
        public synchronized void flush() {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
                out.writeObject(entries());
            } catch (java.io.IOException e) {
                // A failed write is logged and otherwise ignored; the in-memory map stays as it
                // is.
                android.util.Log.w("Spark", "cache not saved", e);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before the activity uses it, so a chosen language applies to
        // this activity's resources from the start.
        super.attachBaseContext(LocaleManager.getInstance().localeUpdater.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that static helpers such as showToastRes and restart can reach this
        // activity.
        current = this;
        // Must exist before the login messages below are sent.
        handler = new Handler(Looper.getMainLooper(), this);
        setContentView(R.layout.activity_main);
        menuButton = findViewById(R.id.rb_user);
        menuView = findViewById(R.id.main_rb);
        // Checked before the listener is attached, so this does not trigger showTab.
        menuButton.setChecked(true);
        menuView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int id) {
                showTab(id);
            }
        });
        // The layout must contain a view with this tag, because the result is used without a null
        // check; its click bypasses showTab.
        menuView.findViewWithTag("ott_motor_premium").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GuideInline260.dismissOther(v);
                News112.close(Spark.this);
                MotorIntegrated.show(Spark.this);
                TopNav43.install(Spark.this);
            }
        });
        // 1 resends the saved username and password, 2 the device id, and any other value,
        // including the default 0, shows the login screen; the messages are queued, so login
        // starts after onCreate returns.
        int loginType = DebugFlags.getInt(PrefKeys.LOGIN_TYPE, 0);
        if (loginType == 1) {
            handler.sendEmptyMessage(MSG_USERNAME_LOGIN);
        } else if (loginType == 2) {
            handler.sendEmptyMessage(MSG_DEVICE_LOGIN);
        } else {
            showLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUpdates.resumed(this);
        TopNav43.install(this);
        MotorReturn236.resumed(this);
        ShelfSeriesReturn.post(this);
        Next134.returned(this);
    }

    /** Stops what plays on this screen (the live preview). */
    public void stopPlayback() {
        Mini101.close(this);
    }

    /** Closes the player that shows over this screen, if any. */
    public void exitPlayer(boolean finish) {
        LiveBrowse.close(finish);
        // restoreOnExit is read once and then reset to true, so a caller that sets it false skips
        // the focus return for this one exit only.
        if (restoreOnExit) {
            TopNav43.focusSelected(this);
        }
        restoreOnExit = true;
    }

    /** The keys go to the series sheet's return, the motor page, the sports guide, the menu bar, the VOD groups' way up and the back key's rules first. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // The handlers are asked in this order, and the first one that returns true consumes the
        // key, so the later ones and the default dispatch never see it.
        if (ShelfSeriesReturn.back(this, e) || MotorIntegrated.handleBack(e) || GuideInline260.key(this, e) || TopNav43.key(this, e)
                || CinemaUp13.key(this, e) || Back114.key(this, e)) {
            return true;
        }
        return super.dispatchKeyEvent(e);
    }

    @Override
    protected void onDestroy() {
        TopNav43.destroy(this);
        ShelfSeriesReturn.destroyed(this);
        MotorIntegrated.destroy(this);
        // Cleared only if it still points here, since a newer instance started by restart may
        // already have set current in its onCreate.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DEVICE_LOGIN:
                login(true);
                return true;
            case MSG_USERNAME_LOGIN:
                login(false);
                return true;
            case MSG_BACK:
            case MSG_SIDE_MENU:
                // Both messages return focus to the checked tab; with none checked the id is -1,
                // findViewById gives null and nothing happens.
                View tab = findViewById(menuView.getCheckedRadioButtonId());
                if (tab != null) {
                    tab.requestFocus();
                }
                return true;
            // Returning false lets the Handler fall through to its own handleMessage for any other
            // message.
            default:
                return false;
        }
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets the swap happen even after onSaveInstanceState, such as
        // when a login answer arrives in the background; the swap is not kept if saved state is
        // restored.
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitAllowingStateLoss();
    }

    /** Shows the screen of a menu tab; before login every tab shows the login screen. */
    void showTab(int id) {
        // These overlays are closed on every tab change, whether or not the user is logged in.
        News112.close(this);
        GuideInline260.beforeBack(this);
        MotorIntegrated.hide();
        // Without an account every id shows the login screen; an id that matches no branch, such
        // as the user tab, shows the logged-in user screen.
        if (Codec.authInfo == null) {
            showLogin();
        } else if (id == R.id.rb_home) {
            show(new HomeFragment());
        } else if (id == R.id.rb_history) {
            show(new HistoryFragment());
        } else if (id == R.id.rb_vod) {
            show(new VodFragment());
        } else if (id == R.id.rb_menu) {
            show(new ChannelFragment());
        } else if (id == R.id.rb_setting) {
            show(new SettingsFragment());
        } else {
            show(new LoginSuccessFragment());
        }
    }

    public void closeNativeLive() {
        if (nativeLive != null && nativeLive.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeLive.getParent()).removeView(nativeLive);
        }
        nativeLive = null;
    }

    /** The home screen: a welcome and a carousel of the main sections. */
    public static class HomeFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_home, container, false);
            // The carousel is given the ids of the channel, VOD and settings tabs, in that order.
            CarouselButton311.bind(getActivity(), (ViewGroup) root.findViewById(R.id.home_carousel), R.id.rb_menu, R.id.rb_vod, R.id.rb_setting);
            return root;
        }
    }

    /** The history: what was started and not finished, the latest first; choosing one goes on with it. */
    public static class HistoryFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Activity a = getActivity();
            android.widget.LinearLayout shelf = new android.widget.LinearLayout(a);
            shelf.setOrientation(android.widget.LinearLayout.VERTICAL);
            shelf.setPadding(32, 24, 32, 24);
            List<Progress> started = new ArrayList<>();
            // Keeps only entries whose pending() is true, then sorts them by updated descending;
            // comparing y before x puts, for example, updated 200 ahead of 100.
            for (Progress p : Resume.all(a, Resume.scope())) {
                if (p.pending()) {
                    started.add(p);
                }
            }
            java.util.Collections.sort(started, new java.util.Comparator<Progress>() {
                public int compare(Progress x, Progress y) {
                    return Long.compare(y.updated, x.updated);
                }
            });
            for (final Progress p : started) {
                android.widget.Button item = new android.widget.Button(a);
                item.setAllCaps(false);
                item.setTextColor(getResources().getColor(R.color.user_center_txt_color));
                item.setBackgroundResource(R.drawable.button_bg);
                item.setText(p.title() + "  " + Progress.clock(p.position) + " / " + Progress.clock(p.duration));
                item.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Resume.open(a, p, 0L);
                    }
                });
                shelf.addView(item);
            }
            // With nothing pending, a single history_empty text fills the column instead of
            // buttons.
            if (started.isEmpty()) {
                android.widget.TextView empty = new android.widget.TextView(a);
                empty.setText(R.string.history_empty);
                empty.setTextColor(getResources().getColor(R.color.user_center_txt_color));
                shelf.addView(empty);
            }
            return shelf;
        }
    }

    private void showLogin() {
        loginFragment = new LoginFragment();
        show(loginFragment);
    }

    public String deviceId() {
        // A null ANDROID_ID becomes an empty string, which login still sends as device=.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** Asks the service for the account, off the main thread; the answer comes back on it. */
    private void login(final boolean byDevice) {
        final String query;
        try {
            // Each value is URL-encoded so that characters such as & or = in a password cannot
            // break the query; for example, a&b becomes a%26b.
            query = byDevice
                    ? "device=" + URLEncoder.encode(deviceId(), "UTF-8")
                    : "username=" + URLEncoder.encode(DebugFlags.getString(PrefKeys.USERNAME, ""), "UTF-8")
                    + "&password=" + URLEncoder.encode(DebugFlags.getString(PrefKeys.PASSWORD, ""), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // The path is appended directly, so the base URL must end with a slash.
        final String url = Codec.get(Codec.Key.BASE_URL) + "api/login?" + query;
        // Android forbids network I/O on the main thread, so the request runs on a worker thread
        // and only the result is handed back.
        new Thread(new Runnable() {
            public void run() {
                int code;
                AuthInfo info = null;
                try {
                    JSONObject answer = new JSONObject(httpGet(url));
                    code = answer.getInt("code");
                    if (code == 0) {
                        info = AuthInfo.parse(answer);
                    }
                } catch (Exception e) {
                    // Any failure, whether network, malformed JSON, a missing code, or
                    // AuthInfo.parse throwing after code 0 was read, becomes code -1.
                    code = -1;
                }
                final int result = code;
                final AuthInfo account = info;
                // Posted to the main-looper handler because loggedIn touches views and fragments.
                handler.post(new Runnable() {
                    public void run() {
                        loggedIn(byDevice, result, account);
                    }
                });
            }
        }).start();
    }

    private void loggedIn(boolean byDevice, int code, AuthInfo info) {
        // An answer that arrives after the activity is gone is dropped instead of touching its
        // fragments.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The raw code is stored for every outcome, and is 0 on success.
        DebugFlags.putInt(PrefKeys.LOGIN_ERROR, code);
        if (code != 0) {
            Codec.authInfo = null;
            DebugFlags.putInt(PrefKeys.LOGIN_TYPE, 0);
            // The login screen must be attached before showLoginError; executePendingTransactions
            // runs the replace now rather than on a later loop.
            if (loginFragment == null || !loginFragment.isAdded()) {
                showLogin();
                getFragmentManager().executePendingTransactions();
            }
            loginFragment.showLoginError();
            return;
        }
        Codec.authInfo = info;
        DataGuard302.recover(this);
        // Only a device login records its type and username here; a username login leaves
        // LOGIN_TYPE as it was.
        if (byDevice) {
            DebugFlags.putInt(PrefKeys.LOGIN_TYPE, 2);
            DebugFlags.putString(PrefKeys.USERNAME, info.user.user_name);
        }
        loginFragment = null;
        // Rebuilds the checked tab's screen in place of the login screen; at start that is the
        // user tab, which shows LoginSuccessFragment.
        showTab(menuView.getCheckedRadioButtonId());
        loadGroups();
    }

    /** Loads the service's groups into ChannelData; the VOD screen binds them. */
    private void loadGroups() {
        OkGo.<String>get(Codec.encode(Codec.get(Codec.Key.BASE_URL) + "api/groups")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A body that fails to parse shows server_err and does not signal the VOD
                    // screen.
                    ChannelData.load(response.body());
                } catch (org.json.JSONException e) {
                    showToastRes(R.string.server_err);
                    return;
                }
                // Message 1 is sent only if the VOD screen's handler exists at that moment.
                if (VodFragment.uiHandler != null) {
                    VodFragment.uiHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                showToastRes(R.string.server_err);
            }
        });
    }

    /**
     * Clears the account, the saved login type and the password, so the next onCreate shows the
     * login screen; the username stays in the preferences.
     */
    public void logout() {
        Codec.authInfo = null;
        DebugFlags.putInt(PrefKeys.LOGIN_TYPE, 0);
        DebugFlags.putString(PrefKeys.PASSWORD, "");
        showLogin();
    }

    /** Asks the parental password; the right one opens the restricted groups and runs then. */
    public static void askPassword(Activity activity, final Runnable then) {
        final EditText input = new EditText(activity);
        // Numeric keyboard with the digits hidden as typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity).setTitle(R.string.password_hint).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Config.lockPassword may have been replaced from the preferences at app
                        // start; then runs only on a match, and a wrong entry shows a toast while
                        // the dialog closes anyway.
                        if (input.getText().toString().equals(Config.lockPassword)) {
                            restrictedUnlocked = true;
                            then.run();
                        } else {
                            showToastRes(R.string.password_err);
                        }
                    }
                }).show();
    }

    /**
     * Returns the body as UTF-8 text, with a 10 s connect and a 15 s read timeout. For status 400
     * and above it reads the error body rather than throwing, so callers parse the service's own
     * error JSON.
     */
    public static String httpGet(String address) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The in != null check covers a missing error stream, which yields an empty string.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // disconnect runs after the stream is closed, on success and on failure alike.
            conn.disconnect();
        }
    }

    /** Starts the app again on its home screen. */
    public static void restart() {
        // Starts a fresh Spark in a cleared task, then finishes the old one; with no current
        // activity it does nothing.
        Spark old = current;
        if (old != null) {
            old.startActivity(new Intent(old, Spark.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            old.finish();
        }
    }

    public static void showMessage(int resId) {
        showToastRes(resId);
    }

    /**
     * Toasts go through current, so with no Spark showing the call is silently dropped.
     */
    public static void showToast(String text, int duration) {
        if (current != null) {
            Toast.makeText(current, text, duration).show();
        }
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    /**
     * showMessage and showToast(int) both end here with a short toast.
     */
    public static void showToastRes(int resId) {
        if (current != null) {
            Toast.makeText(current, resId, Toast.LENGTH_SHORT).show();
        }
    }
}

package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.one.digital.app.R;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import common.BoundedCache;
import common.LogFiles;
import data.CacheKeys;
import data.ChannelCatalog;
import data.UpdateChecker;
import dialogs.ConfirmDialog;
import dialogs.InfoDialog;
import dialogs.PasswordCancelListener;
import dialogs.PasswordConfirmListener;
import dialogs.PasswordDialog;
import layout.ViewScaler;
import locale.LocaleManager;
import prefs.DebugFlags;
import strings.StringLookup;

import org.bitspark.android.Config;
import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;

import ott.vlc.AppUpdates;
import ott.vlc.Bridge;
import ott.vlc.Language;
import ott.vlc.ScreenTune;
import v5.ChannelData;

public class SettingsFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {
    public static final String LOG_TAG = StringLookup.lookup("");
    public View rootView;
    public RelativeLayout playerBg, languageBg, autoStartBg, changeLockBg, clearDataBg, updateBg, aboutUsBg, systemInfoBg, logoutBg, serverBg, mediaTypeBg, vodConnTypeBg, vodGroupBg;
    public TextView playerText, languageText, autoStartText, updateText, serverText, mediaTypeText, vodConnTypeText, vodGroupText;
    public Map<String, String> languageOptions;
    public ArrayList<String> playerOptions, mediaTypeOptions, vodConnTypeOptions, serverOptions, autoStartOptions, vodGroupOptions;

    public int playerIndex = 0, mediaTypeIndex = 0, vodConnTypeIndex = 0, serverIndex = 0;
    public boolean autoStartEnabled = false, vodGroupHorizontal = false;//默认竖屏
    public ImageView playerLeftArrow, playerRightArrow, languageLeftArrow, languageRightArrow,
            autoStartLeftArrow, autoStartRightArrow, vodConnTypeLeftArrow, vodConnTypeRightArrow,
            serverLeftArrow, serverRightArrow, vodGroupLeftArrow, vodGroupRightArrow;

    //第一个和最后一个焦点view
    public RelativeLayout firstFocusView, lastFocusView;
    public int tapCount = 0;
    public long lastTapTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        autoStartOptions = new ArrayList<>();
        autoStartOptions.add(getString(R.string.auto_start_on));
        autoStartOptions.add(getString(R.string.auto_start_off));
        autoStartBg = rootView.findViewById(R.id.auto_start_bg);
        autoStartText = rootView.findViewById(R.id.poweron_text);
        autoStartLeftArrow = rootView.findViewById(R.id.poweron_left);
        autoStartRightArrow = rootView.findViewById(R.id.poweron_right);
        autoStartBg.setOnClickListener(this);
        autoStartBg.setOnKeyListener(this);
        autoStartBg.setOnFocusChangeListener(this);
        autoStartEnabled = DebugFlags.getBoolean(StringLookup.lookup(""), Config.defaultAutoStart);
        Log.i(LOG_TAG, StringLookup.lookup("") + autoStartEnabled);
        if (autoStartEnabled) {
            autoStartText.setText(R.string.auto_start_on);
        } else {
            autoStartText.setText(R.string.auto_start_off);
        }
        serverOptions = new ArrayList<>();
        serverOptions.add(getString(R.string.server_main));
        serverOptions.add(getString(R.string.server_bk) + StringLookup.lookup(""));
        serverOptions.add(getString(R.string.server_bk) + StringLookup.lookup(""));
        serverBg = rootView.findViewById(R.id.server_bg);
        serverText = rootView.findViewById(R.id.server_text);
        serverLeftArrow = rootView.findViewById(R.id.server_left);
        serverRightArrow = rootView.findViewById(R.id.server_right);
        serverBg.setOnClickListener(this);
        serverBg.setOnKeyListener(this);
        serverBg.setOnFocusChangeListener(this);
        serverIndex = DebugFlags.getInt(StringLookup.lookup(""), 0);
        Log.i(LOG_TAG, StringLookup.lookup("") + serverIndex);
        Language.set(serverText, serverOptions.get(serverIndex));
        serverBg.setVisibility(View.GONE);
        mediaTypeOptions = new ArrayList<>();
        mediaTypeOptions.add(StringLookup.lookup(""));
        mediaTypeOptions.add(StringLookup.lookup(""));
        mediaTypeBg = rootView.findViewById(R.id.media_type_bg);
        mediaTypeText = rootView.findViewById(R.id.media_type_text);
        ImageView mediaTypeLeftArrow = rootView.findViewById(R.id.media_type_left);
        ImageView mediaTypeRightArrow = rootView.findViewById(R.id.media_type_right);
        mediaTypeBg.setOnClickListener(this);
        mediaTypeBg.setOnKeyListener(this);
        mediaTypeBg.setOnFocusChangeListener(this);
        mediaTypeIndex = DebugFlags.getInt(StringLookup.lookup(""), 0);
        Log.i(LOG_TAG, StringLookup.lookup("") + mediaTypeIndex);
        Language.set(mediaTypeText, mediaTypeOptions.get(mediaTypeIndex));
        mediaTypeBg.setVisibility(View.GONE);
        vodConnTypeOptions = new ArrayList<>();
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_auto));
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_tcp));
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_udp));
        vodConnTypeBg = rootView.findViewById(R.id.vod_conn_type_bg);
        vodConnTypeText = rootView.findViewById(R.id.vod_conn_type_text);
        vodConnTypeLeftArrow = rootView.findViewById(R.id.vod_conn_type_left);
        vodConnTypeRightArrow = rootView.findViewById(R.id.vod_conn_type_right);
        vodConnTypeBg.setOnClickListener(this);
        vodConnTypeBg.setOnKeyListener(this);
        vodConnTypeBg.setOnFocusChangeListener(this);
        vodConnTypeIndex = DebugFlags.getInt(StringLookup.lookup(""), 0);
        Log.i(LOG_TAG, StringLookup.lookup("") + vodConnTypeIndex);
        Language.set(vodConnTypeText, vodConnTypeOptions.get(vodConnTypeIndex));
        vodConnTypeBg.setVisibility(View.GONE);
        playerOptions = new ArrayList<>();
        playerOptions.add(getString(R.string.player_system));
        playerOptions.add(getString(R.string.player_exo));
        playerBg = rootView.findViewById(R.id.player_bg);
        playerText = rootView.findViewById(R.id.player_text);
        playerLeftArrow = rootView.findViewById(R.id.player_left);
        playerRightArrow = rootView.findViewById(R.id.player_right);
        playerBg.setOnClickListener(this);
        playerBg.setOnKeyListener(this);
        playerBg.setOnFocusChangeListener(this);
        playerIndex = DebugFlags.getInt(StringLookup.lookup(""), Config.defaultPlayer);
        Log.i(LOG_TAG, StringLookup.lookup("") + playerIndex);
        Language.set(playerText, playerOptions.get(playerIndex));

        //初始化语言
        languageOptions = new LinkedHashMap<>();
        languageOptions.put("", "Castellano");
        languageOptions.put("", "Portugu\u00eas");
        languageOptions.put("", "English");
        languageBg = rootView.findViewById(R.id.lang_bg);
        languageBg.setOnClickListener(this);
        languageBg.setOnKeyListener(this);
        languageBg.setOnFocusChangeListener(this);
        languageText = rootView.findViewById(R.id.lang_text);
        String lang = LocaleManager.getInstance().localeStore.getLocale().getLanguage();
        if (lang.equals(StringLookup.lookup(""))) {
            lang = StringLookup.lookup("");
        } else if (lang.equals(StringLookup.lookup(""))) {
            lang = StringLookup.lookup("");
        } else if (lang.equals(StringLookup.lookup(""))) {
            lang = StringLookup.lookup("");
        }
        if (lang.length() > 2) {
            lang = lang.substring(0, 2);
        }
        Language.set(languageText, languageOptions.get(lang));
        languageLeftArrow = rootView.findViewById(R.id.lang_left);
        languageRightArrow = rootView.findViewById(R.id.lang_right);
        changeLockBg = rootView.findViewById(R.id.change_lock);
        changeLockBg.setOnKeyListener(this);
        changeLockBg.setOnClickListener(this);
        changeLockBg.setOnFocusChangeListener(this);
        if (Config.lockPassword == "") {
            changeLockBg.setVisibility(View.GONE);
        }

        // 影库组
        vodGroupOptions = new ArrayList<>();
        vodGroupOptions.add(getString(R.string.Horizontal));
        vodGroupOptions.add(getString(R.string.Vertical));
        vodGroupBg = rootView.findViewById(R.id.vod_group_bg);
        vodGroupText = rootView.findViewById(R.id.vod_group_text);
        vodGroupLeftArrow = rootView.findViewById(R.id.vod_group_left);
        vodGroupRightArrow = rootView.findViewById(R.id.vod_group_right);
        vodGroupBg.setOnClickListener(this);
        vodGroupBg.setOnKeyListener(this);
        vodGroupBg.setOnFocusChangeListener(this);
        vodGroupHorizontal = DebugFlags.getBoolean(StringLookup.lookup(""), false);
        Log.i(LOG_TAG, StringLookup.lookup("") + vodGroupHorizontal);
        if (vodGroupHorizontal) {
            vodGroupText.setText(R.string.Horizontal);
        } else {
            vodGroupText.setText(R.string.Vertical);
        }

        clearDataBg = rootView.findViewById(R.id.clear_data_bg);
        clearDataBg.setOnKeyListener(this);
        clearDataBg.setOnClickListener(this);
        clearDataBg.setOnFocusChangeListener(this);

        updateBg = rootView.findViewById(R.id.update_bg);
        updateText = rootView.findViewById(R.id.update_text);
        String current = getContext().getResources().getString(R.string.current_version);
        Language.set(updateText, current + StringLookup.lookup("") + Config.versionName);
        updateBg.setOnKeyListener(this);
        updateBg.setOnClickListener(this);
        updateBg.setOnFocusChangeListener(this);
        aboutUsBg = rootView.findViewById(R.id.aboutus_bg);
        aboutUsBg.setOnKeyListener(this);
        aboutUsBg.setOnClickListener(this);
        aboutUsBg.setOnFocusChangeListener(this);
        aboutUsBg.setVisibility(View.GONE);
        if (!Config.vodConnTypeEnabled) {
            vodConnTypeBg.setVisibility(View.GONE);
        }
        systemInfoBg = rootView.findViewById(R.id.system_info);
        systemInfoBg.setOnKeyListener(this);
        systemInfoBg.setOnClickListener(this);
        systemInfoBg.setOnFocusChangeListener(this);
        systemInfoBg.setVisibility(View.VISIBLE);

        String deviceInfo = Build.BRAND + "" + Build.MODEL + "" + Build.VERSION.RELEASE;
        String androidID = Settings.Secure.getString(SpkApplication.getInstance().getContentResolver(), StringLookup.lookup(""));
        //保留长度 6
        if (androidID != null && !androidID.isEmpty()) {
            if (androidID.length() > 6) {
                androidID = androidID.substring(0, 6);
            }
        } else {
            androidID = StringLookup.lookup("");
        }
        // 拼接device 、androidID
        String systemInfo = deviceInfo + "" + androidID;
        Language.set(((TextView) rootView.findViewById(R.id.system_info_txt)), systemInfo);

        logoutBg = rootView.findViewById(R.id.settings_logout);
        logoutBg.setOnKeyListener(this);
        logoutBg.setOnClickListener(this);
        logoutBg.setOnFocusChangeListener(this);
        if (Config.loginEnabled) {
            logoutBg.setVisibility(View.VISIBLE);
        } else {
            logoutBg.setVisibility(View.GONE);
        }
        // 焦点的首尾边界
        firstFocusView = autoStartBg;
        lastFocusView = Config.loginEnabled ? logoutBg : systemInfoBg;
        Bridge.bind(rootView);
        AppUpdates.bind(rootView);
        ScreenTune.bind(rootView);
        Language.bind(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == playerBg.getId()) {
            ++playerIndex;
            Language.set(playerText, playerOptions.get(playerIndex % playerOptions.size()));
            Log.i(LOG_TAG, StringLookup.lookup("") + (playerIndex % playerOptions.size()));
            DebugFlags.putInt(StringLookup.lookup(""), (playerIndex % playerOptions.size()));
            // 重新启动
            Spark.restart();
        } else if (v.getId() == languageBg.getId()) {
            String lang = DebugFlags.getString(StringLookup.lookup(""), StringLookup.lookup(""));
            String _lang = "";
            boolean found = false;
            for (String code : languageOptions.keySet()) {
                if (found) {
                    _lang = code;
                    break;
                }
                if (_lang.isEmpty()) {
                    _lang = code;
                }
                if (code.equals(lang)) {
                    found = true;
                }
            }
            Language.set(languageText, languageOptions.get(_lang));
            Spark.showToast(String.format(getString(R.string.setting_app_restart), languageOptions.get(_lang)), 0);
            DebugFlags.putString(StringLookup.lookup(""), _lang);
            LocaleManager localeManager = LocaleManager.getInstance();
            Context context = SpkApplication.getInstance();
            Locale locale = new Locale(_lang, "", "");
            localeManager.localeStore.setFollowSystem(false);
            localeManager.localeStore.saveLocale(locale);
            localeManager.localeUpdater.applyLocale(context, locale);
        } else if (v.getId() == autoStartBg.getId()) {
            autoStartEnabled = !autoStartEnabled;
            Log.i(LOG_TAG, StringLookup.lookup("") + autoStartEnabled);
            Language.set(autoStartText, autoStartOptions.get(autoStartEnabled ? 0 : 1));
            DebugFlags.putBoolean(StringLookup.lookup(""), autoStartEnabled);
        } else if (v.getId() == mediaTypeBg.getId()) {
            ++mediaTypeIndex;
            mediaTypeIndex = mediaTypeIndex % mediaTypeOptions.size();
            Language.set(mediaTypeText, mediaTypeOptions.get(mediaTypeIndex));
            Log.i(LOG_TAG, StringLookup.lookup("") + mediaTypeIndex);
            DebugFlags.putInt(StringLookup.lookup(""), mediaTypeIndex);
        } else if (v.getId() == serverBg.getId()) {
            ++serverIndex;
            serverIndex = serverIndex % serverOptions.size();
            Language.set(serverText, serverOptions.get(serverIndex));
            Log.i(LOG_TAG, StringLookup.lookup("") + serverIndex);
            DebugFlags.putInt(StringLookup.lookup(""), serverIndex);
        } else if (v.getId() == clearDataBg.getId()) {
            CacheManager.getInstance().clear();
            Log.i(CacheKeys.TAG, StringLookup.lookup(""));
            CacheKeys.smallList = new BoundedCache<>(20);
            CacheKeys.mediumList = new BoundedCache<>(50);
            CacheKeys.largeList = new BoundedCache<>(100);
            // 保存时间为十年（秒）
            Spark.cache.remove(CacheKeys.smallListKey);
            Spark.cache.put(CacheKeys.smallListKey, CacheKeys.smallList, 315360000);
            Spark.cache.remove(CacheKeys.mediumListKey);
            Spark.cache.put(CacheKeys.mediumListKey, CacheKeys.mediumList, 315360000);
            Spark.cache.remove(CacheKeys.largeListKey);
            Spark.cache.put(CacheKeys.largeListKey, CacheKeys.largeList, 315360000);
            Spark.cache.flush();
            ChannelCatalog.clear();
            Log.i(ChannelFragment.TAG, StringLookup.lookup(""));
            Message _msg = new Message();
            _msg.what = 1;
            ChannelFragment.uiHandler.sendMessage(_msg);
            ChannelData.clear();
            Log.i(VodFragment.TAG, StringLookup.lookup(""));
            Message msg = new Message();
            msg.what = 1;
            VodFragment.uiHandler.sendMessage(msg);
            Spark.showMessage(R.string.done);
        } else if (v.getId() == updateBg.getId()) {
            Spark.manualUpdateCheck = true;
            UpdateChecker _autoupdate = new UpdateChecker();
            // 强制进行检查更新
            _autoupdate.check(StringLookup.lookup(""));
        } else if (v.getId() == changeLockBg.getId()) {
            Context context = getContext();
            final PasswordDialog.Builder lock = new PasswordDialog.Builder(context);
            //设置
            lock.listener = new LockChangeListener(this);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringLookup.lookup(""));
            final PasswordDialog dialog = new PasswordDialog(lock.context, R.style.Dialog);
            // 加载设置dialog的布局
            View layout = inflater.inflate(R.layout.dialog_new_pwd_layout, null);
            ViewScaler.scale(layout, 3, 3);
            //添加布局， 可以设置宽高
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // 根据id在布局中找到控件对象
            lock.oldPassword = layout.findViewById(R.id.old_password);
            lock.newPassword = layout.findViewById(R.id.new_password);
            TextView error = layout.findViewById(R.id.error);
            // **************按钮监听 主功能实现***************
            // 依次找到确认和取消按钮
            final Button positiveButton = layout.findViewById(R.id.positiveButton);
            // 判断事件不为空
            if (lock.listener != null) {
                // 确定按钮事件
                positiveButton.setOnClickListener(new PasswordConfirmListener(lock, error, dialog));
            }
            // 取消按钮事件
            final Button negativeButton = layout.findViewById(R.id.negativeButton);
            negativeButton.setOnClickListener(new PasswordCancelListener(lock, dialog));
            //将布局设置给Dialog
            dialog.setContentView(layout);
            lock.oldPassword.requestFocus();
            //获焦后调起键盘
            dialog.getWindow().setSoftInputMode(4);
            dialog.show();
        } else if (v.getId() == aboutUsBg.getId()) {
            InfoDialog.Builder builder = new InfoDialog.Builder(getContext());
            builder.setTitle(R.string.about_us);
            builder.message = (String) builder.context.getText(R.string.about_us_text);
            // 设置icon需放在show之前
            builder.icon = R.mipmap.info_l;
            String confirm = getContext().getResources().getString(R.string.close);
            AboutCloseListener listener = new AboutCloseListener(this);
            builder.buttonText = confirm;
            builder.buttonListener = listener;
            builder.create().show();
            builder.button.requestFocus();
        } else if (v.getId() == vodGroupBg.getId()) {
            vodGroupHorizontal = !vodGroupHorizontal;
            Log.i(LOG_TAG, StringLookup.lookup("") + vodGroupHorizontal);
            Language.set(vodGroupText, vodGroupOptions.get(vodGroupHorizontal ? 0 : 1));
            DebugFlags.putBoolean(StringLookup.lookup(""), vodGroupHorizontal);
            Spark.showToast(String.format(getString(R.string.setting_app_restart), vodGroupOptions.get(vodGroupHorizontal ? 0 : 1)), 0);
        } else if (v.getId() == logoutBg.getId()) {
            if (getActivity() != null) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                CharSequence message = getActivity().getText(R.string.setting_confirm_logout);
                builder.message = (String) message;
                builder.negativeText = (String) builder.context.getText(R.string.No);
                builder.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder.positiveText = (String) builder.context.getText(R.string.Yes);
                builder.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (getActivity() != null) {
                            ((Spark) getActivity()).logout();
                        }
                    }
                };
                builder.create().show();
            }
        } else if (v.getId() == systemInfoBg.getId()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTapTime > 1000) {
                tapCount = 0;
            } else {
                tapCount++;
            }
            lastTapTime = currentTime;

            if (tapCount >= 4) {
                // 重置点击计数
                tapCount = 0;
                // 点击 匹配次数触发事件
                Log.appenderFlushSync(true);
                // 查找最新的日志文件
                String logPath = null;
                if (LogFiles.rootDir != null) {
                    File logDir = new File(LogFiles.rootDir, LogFiles.dirName);
                    if (logDir.exists() && logDir.isDirectory()) {
                        File[] files = logDir.listFiles();
                        if (files != null) {
                            File latest = null;
                            for (File file : files) {
                                if (file.isFile() && file.getName().startsWith(LogFiles.prefix)
                                        && (latest == null || file.lastModified() > latest.lastModified())) {
                                    latest = file;
                                }
                            }
                            if (latest != null) {
                                logPath = latest.getAbsolutePath();
                            }
                        }
                    }
                }
                if (logPath != null && !logPath.isEmpty()) {
                    // 上传日志文件
                    Log.i(LOG_TAG, "" + logPath);
                    Spark.showToast(StringLookup.lookup(""), 0);
                    OkGo.<String>post(StringLookup.lookup(""))
                            .tag(this)
                            .headers(StringLookup.lookup(""),
                                    StringLookup.lookup("") + Config.apiKey + StringLookup.lookup(""))
                            .upFile(new File(logPath))
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        int playerBgId = playerBg.getId();
        int languageBgId = languageBg.getId();
        int vodGrouBgpId = vodGroupBg.getId();
        int autoStartBgBgId = autoStartBg.getId();
        int vodConnTypeBgId = vodConnTypeBg.getId();
        int serverBgId = serverBg.getId();

        if (id == playerBgId) {
            if (hasFocus) {
                playerLeftArrow.setVisibility(View.VISIBLE);
                playerRightArrow.setVisibility(View.VISIBLE);
            } else {
                playerLeftArrow.setVisibility(View.INVISIBLE);
                playerRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == languageBgId) {
            if (hasFocus) {
                languageLeftArrow.setVisibility(View.VISIBLE);
                languageRightArrow.setVisibility(View.VISIBLE);
            } else {
                languageLeftArrow.setVisibility(View.INVISIBLE);
                languageRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == vodGrouBgpId) {
            if (hasFocus) {
                vodGroupLeftArrow.setVisibility(View.VISIBLE);
                vodGroupRightArrow.setVisibility(View.VISIBLE);
            } else {
                vodGroupLeftArrow.setVisibility(View.INVISIBLE);
                vodGroupRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == autoStartBgBgId) {
            if (hasFocus) {
                autoStartLeftArrow.setVisibility(View.VISIBLE);
                autoStartRightArrow.setVisibility(View.VISIBLE);
            } else {
                autoStartLeftArrow.setVisibility(View.INVISIBLE);
                autoStartRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == vodConnTypeBgId) {
            if (hasFocus) {
                vodConnTypeLeftArrow.setVisibility(View.VISIBLE);
                vodConnTypeRightArrow.setVisibility(View.VISIBLE);
            } else {
                vodConnTypeLeftArrow.setVisibility(View.INVISIBLE);
                vodConnTypeRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == serverBgId) {
            Log.i(LOG_TAG, StringLookup.lookup("") + hasFocus + StringLookup.lookup("") + id);
            if (hasFocus) {
                serverLeftArrow.setVisibility(View.VISIBLE);
                serverRightArrow.setVisibility(View.VISIBLE);
            } else {
                serverLeftArrow.setVisibility(View.INVISIBLE);
                serverRightArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        int id = v.getId();
        if (uniqueDown) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (getActivity() != null) {
                    ((Spark) getActivity()).menuView.requestFocus();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Spark.handler.sendEmptyMessage(Spark.MSG_BACK);
                return true;
            }
        }
        if (id == firstFocusView.getId()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
        }
        if (id == lastFocusView.getId()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKey(v, keyCode, event);
    }
}

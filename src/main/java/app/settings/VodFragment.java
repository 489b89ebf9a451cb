package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.one.digital.app.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.keyboard.custom.MyKeyBoardView;
import org.bitspark.android.focus.FocusSource;
import org.bitspark.android.Config;

import ott.vlc.Catalog134;
import ott.vlc.Cinema139;
import ott.vlc.CinemaSwap4;
import ott.vlc.Language;
import ott.vlc.LoadingNotice133;
import ott.vlc.Search124;
import ott.vlc.SearchLayout122;
import ott.vlc.VodLoad;

import adapters.ChannelAdapter;
import auth.Codec;
import d6.ItemPadding;
import prefs.DebugFlags;
import t5.StringDecoder;
import u5.GroupL1Adapter;
import u5.GroupL1AdapterVertical;
import u5.GroupAdapter;
import u5.SpaceItemDecoration;
import v5.ChannelData;

/**
 * desc   :点播
 */
public class VodFragment extends BaseFragment implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {

    public static final String TAG = StringDecoder.decode("");
    //同组缓存200个,1小时失效
    public static Cache<String, List<ChannelBean>> groupCache;
    public View rootView;
    //分组1级
    public RecyclerView groupL1List;
    //分组
    public RecyclerView groupList;
    //分组1级
    public RecyclerView groupL1ListVertical;
    //分组
    public RecyclerView groupListVertical;

    //分组
    public GroupL1Adapter groupL1Adapter;
    //分组
    public GroupL1AdapterVertical groupL1AdapterVertical;


    //分组
    public GroupAdapter groupAdapter;
    //频道
    public static RecyclerView channelList;

    public ChannelAdapter channelAdapter;

    public GridLayoutManager channelLayoutManager;

    public RelativeLayout menuLayout;

    public ProgressBar loadingProgress;
    public static RelativeLayout favoriteHint;

    public static FocusSource focusSource = FocusSource.SEARCH_BUTTON;
    public static boolean searchOpen = false;

    public LinearLayout keyboardLayout;
    public ImageButton searchButton;
    public FrameLayout searchFrame;
    public ImageView searchIcon;
    public TextView searchLabel;
    public ImageButton backspaceButton;
    public ImageButton deleteButton;

    public EditText searchInput;
    public MyKeyBoardView keyboardView;
    public boolean resumed = false;

    public static Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean isHorizontal;
    public RelativeLayout groupL1Menu, groupL1MenuVertical;

    public volatile int pendingGroupId = 0;  // 追踪当前请求的分組ID

    // 限制權限提示次數
    public static int restrictedToastCount = 0;

    public VodFragment() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 0:
                        int arg1 = msg.arg1;
                        Log.i(StringDecoder.decode(""), "" + arg1);
                        channelAdapter.items = ChannelData.groups.get(-1).channnels;
                        channelAdapter.notifyItemRemoved(arg1);
                        channelAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        bindLists();
                        break;
                    case 2:
                        removeMessages(3);
                        HashSet<Integer> itemList = (HashSet<Integer>) msg.getData().getSerializable(StringDecoder.decode(""));
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + itemList);
                        SparseArray<Group> secondSelection = new SparseArray<>();
                        if (itemList != null) {
                            List<GroupBeanModel> groupModels = ChannelData.groupModels;
                            if (groupModels != null) {
                                for (GroupBeanModel groupBeanModel : groupModels) {
                                    if (itemList.contains(groupBeanModel.group_id)) {
                                        for (ChannelBean.TagsBean tagsBean : groupBeanModel.items) {
                                            Group group = new Group();
                                            group.name = tagsBean.getName().getInit();
                                            group.id = tagsBean.getId();
                                            group.url = tagsBean.url;

                                            group.restrictedAccess = tagsBean.isRestrictedAccess();

                                            secondSelection.put(group.id, group);
                                        }
                                    }
                                }
                            }
                            if (secondSelection.size() == 0) {
                                Group group1 = new Group();
                                group1.name = SpkApplication.getInstance().getString(R.string.Popular);
                                group1.id = -10;
                                secondSelection.put(-10, group1);

                                Group group2 = new Group();
                                group2.name = SpkApplication.getInstance().getString(R.string.Favorites);
                                group2.id = -5;
                                secondSelection.put(ChannelFragment.FAVORITES, group2);
                            }
                        }
                        GroupAdapter selectionAdapter = new GroupAdapter(secondSelection, getActivity(), uiHandler);
                        Log.i(TAG, StringDecoder.decode("") + secondSelection.size() + StringDecoder.decode("") + secondSelection);
                        if (isHorizontal) {
                            groupList.swapAdapter(selectionAdapter, false);
                        } else {
                            groupListVertical.swapAdapter(selectionAdapter, false);
                        }
                        VodLoad.first(VodFragment.this, selectionAdapter);
                        break;
                    case 3:
                        int group_id = msg.arg1;
                        String url = (String) msg.obj;

                        //如果点击是-20，则取默认
                        if (group_id == -20) {
                            String str = Codec.get(Codec.Key.BASE_URL);
                            url = Codec.encode(str + StringDecoder.decode("") + "-20");
                            loadChannels(-20, url);
                        } else {
                            loadChannels(group_id, url);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vod, null);

        menuLayout = rootView.findViewById(R.id.vod_menu);
        menuLayout.setOnKeyListener(this);

        /**
         * ItemPadding 用来给 Item 之间设置间隔的
         */
        ItemPadding spaceItemDecoration = new ItemPadding(0, 0, 0, 0);
        groupL1List = rootView.findViewById(R.id.groupL1_rview);
        groupList = rootView.findViewById(R.id.group_rview);
        groupL1ListVertical = rootView.findViewById(R.id.groupL1_rview_v);
        groupListVertical = rootView.findViewById(R.id.group_rview_v);
        groupL1Menu = rootView.findViewById(R.id.l1menu);
        groupL1MenuVertical = rootView.findViewById(R.id.l1menu_v);
        channelList = rootView.findViewById(R.id.channel_rview);
        setupGroupLists();

        //初始化垂直网格布局管理器
        channelLayoutManager = new GridLayoutManager(getContext(), Config.vodSpanCount, GridLayoutManager.VERTICAL, false);
        channelList.addItemDecoration(spaceItemDecoration);
        channelList.setLayoutManager(channelLayoutManager);

        channelList.setOnFocusChangeListener(this);
        groupList.setOnKeyListener(this);
        groupL1List.setOnKeyListener(this);
        groupListVertical.setOnKeyListener(this);
        groupL1ListVertical.setOnKeyListener(this);
        channelList.setOnKeyListener(this);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        favoriteHint = rootView.findViewById(R.id.favorite_hint);

        favoriteHint.setVisibility(View.GONE);

        searchButton = (ImageButton) rootView
                .findViewById(R.id.searchBtn);
        searchButton.setOnKeyListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setOnTouchListener(this);
        backspaceButton = (ImageButton) rootView
                .findViewById(R.id.backspace_btn);
        backspaceButton.setOnKeyListener(this);
        backspaceButton.setOnClickListener(this);
        backspaceButton.setOnTouchListener(this);

        deleteButton = (ImageButton) rootView
                .findViewById(R.id.delete_btn);
        deleteButton.setOnKeyListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnTouchListener(this);

        searchFrame = (FrameLayout) rootView
                .findViewById(R.id.searchBtn_v);
        searchIcon = rootView.findViewById(R.id.img_search);
        searchLabel = rootView.findViewById(R.id.tv_search);
        searchFrame.setOnKeyListener(this);
        searchFrame.setOnClickListener(this);
        searchFrame.setOnTouchListener(this);

        keyboardView = (MyKeyBoardView) rootView
                .findViewById(R.id.keyboardView);
        searchInput = rootView.findViewById(R.id.searchET);
        searchInput.setOnKeyListener(this);
        //按键事件接口
        keyboardView.setOnKeyClickListener(new VodKeyClickListener(this));
        keyboardView.setEditText(searchInput);
        searchInput.addTextChangedListener(new VodSearchWatcher(this));

        keyboardLayout = rootView.findViewById(R.id.keyboard_layout);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) channelList.getLayoutParams();
        updateLayout();

        CacheBuilder<Object, Object> cacheBuilder = CacheBuilder.newBuilder();
        cacheBuilder.maximumSize(200L);
        cacheBuilder.expireAfterWrite(60L, TimeUnit.MINUTES);
        groupCache = cacheBuilder.build();

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Cinema139.attach(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onResume();
        resumed = true;
        if (channelAdapter == null) {
            bindLists();
        }
    }

    public final boolean checkChannelAccess(int groupId) {
        boolean allowed;
        ChannelBean.TagsBean tagsBean = ChannelData.findTag(groupId);
        allowed = (tagsBean == null ? true : !tagsBean.isRestrictedAccess());

        if (allowed) {
            return true;
        }
        
        if (Spark.restrictedUnlocked) return true;

        if (!Spark.touchMode || channelList.hasFocus()) {
            if (isHorizontal) {
                groupList.requestFocus();
            } else {
                groupListVertical.requestFocus();
            }

            focusSource = FocusSource.GROUP_LIST;
        }
        channelList.setVisibility(View.GONE);
        if (restrictedToastCount < Config.restrictedHintLimit) {
            restrictedToastCount ++;
            Spark.showToast(R.string.Click_Restricted_Group);
        }
        
        Log.i(TAG, StringDecoder.decode(""));

        return false;
    }

    public void focusChannelById(int channel_id) {

        int groupL1Pos = 0;
        int channelPos = -65535;

        for (GroupBeanModel groupBeanModel : ChannelData.groupModels) {
            int index = 0;
            for (ChannelBean.TagsBean tagsBean : groupBeanModel.items) {
                if (tagsBean.getId() == channel_id) {
                    channelPos = index;
                    break;
                }
                index++;
            }
            if (channelPos != -65535) {
                break;
            }
            groupL1Pos++;
        }

        if (channelPos == -65535) {
            return;
        }


        groupL1Pos++;
        final int position = channelPos;
        if (isHorizontal) {
            groupL1List.requestFocusFromTouch();
            groupL1Adapter.selected = groupL1Pos;
            groupL1List.performClick();

            groupList.requestFocus();
            groupList.requestFocusFromTouch();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GroupAdapter channelAdapter = (GroupAdapter) groupList.getAdapter();
                    int tmp = channelAdapter.selected;
                    channelAdapter.selected = 0;
                    channelAdapter.focused = 0;
                    channelAdapter.notifyItemChanged(0);
                    channelAdapter.notifyItemChanged(tmp);
                }
            }, 100);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    groupList.requestFocus();
                    groupList.requestFocusFromTouch();
                    GroupAdapter channelAdapter = (GroupAdapter) groupList.getAdapter();
                    int tmp = channelAdapter.selected;
                    channelAdapter.selected = position;
                    channelAdapter.notifyItemChanged(position);
                    channelAdapter.recyclerView.scrollToPosition(channelAdapter.selected);
                    channelAdapter.notifyItemChanged(position);
                    channelAdapter.notifyItemChanged(tmp);
                }
            }, 500);
        } else {
            groupL1ListVertical.requestFocusFromTouch();
            groupL1AdapterVertical.selected = groupL1Pos;
            groupL1ListVertical.performClick();

            groupListVertical.requestFocus();
            groupListVertical.requestFocusFromTouch();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GroupAdapter channelAdapter = (GroupAdapter) groupListVertical.getAdapter();
                    int tmp = channelAdapter.selected;
                    channelAdapter.selected = 0;
                    channelAdapter.focused = 0;
                    channelAdapter.notifyItemChanged(0);
                    channelAdapter.notifyItemChanged(tmp);
                }
            }, 100);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    groupListVertical.requestFocus();
                    groupListVertical.requestFocusFromTouch();
                    GroupAdapter channelAdapter = (GroupAdapter) groupListVertical.getAdapter();
                    int tmp = channelAdapter.selected;
                    channelAdapter.selected = position;
                    channelAdapter.notifyItemChanged(position);
                    channelAdapter.recyclerView.scrollToPosition(channelAdapter.selected);
                    channelAdapter.notifyItemChanged(position);
                    channelAdapter.notifyItemChanged(tmp);
                }
            }, 500);
        }
    }

    public final boolean showSideMenu() {
        Log.i(TAG, StringDecoder.decode(""));
        Spark.handler.sendEmptyMessage(Spark.MSG_SIDE_MENU);
        return true;
    }

    public void bindLists() {
        Log.i(TAG, StringDecoder.decode(""));

        if (!resumed) {
            Log.i(TAG, StringDecoder.decode(""));
            return;
        }
        if (getActivity() == null) {
            Log.i(TAG, StringDecoder.decode(""));
            return;
        }
        updateLayout();

        channelLayoutManager.setSpanCount(Config.vodSpanCount);

        SearchLayout122.layout(this);

        if (groupL1List == null || groupList == null || groupL1ListVertical == null || groupListVertical == null ||
                ChannelData.groups == null || ChannelData.groups.size() == 0) {
            return;
        }

        try {
            groupL1Adapter = new GroupL1Adapter(ChannelData.topGroups, getActivity(), uiHandler);
            groupL1AdapterVertical = new GroupL1AdapterVertical(ChannelData.topGroups, getActivity(), uiHandler);

            groupAdapter = new GroupAdapter(ChannelData.groups, getActivity(), uiHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isHorizontal) {
            groupL1MenuVertical.setVisibility(View.GONE);
            groupListVertical.setVisibility(View.GONE);
            groupL1Menu.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.VISIBLE);
            groupL1List.setVisibility(View.VISIBLE);
            groupL1ListVertical.setVisibility(View.VISIBLE);

            groupL1List.setAdapter(groupL1Adapter);
            groupList.setAdapter(groupAdapter);
        } else {
            groupL1MenuVertical.setVisibility(View.VISIBLE);
            groupL1Menu.setVisibility(View.GONE);
            groupListVertical.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
            groupL1ListVertical.setVisibility(View.VISIBLE);
            groupL1List.setVisibility(View.GONE);

            groupL1ListVertical.setAdapter(groupL1AdapterVertical);
            groupListVertical.setAdapter(groupAdapter);
        }

        if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }

        VodLoad.start(this);
    }

    public final void loadChannels(final int groupId, String url) {
        url = VodLoad.url(this, groupId, url);
        if (channelList == null) {
            return;
        }

        pendingGroupId = groupId;
        Log.i(TAG, StringDecoder.decode("") + groupId + StringDecoder.decode("") + url + "]");

        //收藏频道特殊处理
        List<ChannelBean> channnelBeans = null;
        if (groupId == ChannelFragment.FAVORITES) {
            channnelBeans = Spark.favorites.getChannels();
        } else {
            // 查询缓存，并记录命中/未命中
            channnelBeans = groupCache.getIfPresent(String.valueOf(groupId));
        }

        if (channnelBeans != null) {
            // 比對請求時與返回時是否還是同一組別。Check if pendingGroupId has changed
            if(groupId != pendingGroupId){
                //do nothing
            }else if (channnelBeans.isEmpty()) {
                channelList.setVisibility(View.GONE);
                // 如果是點擊“我的最愛”，但是沒有結果，顯示指導訊息。And check if is "我的最愛"
                if (groupId == ChannelFragment.FAVORITES) {
                    favoriteHint.setVisibility(View.VISIBLE);
                }
            } else {
                Log.i(TAG, StringDecoder.decode("") + channnelBeans.size());

                if (!checkChannelAccess(groupId)) {
                    loadingProgress.setVisibility(View.GONE);
                    return;
                }

                try {
                    channelAdapter = new ChannelAdapter(channnelBeans, getActivity(), groupId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                favoriteHint.setVisibility(View.GONE);

                channelList.setAdapter(channelAdapter);
                if (channelList.getVisibility() == View.GONE) {
                    channelList.setVisibility(View.VISIBLE);
                }
                channelList.setItemAnimator(null);
            }

            loadingProgress.setVisibility(View.GONE);
            return;
        }

        //如果有在调接口，暂停
        if (channelAdapter != null) {
            if (channelAdapter.loadTask != null) {
                StringDecoder.decode("");
                channelAdapter.loadTask.cancel(true);
                StringDecoder.decode("");
            }
            channelAdapter.items = new ArrayList<>();
            channelAdapter.notifyDataSetChanged();
        }

        if (TextUtils.isEmpty(url)) {
            String firstUrl = "";
            if (groupId == -10) {
                String str = Codec.get(Codec.Key.BASE_URL);
                firstUrl = Codec.encode(str + StringDecoder.decode("") + "-10");
            } else {
                if (ChannelData.groupModels == null) {
                    return;
                }
                for (GroupBeanModel groupBeanModel : ChannelData.groupModels) {
                    if (groupBeanModel.group_id == groupId) {
                        int urlId = groupBeanModel.items.get(0).getId();
                        firstUrl = "";
                        for (ChannelBean.TagsBean tagBean : groupBeanModel.items) {
                            if (urlId >= tagBean.getId()) {
                                urlId = tagBean.getId();
                                firstUrl = tagBean.url;
                            }
                        }
                        break;
                    }

                }
            }
            url = firstUrl;
        }
        Log.i(TAG, StringDecoder.decode("") + url);

        loadingProgress.setVisibility(View.VISIBLE);
        try {
            OkGo.getInstance().cancelTag(this);

            GetRequest<String> req = OkGo.get(url);
            req.removeHeader(StringDecoder.decode(""));
            req.headers(StringDecoder.decode(""), Config.headerValue);
            req.tag(this);
            req = req.cacheMode(CacheMode.NO_CACHE);

            Catalog134.configure(req);

            req.execute(new StringCallback() {
                {
                    Catalog134.begin(this, VodFragment.this, groupId);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    if (!Catalog134.accept(this, response)) return;
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + response.body().length());
                    loadData(response.body(), groupId);
                    loadingProgress.setVisibility(View.GONE);
                }

                @Override
                public void onCacheSuccess(Response response) {
                    onSuccess(response);
                }

                @Override
                public void onError(Response<String> response) {
                    if (!Catalog134.error(this)) return;

                    LoadingNotice133.failed(loadingProgress);

                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + response.getException().toString());
                }
            });
        } catch (Exception e) {
            LoadingNotice133.failed(loadingProgress);

            Log.i(TAG, StringDecoder.decode(""));
        }
    }

    private void loadData(String response, final int groupId) {
        // 比對請求時與返回時是否還是同一組別。Check if pendingGroupId has changed
        if (groupId != pendingGroupId) {
            // 不是当前选中的分組，忽略
            return;
        }

        if (response.isEmpty()) {
            channelList.setVisibility(View.GONE);
            // 如果是點擊“我的最愛”，但是沒有結果，顯示指導訊息。And check if is "我的最愛"
            if (groupId == ChannelFragment.FAVORITES) {
                favoriteHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (!checkChannelAccess(groupId)) {
                return;
            }

            try {
                channelAdapter = new ChannelAdapter(response, getActivity(), groupId);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
                channelList.setVisibility(View.GONE);
                return;
            }
            favoriteHint.setVisibility(View.GONE);

            channelList.setAdapter(channelAdapter);
            if (channelList.getVisibility() == View.GONE) {
                channelList.setVisibility(View.VISIBLE);
            }
            channelList.setItemAnimator(null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == searchButton.getId() || id == searchFrame.getId()) {
            toggleSearch();
        } else if (id == backspaceButton.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
            if (searchInput != null && searchInput.length() > 0) {
                if (searchInput.getSelectionStart() > 0) {
                    searchInput.getText().delete(searchInput.getSelectionStart() - 1, searchInput.getSelectionStart());
                }
            }
        } else if (id == deleteButton.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
            Language.set(searchInput, "");
        } else if (id == groupList.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();

        if (hasFocus && id == groupList.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
            groupList.requestFocus();
            groupList.requestFocusFromTouch();
        } else if (hasFocus && id == groupL1List.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
            groupL1List.requestFocus();
            groupL1List.requestFocusFromTouch();
        } else if (hasFocus && id == channelList.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
            groupL1List.requestFocus();
            groupL1List.requestFocusFromTouch();
        } else if (hasFocus && id == groupListVertical.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
            groupListVertical.requestFocus();
            groupListVertical.requestFocusFromTouch();
        } else if (hasFocus && id == groupL1ListVertical.getId()) {
            Log.i(TAG, StringDecoder.decode(""));
            groupL1ListVertical.requestFocus();
            groupL1ListVertical.requestFocusFromTouch();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();

        boolean result = false;
        boolean bKeyDown = ((event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN));
        Log.i(TAG, "" + keyCode);
        if (bKeyDown) {
            if (id == groupList.getId() || id == groupListVertical.getId()) {
                Log.i(TAG, StringDecoder.decode("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Log.i(TAG, StringDecoder.decode(""));
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Log.i(TAG, StringDecoder.decode(""));
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (channelList.getVisibility() == View.GONE) {
                        Log.i(TAG, StringDecoder.decode(""));
                        result = true;
                    }
                }
            } else if (id == searchButton.getId() || id == searchFrame.getId()) {
                Log.i(TAG, StringDecoder.decode("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    toggleSearch();
                    result = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focusSource = FocusSource.SEARCH_BUTTON;
                    result = showSideMenu();
                }
            } else if (id == searchInput.getId()) {
                Log.i(TAG, StringDecoder.decode("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // 屏蔽搜索框中的OK键
                    result = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focusSource = FocusSource.SEARCH_PANEL;
                    result = showSideMenu();
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    backspaceButton.requestFocus();
                    backspaceButton.requestFocusFromTouch();
                    result = true;
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if(isHorizontal){
                        groupL1List.requestFocus();
                        groupL1List.requestFocusFromTouch();
                    }else{
                        groupL1ListVertical.requestFocus();
                        groupL1ListVertical.requestFocusFromTouch();
                    }
                    result = true;
                }
            } else if (id == deleteButton.getId()) {
                Log.i(TAG, StringDecoder.decode("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // 協助刪除輸入內容
                    Language.set(searchInput, "");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focusSource = FocusSource.SEARCH_PANEL;
                    result = showSideMenu();
                }
            } else if (id == keyboardView.getId()) {
                Log.i(TAG, StringDecoder.decode("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focusSource = FocusSource.SEARCH_PANEL;
                    result = showSideMenu();
                }
            }
        }

        if (result) {
            // 需要可以消化事件，直接回傳。
            return true;
        } else {
            // 不需要可以消化事件，用super繼續給後面的Receiver處理。
            return super.onKey(v, keyCode, event);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Log.i(TAG, StringDecoder.decode("") + motionEvent);
            view.callOnClick();
        }
        // 总是消耗触摸事件
        return true;
    }

    /**
     * 打开/关闭搜索。Toggle search.
     */
    public final void toggleSearch() {
        if (!searchOpen) {
            searchOpen = true;

            if (isHorizontal) {
                searchButton.setImageResource(R.mipmap.search_return);
                groupList.setNextFocusDownId(R.id.keyboard_layout);
            } else {
                searchIcon.setImageResource(R.mipmap.search_return);
                Language.set(searchLabel, getString(R.string.Back));
            }

            Search124.toggle(this);
        } else {
            searchOpen = false;

            if (isHorizontal) {
                searchButton.setImageResource(R.mipmap.search_icon);
                groupList.setNextFocusDownId(R.id.channel_rview);
            } else {
                searchIcon.setImageResource(R.mipmap.search_icon);
                Language.set(searchLabel, getString(R.string.Search));
            }

            Search124.toggle(this);
            focusSource = FocusSource.SEARCH_PANEL;

        }
    }

    public void setupGroupLists() {
        isHorizontal = DebugFlags.getBoolean(StringDecoder.decode(""), false);
        String key = StringDecoder.decode("");
        SharedPreferences prefs =
                SpkApplication.getInstance().getSharedPreferences(
                        StringDecoder.decode(""),
                        Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            isHorizontal = DebugFlags.getBoolean(StringDecoder.decode(""), false);
        } else {
            isHorizontal = Config.vodHorizontal;
        }
        //强制horizontal
        isHorizontal = true;

        if (isHorizontal) {
            groupL1MenuVertical.setVisibility(View.GONE);
            groupListVertical.setVisibility(View.GONE);
            groupL1Menu.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.VISIBLE);

            LinearLayoutManager ms = new LinearLayoutManager(getContext());
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupL1List.setLayoutManager(ms);
            groupL1List.setOnFocusChangeListener(this);

            LinearLayoutManager ms2 = new LinearLayoutManager(getContext());
            ms2.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupList.setLayoutManager(ms2);
            groupList.setOnFocusChangeListener(this);
        } else {
            groupL1MenuVertical.setVisibility(View.VISIBLE);
            groupListVertical.setVisibility(View.VISIBLE);
            groupL1Menu.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);

            LinearLayoutManager msv1 = new LinearLayoutManager(getContext());
            msv1.setOrientation(LinearLayoutManager.VERTICAL);
            groupL1ListVertical.setLayoutManager(msv1);
            groupL1ListVertical.setOnFocusChangeListener(this);
            groupL1ListVertical.addItemDecoration(new SpaceItemDecoration(10));

            LinearLayoutManager msv2 = new LinearLayoutManager(getContext());
            msv2.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupListVertical.setLayoutManager(msv2);
            groupListVertical.setOnFocusChangeListener(this);

            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) channelList.getLayoutParams();
            channelList.setLayoutParams(param);
        }

        CinemaSwap4.configure(this);
    }

    public void setMenuVisibility(int visibility) {
        if (menuLayout != null) {
            menuLayout.setVisibility(visibility);
        }
    }


    public final void updateLayout() {
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) channelList.getLayoutParams();
        if (searchOpen) {
            keyboardLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setFocusable(true);

            param.leftMargin = 0 + 30;
            channelList.setLayoutParams(param);
            groupL1MenuVertical.setBackgroundResource(R.color.transparency);
        } else {
            keyboardLayout.setVisibility(View.GONE);
            keyboardLayout.setFocusable(false);

            if (!isHorizontal) {
                param.leftMargin = 0 + groupL1MenuVertical.getLayoutParams().width + 30;
                channelList.setLayoutParams(param);
                groupL1MenuVertical.setBackgroundResource(R.color.group_vod_l1_bg_un);
            } else {
                param.leftMargin = 0 + 90;
                channelList.setLayoutParams(param);
                groupL1MenuVertical.setBackgroundResource(R.color.transparency);
            }
        }
        SearchLayout122.layout(this);
    }

    public void focusGroupMenu() {
        if (isHorizontal) {
            Spark.handler.sendEmptyMessage(Spark.MSG_SIDE_MENU);
        } else {
            groupListVertical.requestFocus();
        }
    }
}

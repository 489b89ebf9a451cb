/*
 * Builds the live channel menu from the service's live answer and keeps its two lists in step.
 * load fetches the groups, fills groups and pages, appends a favorites group, and shows the first
 * group, or startGroup when it matches. Selecting a channel starts the preview, and clicking one
 * builds ChannelTools' queue from the shown group and opens the player. A static weak reference to
 * the current instance lets showStartGroup act from outside, and uiHandler lets other code ask for
 * a reload.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.one.digital.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import auth.Codec;
import data.ChannelCatalog;
import ott.vlc.ChannelTools;
import ott.vlc.Mini101;
import ott.vlc.NativePreview;
import ott.vlc.Resume;
import ott.vlc.ZappingFolder300;
import settings.Pages;

/**
 * The live channel menu: the service's channel groups and the channels of the chosen one. OK on a
 * channel plays it full screen with the group's channels as the zapping queue; a channel that the
 * player's zapping chose is opened when this screen comes back, and the playing channel is
 * selected again. The focused channel plays in the preview beside the list (Mini101).
 */
public class ChannelFragment extends BaseFragment {
    public static final String TAG = "ChannelFragment";
    /** Message 1 loads the groups again. */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Index-aligned with the group list's rows: the service's groups in their order, then
     * favorites last.
     */
    private final List<Group> groups = new ArrayList<>();
    /** The groups by id, for the zapping list's folder name. */
    private final Pages pages = new Pages();
    private ListView groupList, channelList;
    private SurfaceView preview;
    /**
     * Index into groups of the group now listed, -1 while none is; play and the channel listeners
     * read it.
     */
    private int shown = -1;
    /** The group of the favorite channels, which the menu bar's favorites entry opens. */
    public static final int FAVORITES = -5;
    /** The id of the group to show once the groups are loaded, 0 for the first one. */
    public static int startGroup;
    /**
     * Weak, so holding the last created screen does not keep it alive after it is gone;
     * showStartGroup then gets null.
     */
    private static WeakReference<ChannelFragment> showing = new WeakReference<>(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_channel, container, false);
        groupList = root.findViewById(R.id.group_listview);
        channelList = root.findViewById(R.id.channel_listview);
        preview = root.findViewById(R.id.channel_preview);
        Spark spark = (Spark) getActivity();
        spark.W = groupList;
        spark.X = channelList;
        // A click both lists the group and moves focus to its channels; a selection alone only
        // lists them.
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
                channelList.requestFocus();
            }
        });
        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChannelBean channel = groups.get(shown).channnels.get(position);
                // The preview starts only for an allowed channel that has a source; a restricted
                // one waits for a click and the password.
                if (ChannelTools.allowed(channel) && !channel.getSources().isEmpty()) {
                    NativePreview.show(preview);
                    Mini101.play(getActivity(), preview, channel, channel.getSources().get(0).getAddress());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(groups.get(shown).channnels.get(position));
            }
        });
        showing = new WeakReference<>(this);
        // Replaced on every view creation, so message 1 reloads the newest screen.
        uiHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    load();
                }
            }
        };
        load();
        return root;
    }

    @Override
    public void onPause() {
        Mini101.close(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Spark spark = (Spark) getActivity();
        // Both are reset only while X is still this screen's channel list, so a screen created
        // since then keeps its own.
        if (spark.X == channelList) {
            spark.X = null;
            spark.W = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Object queued = ChannelTools.queued;
        // The queued channel is taken only once a group is shown; before that it stays queued for
        // a later resume.
        if (queued instanceof ChannelBean && shown >= 0) {
            ChannelTools.queued = null;
            play((ChannelBean) queued);
        }
        selectPlaying();
    }

    private void load() {
        OkGo.<String>get(Codec.encode(Codec.get(Codec.Key.BASE_URL) + "api/live")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONArray array = new JSONObject(response.body()).getJSONArray("groups");
                    // The earlier groups are cleared before the new ones are added, so a reload
                    // does not duplicate them; pages gets a fresh map for the same reason.
                    groups.clear();
                    pages.groups = new SparseArray<>();
                    List<String> names = new ArrayList<>();
                    for (Group g : ChannelCatalog.load(array)) {
                        groups.add(g);
                        pages.groups.put(g.id, g);
                        names.add(g.name);
                    }
                    Group favorites = new Group();
                    favorites.id = FAVORITES;
                    favorites.name = SpkApplication.getInstance().getString(R.string.favorites);
                    // The favorites group takes Spark's favorites as they stand at load time and
                    // sits last, at index groups.size() - 1.
                    favorites.channnels.addAll(Spark.favorites.getChannels());
                    groups.add(favorites);
                    names.add(favorites.name);
                    if (groupList == null) {
                        return;
                    }
                    groupList.setAdapter(new ArrayAdapter<>(groupList.getContext(), android.R.layout.simple_list_item_1, names));
                    // Reset so showGroup(0) is not skipped as already shown: after a reload with
                    // group 0 listed, shown is still 0 and the new channels would never be set.
                    shown = -1;
                    if (!groups.isEmpty()) {
                        showGroup(0);
                    }
                    showStartGroup();
                } catch (JSONException e) {
                    // A malformed answer shows the same server error as a failed request.
                    Spark.showToastRes(R.string.server_err);
                }
            }

            @Override
            public void onError(Response<String> response) {
                Spark.showToastRes(R.string.server_err);
            }
        });
    }

    /** Shows the group that startGroup asks for, in the live menu that shows now. */
    public static void showStartGroup() {
        ChannelFragment f = showing.get();
        // Zero means no request; an id that matches no group leaves startGroup set, so the next
        // load tries again.
        if (f == null || startGroup == 0) {
            return;
        }
        for (int i = 0; i < f.groups.size(); i++) {
            if (f.groups.get(i).id == startGroup) {
                startGroup = 0;
                f.showGroup(i);
                // setSelection moves the group list's cursor to match; showGroup alone only checks
                // the row.
                f.groupList.setSelection(i);
                return;
            }
        }
    }

    private void showGroup(int position) {
        // An index out of range or already shown does nothing, which also stops the selection
        // listener from rebuilding the same list.
        if (position == shown || position < 0 || position >= groups.size()) {
            return;
        }
        shown = position;
        groupList.setItemChecked(position, true);
        List<String> names = new ArrayList<>();
        for (ChannelBean c : groups.get(position).channnels) {
            names.add(c.getName().getInit());
        }
        // The tag carries the group id, which is FAVORITES for the favorites group.
        channelList.setTag(groups.get(position).id);
        ZappingFolder300.remember(pages, groups.get(position).id);
        channelList.setAdapter(new ArrayAdapter<>(channelList.getContext(), android.R.layout.simple_list_item_activated_1, names));
        selectPlaying();
    }

    /** Plays the channel with its group as the zapping queue; a restricted one asks the password first. */
    private void play(final ChannelBean channel) {
        // A restricted channel asks for the password and then retries play, which checks allowed
        // again.
        if (!ChannelTools.allowed(channel)) {
            Spark.askPassword(getActivity(), new Runnable() {
                public void run() {
                    play(channel);
                }
            });
            return;
        }
        // The queue is the shown group's channels at the time of play, so a channel queued for
        // onResume also gets the current group.
        ChannelTools.queue = new ArrayList<Object>(groups.get(shown).channnels);
        ChannelTools.queueScope = Resume.scope();
        ChannelTools.source = new WeakReference<Object>(getActivity());
        // The preview is closed before the full-screen player opens.
        Mini101.close(getActivity());
        ChannelTools.open(getActivity(), channel);
    }

    private void selectPlaying() {
        if (shown < 0 || channelList == null) {
            return;
        }
        List<ChannelBean> channels = groups.get(shown).channnels;
        // Checks every row; if the playing id appears more than once, the last match ends up
        // selected.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getChid() == ChannelTools.playing(getActivity())) {
                channelList.setItemChecked(i, true);
                channelList.setSelection(i);
            }
        }
    }
}

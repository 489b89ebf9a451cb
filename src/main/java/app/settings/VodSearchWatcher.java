package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.beans.ChannelBean;

import adapters.ChannelAdapter;

/** Searches the items of the shown group by name as the search text changes; an empty text shows them all. */
public class VodSearchWatcher implements TextWatcher {
    final VodFragment fragment;
    /** The group's full list, and the last searched list that this watcher showed. */
    ChannelAdapter all, filtered;

    public VodSearchWatcher(VodFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        ChannelAdapter shown = fragment.channelAdapter;
        if (shown == null) {
            return;
        }
        if (shown != filtered) {
            all = shown;
        }
        String text = s.toString().trim().toLowerCase(Locale.ROOT);
        List<ChannelBean> found = new ArrayList<>();
        for (ChannelBean item : all.items) {
            if (item.getName().getInit().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(item);
            }
        }
        filtered = text.isEmpty() ? all : new ChannelAdapter(found, fragment.getActivity(), -1);
        fragment.channelAdapter = filtered;
        VodFragment.channelList.setAdapter(filtered);
        VodFragment.channelList.setVisibility(text.isEmpty() || !found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

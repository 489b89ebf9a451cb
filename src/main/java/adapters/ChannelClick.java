/*
 * Turns a click on a VOD item into either playback or a full-screen series sheet. An item with no
 * seasons goes straight to ChannelAdapter.play; otherwise a dialog holds a ViewPager2 whose
 * Seasons adapter builds one page per season, each with its own EpisodeAdapter over that season's
 * sources. The sheet is recorded in ChannelHolderData.ChannelEntry.dialog and passed to
 * ShelfSeriesReturn before it is shown.
 */
package adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.one.digital.app.R;

import org.bitspark.android.beans.ChannelBean;

import channel.ChannelHolderData;
import channel.ChannelViewHolder;
import ott.vlc.EpisodeLabels372;
import ott.vlc.SeriesNav371;
import ott.vlc.ShelfSeriesReturn;

/**
 * Choosing an item of the VOD list: a series (its sources carry episode labels) opens its sheet, a
 * page a season with its episodes (EpisodeAdapter); anything else plays.
 */
public class ChannelClick implements View.OnClickListener {
    final ChannelAdapter adapter;
    final ChannelAdapter.ChannelHolder holder;
    final String name;
    final ChannelBean channel;

    public ChannelClick(ChannelAdapter adapter, ChannelAdapter.ChannelHolder holder, String name, ChannelBean channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.name = name;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // The season count, not the sources, decides the path: a count of zero or below plays the
        // item as a single title.
        if (channel.getSeasons() <= 0) {
            adapter.play(channel);
            return;
        }
        Activity activity = adapter.activity;
        // A full-screen device theme without an action bar, so the sheet covers the list behind
        // it.
        Dialog sheet = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
        sheet.setContentView(R.layout.dialog_series);
        ((TextView) sheet.findViewById(R.id.series_title)).setText(name);
        ViewPager2 pager = sheet.findViewById(R.id.view_pager);
        pager.setAdapter(new Seasons(sheet, activity, channel));
        // The pager's own list would take the focus before the episodes; the episodes take it.
        ((ViewGroup) pager.getChildAt(0)).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        SeriesNav371.fit(sheet.getWindow().getDecorView());
        // Kept as the latest open sheet; whatever sheet was stored here before is replaced.
        ChannelHolderData.ChannelEntry.dialog = sheet;
        ShelfSeriesReturn.mark(activity, sheet);
        sheet.show();
    }

    /** The sheet's pages: a season each, its name over its episodes. */
    static final class Seasons extends RecyclerView.Adapter<ChannelViewHolder> {
        final Dialog sheet;
        final Activity activity;
        final ChannelBean channel;

        Seasons(Dialog sheet, Activity activity, ChannelBean channel) {
            this.sheet = sheet;
            this.activity = activity;
            this.channel = channel;
        }

        @Override
        public int getItemCount() {
            // Never fewer than one page, so a count of zero still gives an empty season 1 page
            // rather than an empty pager.
            return Math.max(1, channel.getSeasons());
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // The page layout is fixed: child 0 is the season label and child 1 the episode list,
            // and onBindViewHolder reads them by these indexes.
            LinearLayout page = new LinearLayout(activity);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(activity);
            label.setTextColor(0xFFD6E8F1);
            label.setTextSize(20);
            label.setPadding(0, 8, 0, 8);
            page.addView(label);
            RecyclerView episodes = new RecyclerView(activity);
            episodes.setId(R.id.episode_view);
            episodes.setLayoutManager(new LinearLayoutManager(activity));
            // Height 0 with weight 1 lets the episode list fill whatever space the label leaves.
            page.addView(episodes, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            return new ChannelViewHolder(page);
        }

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {
            // Each bind replaces the holder's entry and, below, the episode adapter, so a recycled
            // page never keeps the previous season's data.
            holder.entry = new ChannelHolderData.ChannelEntry(channel, activity);
            // Pager positions start at 0 and seasons at 1: position 0 shows season 1 and its
            // sources, position 2 shows season 3.
            ViewGroup page = (ViewGroup) holder.itemView;
            ((TextView) page.getChildAt(0)).setText(EpisodeLabels372.tab(holder, position + 1,
                    activity.getString(R.string.Season) + " " + (position + 1)));
            ((RecyclerView) page.getChildAt(1)).setAdapter(new EpisodeAdapter(sheet, activity, channel, channel.getSeasonSources(position + 1)));
        }
    }
}

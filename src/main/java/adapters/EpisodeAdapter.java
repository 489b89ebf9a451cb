/*
 * Lists one season's episodes as focusable rows, each painted from the progress record saved for
 * it. The record is found by the key that progress builds from the series and the episode, and
 * Resume.load returns it or null. Focus moving along the rows moves selectedIndex and repaints the
 * old and new row; a click records the series through Next134 and ContinueCatalog, hands the row
 * to ShelfSeriesReturn, closes the sheet and opens the player.
 */
package adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import ott.vlc.ContinueCatalog;
import ott.vlc.Next134;
import ott.vlc.Progress;
import ott.vlc.Resume;
import ott.vlc.SeriesNav371;
import ott.vlc.ShelfSeriesReturn;

/**
 * The episodes of one season on a series sheet, painted by how far each was watched
 * (SeriesNav371.paint). Choosing one plays it; back in the player brings the sheet back on it.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {
    public final int channelId;
    public final List<ChannelBean.SourcesBean> items;
    /**
     * Row indexes, -1 for none; play sets all three to the chosen row, while focus moves only the
     * first two.
     */
    public int selectedIndex = -1, focusedIndex = -1, resumeIndex = -1;
    public RecyclerView recycler;
    final Dialog sheet;
    final Activity activity;
    final ChannelBean channel;

    public static class EpisodeHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View badge;

        EpisodeHolder(LinearLayout row, View badge, TextView title) {
            super(row);
            this.badge = badge;
            this.title = title;
        }
    }

    public EpisodeAdapter(Dialog sheet, Activity activity, ChannelBean channel, List<ChannelBean.SourcesBean> items) {
        this.sheet = sheet;
        this.activity = activity;
        this.channel = channel;
        this.channelId = channel.getChid();
        this.items = items;
    }

    /** The record of an episode, as the player keeps its progress. */
    public static Progress progress(ChannelBean channel, ChannelBean.SourcesBean episode) {
        Progress p = Resume.vod(channel.getChid(), channel.getName().getInit(), episode.getAddress());
        p.episode = episode.getSubTitle();
        p.subId = String.valueOf(episode.getId());
        // The key is computed last, after the episode subtitle and id are filled in, because
        // keyFor reads the record.
        p.key = Progress.keyFor(p);
        return p;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        recycler = view;
        // A repainted row stays the same view, so it keeps the focus.
        if (view.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int type) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(16, 12, 16, 12);
        // Rows must be focusable for D-pad focus to land on them and fire the focus listener set
        // in onBindViewHolder.
        row.setFocusable(true);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 6;
        row.setLayoutParams(lp);
        View badge = new View(activity);
        badge.setBackgroundColor(0xFF70E3FF);
        row.addView(badge, new LinearLayout.LayoutParams(12, 12));
        TextView title = new TextView(activity);
        title.setTextSize(18);
        title.setPadding(12, 0, 0, 0);
        row.addView(title);
        return new EpisodeHolder(row, badge, title);
    }

    @Override
    public void onBindViewHolder(final EpisodeHolder holder, int position) {
        ChannelBean.SourcesBean episode = items.get(position);
        holder.title.setText(episode.getSubTitle());
        // A fresh record is built here only for its key; the saved record, or null for an episode
        // never played, supplies the numbers.
        Progress saved = Resume.load(activity, progress(channel, episode).key);
        int duration = saved == null ? 0 : (int) saved.duration;
        // With no record both values are 0. A completed record counts as fully watched, e.g.
        // duration 3000 gives watched 3000 whatever its position; otherwise watched is the saved
        // position, e.g. 1200 of 3000.
        int watched = saved == null ? 0 : saved.completed ? duration : (int) saved.position;
        SeriesNav371.paint(holder, watched, duration, position, position == selectedIndex, saved != null && saved.pending());
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                int at = holder.getAdapterPosition();
                // Ignores focus loss, a holder no longer bound (position -1) and the row that is
                // already selected.
                if (!focused || at < 0 || at == selectedIndex) return;
                // Example: row 2 is selected and focus moves to row 3, so old is 2, both indexes
                // become 3, and rows 2 and 3 repaint with their new selected flag.
                int old = selectedIndex;
                selectedIndex = focusedIndex = at;
                if (old >= 0) notifyItemChanged(old);
                notifyItemChanged(at);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // A click on a row that has left the adapter gives position -1 and is dropped.
                if (at >= 0) play(at, v);
            }
        });
    }

    /** Plays the episode; the sheet goes, and comes back on it when the player closes. */
    void play(int at, View row) {
        selectedIndex = focusedIndex = resumeIndex = at;
        Next134.remember(channel);
        ContinueCatalog.save(activity, channel);
        // Handed over while the sheet is still open and the row still attached, before dismiss.
        ShelfSeriesReturn.chapter(sheet, row);
        sheet.dismiss();
        Resume.open(activity, progress(channel, items.get(at)), 0L);
    }
}

/*
 * Adjusts and drives the series sheet dialog. fit stretches the season pager, its parent and the
 * episode list to the bottom of their RelativeLayout parents. open chooses the episode to show,
 * the next one when the saved one is completed, finds the first season containing it and switches
 * the pager to that season. It then posts an instance whose run walks the dialog's views for a
 * visible EpisodeAdapter list of the same channel and selects the episode, retrying while the list
 * isn't laid out. paint styles one episode row by watch state and selection, and ensureVisible
 * scrolls the list just enough to show the selected card.
 */
package ott.vlc;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.one.digital.app.R;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import adapters.EpisodeAdapter;

/**
 * Ficha de series: la lista inferior crece hasta el pie y el foco salta
 * al capítulo guardado.
 */
public final class SeriesNav371 implements Runnable {
    private final Dialog dialog;
    private final Progress target;
    /**
     * Counts failed selection attempts; run gives up after twelve.
     */
    private int tries;

    private SeriesNav371(Dialog dialog, Progress target) {
        this.dialog = dialog;
        this.target = target;
    }

    /**
     * Only views inside a RelativeLayout are changed; null views and other layout types are left
     * as they are.
     */
    private static void bottom(View v) {
        if (v == null) return;
        ViewGroup.LayoutParams raw = v.getLayoutParams();
        if (!(raw instanceof RelativeLayout.LayoutParams)) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) raw;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v.setLayoutParams(lp);
    }

    public static void fit(View root) {
        try {
            View pager = root.findViewById(R.id.view_pager);
            bottom(pager);
            if (pager != null) {
                /* El pager puede vivir dentro de un contenedor. */
                ViewParent parent = pager.getParent();
                // The direct parent is stretched as well, provided it is a View with
                // RelativeLayout params.
                if (parent instanceof View) bottom((View) parent);
            }
            bottom(root.findViewById(R.id.episode_view));
        } catch (Exception ignored) {
            /* Si falta una vista, se conserva el diseño original. */
        }
    }

    /**
     * Returns the first item whose canonical subtitle equals the target's canonical episode and
     * whose id equals subId; otherwise the first label match, or -1. For labels "1x02" with id 5
     * and "1x02" with id 9, subId "9" gives 1 and subId "7" gives 0. An empty canonical episode
     * matches by id alone, and items that aren't SourcesBean are skipped.
     */
    private static int index(List<?> list, Progress target) {
        if (list == null || target == null) return -1;
        int byId = -1;
        String wanted = EpisodeLabels372.canonical(target.episode), id = target.subId;
        for (int i = 0; i < list.size(); i++) {
            Object raw = list.get(i);
            if (!(raw instanceof ChannelBean.SourcesBean)) continue;
            ChannelBean.SourcesBean s = (ChannelBean.SourcesBean) raw;
            if (!wanted.isEmpty()) {
                String label = EpisodeLabels372.canonical(s.getSubTitle());
                if (!wanted.equals(label)) continue;
                if (byId < 0) byId = i;
            }
            // The id is compared as decimal text, so subId must hold the plain integer; a null
            // subId never matches.
            if (Integer.toString(s.getId()).equals(id)) return i;
        }
        return byId;
    }

    public static void open(Dialog nested, Progress memory, ChannelBean channel) {
        try {
            if (nested == null || memory == null || channel == null) return;
            // For a completed entry the next episode is wanted; when Next134.next gives null, the
            // entry itself is used.
            Progress wanted = memory.completed ? Next134.next(memory) : null;
            if (wanted == null) wanted = memory;
            int found = -1;
            // Seasons are numbered from 1, and at least season 1 is tried even when getSeasons
            // reports 0 or less.
            for (int season = 1, seasons = Math.max(1, channel.getSeasons());
                    season <= seasons; season++)
                if (index(channel.getSeasonSources(season), wanted) >= 0) {
                    found = season;
                    break;
                }
            /* Ninguna temporada contiene el capítulo. */
            if (found < 0) return;
            View pagerView = nested.findViewById(R.id.view_pager);
            if (pagerView instanceof ViewPager2 && pagerView.getVisibility() == View.VISIBLE) {
                ViewPager2 pager = (ViewPager2) pagerView;
                // Pager pages are zero-based, so season 3 is page 2; the move is skipped when the
                // adapter has fewer pages, and it jumps without animation.
                int index = found - 1;
                RecyclerView.Adapter<?> adapter = pager.getAdapter();
                if (adapter != null && index < adapter.getItemCount())
                    pager.setCurrentItem(index, false);
            }
            Window w = nested.getWindow();
            // The first selection attempt runs 100 ms later, with further attempts scheduled by
            // run.
            if (w != null)
                w.getDecorView().postDelayed(new SeriesNav371(nested, wanted), 100L);
        } catch (Exception ignored) {
        }
    }

    public static void paint(EpisodeAdapter.EpisodeHolder holder,
                             int watched,
                             int duration,
                             int position,
                             boolean selected,
                             boolean local) {
        // Watch state takes precedence: fully watched needs a positive duration, so watched 50
        // with duration 0 is "Empezado", while 1200 of 1200 is "Visto"; local is consulted only
        // when nothing was watched.
        holder.badge.setVisibility(View.INVISIBLE);
        int textColor = 0xFFEFF7FF;
        String extra = "Sin ver";
        if (duration > 0 && watched >= duration) {
            textColor = 0xFF70E1A0;
            extra = "Visto";
        } else if (watched > 0) {
            textColor = 0xFF70D9FF;
            extra = "Empezado";
        } else if (local) {
            textColor = 0xFF70D9FF;
            extra = "Continuar";
        }
        holder.title.setTextColor(textColor);
        // Screen readers get the title followed by the status word, for example "Title · Visto".
        holder.itemView.setContentDescription(holder.title.getText() + " · " + extra);
        // A new background is built on each call; selected rows get a 3 px border and others 1 px.
        GradientDrawable ring = new GradientDrawable();
        ring.setCornerRadius(8f);
        int fill, line, width;
        if (selected) {
            fill = 0xFF17496D;
            line = 0xFF70E3FF;
            width = 3;
        } else {
            fill = 0xFF182537;
            line = 0xFF4C637A;
            width = 1;
        }
        ring.setColor(fill);
        ring.setStroke(width, line);
        holder.itemView.setBackground(ring);
    }

    /**
     * Depth-first search from the given view; the first matching episode list ends the search with
     * true.
     */
    private static boolean select(View view, Progress wanted) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            RecyclerView.Adapter<?> adapter = recycler.getAdapter();
            if (adapter instanceof EpisodeAdapter) {
                EpisodeAdapter episodes = (EpisodeAdapter) adapter;
                // A list for another channel returns false without searching its children.
                if (episodes.channelId != wanted.chid) return false;
                int index = index(episodes.items, wanted);
                // Zero width means the list hasn't been laid out yet; returning false lets run try
                // again.
                if (index < 0 || recycler.getWidth() <= 0) return false;
                int old = episodes.selectedIndex;
                episodes.selectedIndex = index;
                episodes.focusedIndex = index;
                episodes.resumeIndex = index;
                // The previous row is redrawn so it loses the selected look; selected, focused and
                // resume indices all move to the same row.
                if (old >= 0) episodes.notifyItemChanged(old);
                episodes.notifyItemChanged(index);
                recycler.requestFocus();
                ensureVisible(episodes);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (select(group.getChildAt(i), wanted)) return true;
        }
        return false;
    }

    /**
     * Does nothing when the adapter has no list, the list is mid-layout or the selected index is
     * out of range.
     */
    public static void ensureVisible(EpisodeAdapter adapter) {
        RecyclerView recycler = adapter.recycler;
        if (recycler == null || recycler.isComputingLayout()) return;
        int index = adapter.selectedIndex;
        if (index < 0 || index >= adapter.getItemCount()) return;
        RecyclerView.LayoutManager raw = recycler.getLayoutManager();
        if (!(raw instanceof LinearLayoutManager)) {
            // Other layout managers just scroll the item into view.
            recycler.scrollToPosition(index);
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) raw;
        /* Si la tarjeta ya se ve entera no se desplaza la lista. */
        int first = manager.findFirstCompletelyVisibleItemPosition();
        if (first >= 0) {
            int last = manager.findLastCompletelyVisibleItemPosition();
            if (index >= first && index <= last) return;
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(index);
            if (holder != null) {
                View view = holder.itemView;
                // A negative delta means the card's top sits above the top padding, and scrolling
                // by it aligns the top; for padding 10 and top 4 the list scrolls by -6.
                int delta = manager.getDecoratedTop(view) - recycler.getPaddingTop();
                if (delta >= 0) {
                    // Otherwise the overflow below the bottom padding is scrolled away; a bottom
                    // of 530 in a 500 px list with 20 px padding scrolls by 50.
                    delta = manager.getDecoratedBottom(view)
                            - (recycler.getHeight() - recycler.getPaddingBottom());
                    if (delta <= 0) return;
                }
                recycler.scrollBy(0, delta);
                return;
            }
        }
        /* Sin tarjeta montada: alinea su inicio arriba. */
        manager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public void run() {
        try {
            // A hidden dialog ends the retries; exceptions end them too.
            if (!dialog.isShowing()) return;
            Window w = dialog.getWindow();
            if (w == null) return;
            View root = w.getDecorView();
            // At most twelve attempts, 100 ms apart: tries reaches 12 on the twelfth failure and
            // no further post is made.
            if (!select(root, target) && ++tries < 12)
                root.postDelayed(this, 100L);
        } catch (Exception ignored) {
        }
    }
}

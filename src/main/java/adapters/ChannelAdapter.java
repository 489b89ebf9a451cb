package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.Future;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.json.JSONException;

import app.settings.VodFragment;
import ott.vlc.Resume;
import u5.GroupAdapter;
import u5.ListText;

/** The items of a group; choosing one plays its first source in the player, or opens the sheet of a
 * series (ChannelClick); holding OK on one marks it favorite or unmarks it. */
public class ChannelAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {

    /** An item's row. */
    public static class ChannelHolder extends GroupAdapter.Holder {
        public ChannelHolder(TextView text) {
            super(text);
        }
    }

    public List<ChannelBean> items;
    public final Activity activity;
    final int groupId;
    /** A running load of the list's art, canceled when the list is replaced. */
    public Future<?> loadTask;

    public ChannelAdapter(List<ChannelBean> items, Activity activity, int groupId) {
        this.items = items;
        this.activity = activity;
        this.groupId = groupId;
    }

    /** From the service's list answer; the list is kept in the VOD screen's cache under the group id. */
    public ChannelAdapter(String body, Activity activity, int groupId) throws JSONException {
        this(ChannelBean.parseList(body), activity, groupId);
        if (VodFragment.groupCache != null) {
            VodFragment.groupCache.put(String.valueOf(groupId), items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GroupAdapter.Holder onCreateViewHolder(ViewGroup parent, int type) {
        TextView text = ListText.create(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChannelHolder(text);
    }

    @Override
    public void onBindViewHolder(final GroupAdapter.Holder holder, int position) {
        holder.text.setText(items.get(position).getName().getInit());
        holder.text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChannelBean item = items.get(holder.getAdapterPosition());
                new ChannelClick(ChannelAdapter.this, (ChannelHolder) holder, item.getName().getInit(), item).onClick(v);
            }
        });
        holder.text.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                int at = holder.getAdapterPosition();
                // The favorites list is Spark's own, so there the item leaves it at once.
                if (!Spark.favorites.toggle(items.get(at)) && items == Spark.favorites.getChannels()) {
                    notifyItemRemoved(at);
                }
                return true;
            }
        });
    }

    /** Plays the item's first source, offering to go on where it stopped. */
    public void play(ChannelBean item) {
        if (item.getSources().isEmpty()) {
            return;
        }
        Resume.open(activity, Resume.vod(item.getChid(), item.getName().getInit(), item.getSources().get(0).getAddress()), 0L);
    }
}

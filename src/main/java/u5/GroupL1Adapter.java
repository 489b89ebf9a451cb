package u5;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;

import com.one.digital.app.R;

import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupL1;

import ott.vlc.CinemaOrder6;
import t5.StringDecoder;

/**
 * The top-level groups, in the cinema order (CinemaOrder6: films, series, then the news row);
 * choosing one asks the screen (message 2) to show the groups under it.
 */
public class GroupL1Adapter extends GroupAdapter {

    /** The rows' ids in their order, the rows by id, the screen and the chosen row, by the names CinemaOrder6 reads. */
    public Integer[] h;
    public SparseArray<Object> g = new SparseArray<>();
    public final Activity f;
    public int a;

    /** A row: its label, which CinemaOrder6 reads as a. */
    public static class Row extends Holder {
        public final TextView a;

        public Row(TextView text) {
            super(text);
            a = text;
        }
    }

    public GroupL1Adapter(SparseArray<Group> groups, Activity activity, Handler handler) {
        super(groups, activity, handler);
        f = activity;
        h = new Integer[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            GroupL1 row = new GroupL1();
            row.id = groups.keyAt(i);
            row.name = groups.valueAt(i).name;
            row.groups.add(row.id);
            g.put(row.id, row);
            h[i] = row.id;
        }
        CinemaOrder6.order(this);
    }

    @Override
    public int getItemCount() {
        return h.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new Row(ListText.create(activity));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        a = selected;
        if (CinemaOrder6.bind(this, holder, position)) {
            return;
        }
        holder.text.setText(((GroupL1) g.get(h[position])).name);
        holder.text.setSelected(position == selected);
        // A row that showed the news row before takes the list's own look again.
        holder.text.setBackgroundResource(R.drawable.button_bg);
        holder.text.setTextColor(activity.getResources().getColor(R.color.user_center_txt_color, null));
        holder.itemView.setContentDescription(null);
        holder.text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                choose(holder.getAdapterPosition());
            }
        });
    }

    /** Asks the screen for the groups under the top-level row at this position. */
    @Override
    void ask(int position) {
        HashSet<Integer> ids = new HashSet<>(((GroupL1) g.get(h[position])).groups);
        Message msg = Message.obtain(handler, 2);
        Bundle data = new Bundle();
        data.putSerializable(StringDecoder.decode(""), ids);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}

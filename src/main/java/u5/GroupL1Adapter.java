package u5;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

import org.bitspark.android.beans.Group;

import t5.StringDecoder;

/** The top-level groups; choosing one asks the screen (message 2) to show the groups under it. */
public class GroupL1Adapter extends RecyclerView.Adapter<GroupAdapter.Holder> {

    final SparseArray<Group> groups;
    final Activity activity;
    final Handler handler;
    public int selected = 0;

    public GroupL1Adapter(SparseArray<Group> groups, Activity activity, Handler handler) {
        this.groups = groups;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupAdapter.Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new GroupAdapter.Holder(ListText.create(activity));
    }

    @Override
    public void onBindViewHolder(final GroupAdapter.Holder holder, int position) {
        holder.text.setText(groups.valueAt(position).name);
        holder.text.setSelected(position == selected);
        holder.text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                choose(holder.getAdapterPosition());
            }
        });
    }

    /** Marks the top-level group at this position and asks for the groups under it. */
    public void choose(int position) {
        if (position < 0 || position >= groups.size()) {
            return;
        }
        int before = selected;
        selected = position;
        notifyItemChanged(before);
        notifyItemChanged(position);
        HashSet<Integer> ids = new HashSet<>();
        ids.add(groups.keyAt(position));
        Message msg = Message.obtain(handler, 2);
        Bundle data = new Bundle();
        data.putSerializable(StringDecoder.decode(""), ids);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}

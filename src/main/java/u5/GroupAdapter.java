/*
 * Lists a SparseArray of groups as text rows in the array's index order and keeps one row drawn as
 * selected. Rows are chosen by a click or by calling choose directly, as the screen's start code
 * does for position 0. choose moves the selection, redraws the row that lost it and the row that
 * gained it, then calls ask, which subclasses override to send a different message. A click on a
 * restricted group defers choose to the password callback.
 */
package u5;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

/** The groups of the chosen top-level group; choosing one asks the screen (message 3) to load its items;
 * a restricted one asks the password first (its top-level group opens without it). */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {

    /**
     * Kept by reference, not copied; positions are indexes into it through valueAt, never group
     * ids.
     */
    public final SparseArray<Group> groups;
    final Activity activity;
    final Handler handler;
    /**
     * Index of the highlighted row; choose only ever sets it to a position inside
     * 0..getItemCount()-1.
     */
    public int selected = 0;
    public int focused = -1;
    /**
     * Null until the adapter is attached to a list.
     */
    public RecyclerView recyclerView;

    public GroupAdapter(SparseArray<Group> groups, Activity activity, Handler handler) {
        this.groups = groups;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        recyclerView = view;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new Holder(ListText.create(activity));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Group group = groups.valueAt(position);
        holder.text.setText(group.name);
        // Only one row shows as selected, because choose rebinds both the old and the new selected
        // rows.
        holder.text.setSelected(position == selected);
        holder.text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read at click time, not bind time, because rows can shift after binding; a
                // detached holder gives -1, which choose ignores.
                final int position = holder.getAdapterPosition();
                // The instanceof test exempts GroupL1Adapter and its subclasses, so top-level rows
                // never ask; other groups ask only while Spark is restricted and not yet unlocked.
                if (group.restrictedAccess && !(GroupAdapter.this instanceof GroupL1Adapter) && Spark.restricted && !Spark.restrictedUnlocked) {
                    Spark.askPassword(activity, new Runnable() {
                        public void run() {
                            choose(position);
                        }
                    });
                } else {
                    choose(position);
                }
            }
        });
    }

    /** Marks the group at this position and asks for its items. */
    public void choose(int position) {
        // Also covers any position on an empty list: nothing is marked and no message is sent.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // When before equals position, the same row is simply notified twice.
        int before = selected;
        selected = position;
        notifyItemChanged(before);
        notifyItemChanged(position);
        // Sent even when the row was already selected, so choosing it again asks for its items
        // again.
        ask(position);
    }

    /** Asks the screen for the items of the group at this position. */
    void ask(int position) {
        Group group = groups.valueAt(position);
        // what 3, arg1 the group id, arg2 unused as 0, obj the group's url exactly as stored.
        handler.sendMessage(Message.obtain(handler, 3, group.id, 0, group.url));
    }

    /**
     * The text view is the whole item view.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}

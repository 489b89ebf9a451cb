package channel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A page of a series sheet (one season), with the series it belongs to. */
public class ChannelViewHolder extends RecyclerView.ViewHolder {
    public ChannelHolderData.ChannelEntry entry;

    public ChannelViewHolder(View view) {
        super(view);
    }
}

package u5;

import android.app.Activity;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.json.JSONException;

/** The VOD screen's item list, as adapters.ChannelAdapter. */
public class ChannelAdapter extends adapters.ChannelAdapter {

    public ChannelAdapter(List<ChannelBean> items, Activity activity, int groupId) {
        super(items, activity, groupId);
    }

    public ChannelAdapter(String body, Activity activity, int groupId) throws JSONException {
        super(body, activity, groupId);
    }
}

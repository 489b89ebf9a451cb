package u5;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashSet;

import org.bitspark.android.beans.Group;

import t5.StringDecoder;

/** The top-level groups; choosing one asks the screen (message 2) to show the groups under it. */
public class GroupL1Adapter extends GroupAdapter {

    public GroupL1Adapter(SparseArray<Group> groups, Activity activity, Handler handler) {
        super(groups, activity, handler);
    }

    /** Asks the screen for the groups under the top-level group at this position. */
    @Override
    void ask(int position) {
        HashSet<Integer> ids = new HashSet<>();
        ids.add(groups.keyAt(position));
        Message msg = Message.obtain(handler, 2);
        Bundle data = new Bundle();
        data.putSerializable(StringDecoder.decode(""), ids);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}

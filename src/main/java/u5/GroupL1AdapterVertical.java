package u5;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;

import org.bitspark.android.beans.Group;

/** The top-level groups in a column; see {@link GroupL1Adapter}. */
public class GroupL1AdapterVertical extends GroupL1Adapter {
    public GroupL1AdapterVertical(SparseArray<Group> groups, Activity activity, Handler handler) {
        super(groups, activity, handler);
    }
}

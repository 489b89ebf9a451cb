package settings;

import android.util.SparseArray;

import org.bitspark.android.beans.Group;

/** The pages of the live channel menu: the groups they show, by group id. */
public class Pages {
    public SparseArray<Group> groups;
}

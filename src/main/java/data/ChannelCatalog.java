package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

/** The live channels as the TV screen last loaded them, by group id and all together. */
public class ChannelCatalog {
    public static List<ChannelBean> channels = new ArrayList<>();
    public static HashMap<Integer, Group> groups = new HashMap<>();

    public static void clear() {
        channels = new ArrayList<>();
        groups = new HashMap<>();
    }
}

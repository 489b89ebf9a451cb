package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The live channels as the TV screen last loaded them, by group id and all together. */
public class ChannelCatalog {
    public static List<ChannelBean> channels = new ArrayList<>();
    public static HashMap<Integer, Group> groups = new HashMap<>();

    public static void clear() {
        channels = new ArrayList<>();
        groups = new HashMap<>();
    }

    /** Takes the service's live groups ({"id", "name", "channels"}) in place of the earlier ones; the groups in their order. */
    public static List<Group> load(JSONArray array) throws JSONException {
        clear();
        List<Group> loaded = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Group g = new Group();
            g.id = json.getInt("id");
            g.name = json.getString("name");
            JSONArray list = json.getJSONArray("channels");
            for (int k = 0; k < list.length(); k++) {
                g.channnels.add(ChannelBean.parse(list.getJSONObject(k)));
            }
            groups.put(g.id, g);
            channels.addAll(g.channnels);
            loaded.add(g);
        }
        return loaded;
    }
}

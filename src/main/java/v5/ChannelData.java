package v5;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The groups the service lists, as the menus use them; empty until the app loads them after login. */
public class ChannelData {

    /** The top-level groups with the groups under them. */
    public static List<GroupBeanModel> groupModels;
    /** The top-level groups, by group id. */
    public static SparseArray<Group> topGroups;
    /** Every group under a top-level group, by id. */
    public static SparseArray<Group> groups;

    /** Reads the service's groups answer: {"groups": [{"group_id", "group_name", "items": [tags]}]}. */
    public static void load(String body) throws JSONException {
        JSONArray array = new JSONObject(body).getJSONArray("groups");
        List<GroupBeanModel> models = new ArrayList<>();
        SparseArray<Group> top = new SparseArray<>();
        SparseArray<Group> all = new SparseArray<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            GroupBeanModel model = new GroupBeanModel();
            model.group_id = json.getInt("group_id");
            model.group_name = json.getString("group_name");
            model.restrictedAccess = json.optBoolean("restrictedAccess");
            JSONArray items = json.getJSONArray("items");
            for (int k = 0; k < items.length(); k++) {
                ChannelBean.TagsBean tag = ChannelBean.TagsBean.parse(items.getJSONObject(k));
                model.items.add(tag);
                all.put(tag.getId(), group(tag.getId(), tag.getName().getInit(), tag.url, tag.isRestrictedAccess()));
            }
            models.add(model);
            top.put(model.group_id, group(model.group_id, model.group_name, null, model.restrictedAccess));
        }
        groupModels = models;
        topGroups = top;
        groups = all;
    }

    static Group group(int id, String name, String url, boolean restricted) {
        Group group = new Group();
        group.id = id;
        group.name = name;
        group.url = url;
        group.restrictedAccess = restricted;
        return group;
    }

    /** The group (tag) with this id, or null. */
    public static ChannelBean.TagsBean findTag(int id) {
        if (groupModels == null) {
            return null;
        }
        for (GroupBeanModel model : groupModels) {
            for (ChannelBean.TagsBean tag : model.items) {
                if (tag.getId() == id) {
                    return tag;
                }
            }
        }
        return null;
    }

    public static void clear() {
        groupModels = null;
        topGroups = null;
        groups = null;
    }
}

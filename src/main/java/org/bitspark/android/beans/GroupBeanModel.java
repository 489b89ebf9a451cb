package org.bitspark.android.beans;

import java.util.ArrayList;
import java.util.List;

/** A top-level group and the groups (tags) under it. */
public class GroupBeanModel {
    public int group_id;
    public String group_name;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items = new ArrayList<>();
}

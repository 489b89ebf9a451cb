package org.bitspark.android.beans;

import java.util.ArrayList;
import java.util.List;

/** A group as the menus show it: its id, name, the address of its items and whether it asks the password. */
public class Group {
    public int id;
    public String name;
    public String url;
    public boolean restrictedAccess;
    public List<ChannelBean> channnels = new ArrayList<>();
}

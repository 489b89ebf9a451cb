package org.bitspark.android.beans;

import java.util.HashSet;

/** A top-level VOD row: its id, kind, name and the ids of the groups under it. */
public class GroupL1 {
    public int id;
    public int type;
    public String name;
    public HashSet<Integer> groups = new HashSet<>();
}

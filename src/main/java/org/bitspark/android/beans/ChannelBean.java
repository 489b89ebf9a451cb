/*
 * Holds one catalog entry read from the service's JSON. parse builds a ChannelBean with its name,
 * optional logo, sources and tags, and parseList does that for each element of a list answer's
 * "channels" array. The nested beans carry the parts, and TagsBean.parse reads each tag. The
 * season methods pass the bean to EpisodeLabels372 and return its result. BackupStore writes
 * favorites back in the same field shape, so parse is also what reads a saved snapshot.
 */
package org.bitspark.android.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A channel or VOD item as the service lists it: its name, logo, sources and the groups (tags) it is in. */
public class ChannelBean {

    /**
     * Read from the required "id" and exposed as getChid/setChid rather than getId.
     */
    private int id;
    private NameBean name;
    private LogoBean logo;
    private int level;
    /**
     * Both lists start empty and parse only appends to them, so after parse they are non-null even
     * when the JSON has no "sources" or "tags" array; the getters hand out these live lists.
     */
    private List<SourcesBean> sources = new ArrayList<>();
    private List<TagsBean> tags = new ArrayList<>();

    public int getChid() { return id; }
    public void setChid(int id) { this.id = id; }
    /** Above 0 for an entry that holds other entries rather than playing itself. */
    public int getLevel() { return level; }
    public NameBean getName() { return name; }
    public void setName(NameBean name) { this.name = name; }
    public LogoBean getLogo() { return logo; }
    public void setLogo(LogoBean logo) { this.logo = logo; }
    public List<SourcesBean> getSources() { return sources; }
    public void setSources(List<SourcesBean> sources) { this.sources = sources; }
    public List<TagsBean> getTags() { return tags; }

    public static class LogoBean {
        private ImageBean image;

        public ImageBean getImage() { return image; }
        public void setImage(ImageBean image) { this.image = image; }

        /** The poster's addresses, large and small. */
        public static class ImageBean {
            private String big, small;

            public String getBig() { return big; }
            public void setBig(String big) { this.big = big; }
            public String getSmall() { return small; }
            public void setSmall(String small) { this.small = small; }
        }
    }

    /** One playable source of the item. */
    public static class SourcesBean {
        private int id;
        private String name;
        private String subTitle;
        /**
         * address is the one source field parse requires; id, name, subTitle and restrictedAccess
         * fall back to 0, "" or false when absent.
         */
        private String address;
        private boolean restrictedAccess;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public String getSubTitle() { return subTitle; }
        public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public boolean isRestrictedAccess() { return restrictedAccess; }
    }

    /** A group that holds the item; url lists the group's items. */
    public static class TagsBean {
        private int id;
        private NameBean name;
        /**
         * Public and read with optString, so it is "" rather than null when the tag has no "url".
         */
        public String url;
        private boolean restrictedAccess;

        public int getId() { return id; }
        public NameBean getName() { return name; }
        public boolean isRestrictedAccess() { return restrictedAccess; }

        /** A group's name in the service's default language. */
        public static class NameBean extends ChannelBean.NameBean {
        }

        /**
         * Unlike a channel, a tag's "name" is an object whose "init" holds the text:
         * {"id":3,"name":{"init":"Kids"}} gives id 3 and name "Kids". A missing "id", "name" or
         * "init" throws JSONException.
         */
        public static TagsBean parse(JSONObject json) throws JSONException {
            TagsBean tag = new TagsBean();
            tag.id = json.getInt("id");
            tag.name = new NameBean();
            tag.name.init = json.getJSONObject("name").getString("init");
            tag.url = json.optString("url");
            tag.restrictedAccess = json.optBoolean("restrictedAccess");
            return tag;
        }
    }

    /** A name in the service's default language (init). */
    public static class NameBean {
        /**
         * Package-private so the parse methods in this file can set it directly.
         */
        String init;

        public String getInit() { return init; }
        public void setInit(String init) { this.init = init; }
    }

    /** The number of seasons that the sources' episode labels name (S01E02, 1x02...). */
    public int getSeasons() {
        // The count comes entirely from EpisodeLabels372; nothing is cached on the bean.
        return ott.vlc.EpisodeLabels372.count(this);
    }

    /** The sources of the season at that place (from 1), in episode order. */
    public List<SourcesBean> getSeasonSources(int season) {
        return ott.vlc.EpisodeLabels372.page(this, season);
    }

    /**
     * Reads one entry; any required field that is missing makes the whole entry fail with
     * JSONException.
     */
    public static ChannelBean parse(JSONObject json) throws JSONException {
        ChannelBean bean = new ChannelBean();
        bean.id = json.getInt("id");
        // optInt gives 0 when "level" is absent, so such an entry counts as one that plays itself.
        bean.level = json.optInt("level");
        bean.name = new NameBean();
        // Here "name" is a plain string, not the {"init": ...} object that a tag uses.
        bean.name.init = json.getString("name");
        // Without "logo" the bean's logo stays null, and a logo without "image" keeps a null
        // image, so readers check both (BackupStore does).
        JSONObject logo = json.optJSONObject("logo");
        if (logo != null) {
            bean.logo = new LogoBean();
            JSONObject image = logo.optJSONObject("image");
            if (image != null) {
                bean.logo.image = new LogoBean.ImageBean();
                // optString makes a missing address "" rather than null.
                bean.logo.image.big = image.optString("big");
                bean.logo.image.small = image.optString("small");
            }
        }
        JSONArray sources = json.optJSONArray("sources");
        // The null check sits in the loop condition, so a missing "sources" array just leaves the
        // list empty.
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject s = sources.getJSONObject(i);
            SourcesBean source = new SourcesBean();
            source.id = s.optInt("id");
            source.name = s.optString("name");
            source.subTitle = s.optString("subTitle");
            // getString makes "address" required: one source without it fails the whole entry.
            source.address = s.getString("address");
            source.restrictedAccess = s.optBoolean("restrictedAccess");
            bean.sources.add(source);
        }
        JSONArray tags = json.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            // A tag that TagsBean.parse cannot read also fails the whole entry.
            bean.tags.add(TagsBean.parse(tags.getJSONObject(i)));
        }
        return bean;
    }

    /** The items of a list answer: {"channels": [...]}. */
    public static List<ChannelBean> parseList(String body) throws JSONException {
        // The body must be a JSON object holding a "channels" array, or JSONException is thrown.
        // Entries keep the array's order, and one unreadable entry fails the whole list.
        JSONArray array = new JSONObject(body).getJSONArray("channels");
        List<ChannelBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parse(array.getJSONObject(i)));
        }
        return list;
    }
}

/*
 * Flags Portuguese content and filters it out of lists. Channel beans are checked by their name
 * and tag names, and JSON rows by their title, folder and language text.
 */
package ott.vlc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bitspark.android.beans.ChannelBean;
import org.json.JSONObject;

public final class OnePT {
    /**
     * Matches, case-insensitively, a whole token "pt", "pt-pt", "pt_br", "pt br", "portugues",
     * "português", "portuguesa" or "portuguese", bounded by text edges or by characters that are
     * neither letters nor digits. So "PT-BR" matches, while "opt" or "ptv" do not.
     */
    private static final Pattern RULE = Pattern.compile("(?isu).*(?:^|[^\\p{L}\\p{N}])(?:pt(?:[-_ ](?:pt|br))?|portugu[eê]s(?:a)?|portuguese)(?:$|[^\\p{L}\\p{N}]).*");
    public static boolean marked(String value) { return value != null && (RULE.matcher(value).matches() || value.contains("🇵🇹")); }
    /**
     * True if the channel's own name or any tag's name is marked. Anything that is not a
     * ChannelBean is never flagged.
     */
    public static boolean channel(Object value) { if (!(value instanceof ChannelBean)) return false; ChannelBean channel = (ChannelBean)value; ChannelBean.NameBean name = channel.getName(); if (name != null && marked(name.getInit())) return true; List<ChannelBean.TagsBean> tags = channel.getTags(); if (tags != null) for (Object tag : tags) if (tag instanceof ChannelBean.TagsBean) { ChannelBean.TagsBean.NameBean tagged = ((ChannelBean.TagsBean)tag).getName(); if (tagged != null && marked(tagged.getInit())) return true; } return false; }
    public static boolean json(JSONObject row) { return row != null && (marked(row.optString("title")) || marked(row.optString("folder")) || marked(row.optString("language"))); }
    /**
     * Returns a new list without the marked channels, keeping every other element. A null input
     * comes back as null.
     */
    public static List list(List input) { if (input == null) return input; ArrayList output = new ArrayList(); for (Object value : input) if (!channel(value)) output.add(value); return output; }
    /**
     * Removes only JSONObject rows that are marked; all other elements pass through unchanged.
     */
    public static ArrayList news(ArrayList input) { if (input == null) return input; ArrayList output = new ArrayList(); for (Object value : input) if (!(value instanceof JSONObject) || !json((JSONObject)value)) output.add(value); return output; }
}

/*
 * Parses season and episode numbers from source subtitles and uses them to split a channel's
 * sources into season tabs. Each public call rebuilds the season map from the bean through groups,
 * so count, page and tab agree only when given the same bean. Tabs are 1-based positions in
 * ascending season order. Sources whose titles do not parse are collected under Integer.MAX_VALUE,
 * so that group is always the last tab. As a Comparator the class orders the sources of one season
 * by episode number.
 */
package ott.vlc;

import androidx.recyclerview.widget.RecyclerView;

import com.one.digital.app.R;

import channel.ChannelHolderData;
import channel.ChannelViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bitspark.android.beans.ChannelBean;

public final class EpisodeLabels372 implements Comparator {
    /**
     * Matches named forms such as "S02E05", "T2C5" or "temporada 2 episodio 5". Group 1 is the
     * season (up to 3 digits) and group 2 is the episode (up to 4 digits, not followed by another
     * digit).
     */
    private static final Pattern NAMED = Pattern.compile("(?iu)(?:s|t|temporada[\\s._-]*)([0-9]{1,3})[\\s._:-]*(?:episodio[\\s._-]*|episode[\\s._-]*|cap[i\u00ed]tulo[\\s._-]*|e|c)([0-9]{1,4})(?![0-9])");
    /**
     * Fallback form such as "2x05" (or with ×), not embedded in a longer number. The season is
     * limited to 2 digits here.
     */
    private static final Pattern CROSS = Pattern.compile("(?i)(?<![0-9])([0-9]{1,2})\\s*[x×]\\s*([0-9]{1,4})(?![0-9])");

    public static String canonical(String raw) {
        // "S02E05" gives "2:5"; text with neither pattern is passed to Rules134.episode instead.
        int[] key = parse(raw);
        return key == null ? Rules134.episode(raw) : key[0] + ":" + key[1];
    }

    public static int count(ChannelBean bean) {
        TreeMap<Integer, ArrayList<ChannelBean.SourcesBean>> groups = groups(bean);
        int count = groups.size();
        // A single group holding only unparsed titles reports 0 tabs rather than 1.
        return count == 1 && groups.containsKey(Integer.MAX_VALUE) ? 0 : count;
    }

    public static String format(String raw, String fallback) {
        int[] key = parse(raw);
        // Zero-pads to two digits, so "2x5" becomes "S02E05"; wider numbers print in full, e.g.
        // "S01E123".
        return key == null ? fallback : String.format(Locale.ROOT, "S%02dE%02d", key[0], key[1]);
    }

    // Groups sources by season; titles without a season go under Integer.MAX_VALUE.
    private static TreeMap<Integer, ArrayList<ChannelBean.SourcesBean>> groups(ChannelBean bean) {
        TreeMap<Integer, ArrayList<ChannelBean.SourcesBean>> groups = new TreeMap<>();
        if (bean == null) {
            return groups;
        }
        List<ChannelBean.SourcesBean> sources = bean.getSources();
        if (sources == null) {
            return groups;
        }
        for (Object source : sources) {
            if (source instanceof ChannelBean.SourcesBean) {
                ChannelBean.SourcesBean item = (ChannelBean.SourcesBean) source;
                int[] key = parse(item.getSubTitle());
                Integer season = key == null ? Integer.MAX_VALUE : key[0];
                ArrayList<ChannelBean.SourcesBean> list = groups.get(season);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(season, list);
                }
                list.add(item);
            }
        }
        return groups;
    }

    private static Integer keyAt(TreeMap<Integer, ArrayList<ChannelBean.SourcesBean>> groups, int tab) {
        // tab is 1-based. For seasons {1, 3, MAX_VALUE}, tab 2 returns 3 and tab 3 returns
        // MAX_VALUE, while 0 or 4 return null.
        if (tab <= 0 || tab > groups.size()) {
            return null;
        }
        int index = 0;
        for (Integer key : groups.keySet()) {
            index++;
            if (index == tab) {
                return key;
            }
        }
        return null;
    }

    public static List<ChannelBean.SourcesBean> page(ChannelBean bean, int tab) {
        TreeMap<Integer, ArrayList<ChannelBean.SourcesBean>> groups = groups(bean);
        Integer key = keyAt(groups, tab);
        List<ChannelBean.SourcesBean> list = key == null ? null : groups.get(key);
        if (list == null) {
            return new ArrayList<>();
        }
        // The unparsed group keeps the bean's order. Parsed seasons are sorted in place, and since
        // Collections.sort is stable, equal episode numbers keep their input order.
        if (key != Integer.MAX_VALUE) {
            Collections.sort(list, new EpisodeLabels372());
        }
        return list;
    }

    private static int[] parse(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            Matcher matcher = NAMED.matcher(raw);
            // The named pattern is tried first, so a title containing both forms takes its numbers
            // from the named match.
            if (!matcher.find()) {
                matcher = CROSS.matcher(raw);
                if (!matcher.find()) {
                    return null;
                }
            }
            int season = Integer.parseInt(matcher.group(1));
            int episode = Integer.parseInt(matcher.group(2));
            return new int[]{season, episode};
        } catch (Exception exc) {
            return null;
        }
    }

    public static String tab(RecyclerView.ViewHolder holder, int tab, String fallback) {
        if (!(holder instanceof ChannelViewHolder) || ((ChannelViewHolder) holder).entry == null) {
            return fallback;
        }
        ChannelHolderData.ChannelEntry entry = ((ChannelViewHolder) holder).entry;
        Integer key = keyAt(groups(entry.bean), tab);
        if (key == null) {
            return fallback;
        }
        // The unparsed group gets fixed text, whatever fallback was passed.
        if (key == Integer.MAX_VALUE) {
            return "Otros capítulos";
        }
        // When the season number equals the tab position (seasons 1, 2, 3 on tabs 1, 2, 3), the
        // caller's fallback is kept. Otherwise, for example tab 2 holding season 3, the label is
        // the Season string plus " 3".
        if (key == tab) {
            return fallback;
        }
        return entry.context.getString(R.string.Season) + " " + key;
    }

    @Override
    public int compare(Object left, Object right) {
        ChannelBean.SourcesBean leftItem = (ChannelBean.SourcesBean) left;
        ChannelBean.SourcesBean rightItem = (ChannelBean.SourcesBean) right;
        int[] leftKey = parse(leftItem.getSubTitle());
        int[] rightKey = parse(rightItem.getSubTitle());
        // Only episode numbers are compared, so season is ignored. A source without a parsed key
        // compares equal to everything.
        return (leftKey == null || rightKey == null) ? 0 : leftKey[1] - rightKey[1];
    }
}

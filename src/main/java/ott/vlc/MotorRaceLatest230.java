package ott.vlc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import org.bitspark.android.PlaybackTypes;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

import strings.StringLookup;

import data.ChannelCatalog;

public final class MotorRaceLatest230 implements Runnable {
    private final Activity activity;
    private final String sport;

    public MotorRaceLatest230(Activity activity, String sport) {
        this.activity = activity;
        this.sport = sport;
    }

    private static ChannelBean bestChannel(List channels) {
        ChannelBean result = null;
        int resultId = -1;
        for (Object item : channels) {
            if (!(item instanceof ChannelBean)) continue;
            ChannelBean channel = (ChannelBean) item;
            ChannelBean.SourcesBean source = bestSource(channel);
            if (source == null) continue;
            int sourceId = source.getId();
            if (result == null || sourceId > resultId) {
                result = channel;
                resultId = sourceId;
            }
        }
        return result;
    }

    public static ChannelBean.SourcesBean bestSource(ChannelBean channel) {
        List<ChannelBean.SourcesBean> sources = channel.getSources();
        if (sources == null || sources.isEmpty()) return null;

        ChannelBean.SourcesBean result = null;
        int resultId = -1;
        for (ChannelBean.SourcesBean source : sources) {
            int id = source.getId();
            if (result == null || id > resultId) {
                result = source;
                resultId = id;
            }
        }
        return result;
    }

    private boolean channelHasMatchingTag(ChannelBean channel) {
        List<ChannelBean.TagsBean> tags = channel.getTags();
        if (tags == null) return false;
        for (Object item : tags) {
            if (!(item instanceof ChannelBean.TagsBean)) continue;
            ChannelBean.TagsBean tag = (ChannelBean.TagsBean) item;
            ChannelBean.TagsBean.NameBean name = tag.getName();
            if (name != null && match(name.getInit(), sport)) return true;
        }
        return false;
    }

    private ChannelBean findChannel() {
        String request = sport;

        // 1) Por nombre del propio canal.
        List<ChannelBean> known = ChannelCatalog.channels;
        if (known != null) {
            for (ChannelBean item : known) {
                ChannelBean.NameBean name = item.getName();
                if (name == null) continue;
                if (match(name.getInit(), request) && bestSource(item) != null) return item;
            }
        }

        // 2) Por etiqueta: gana el canal cuya mejor fuente tiene el id más alto.
        List<ChannelBean> tagged = ChannelCatalog.channels;
        if (tagged != null) {
            ChannelBean result = null;
            int resultId = -1;
            for (Object item : tagged) {
                if (!(item instanceof ChannelBean)) continue;
                ChannelBean channel = (ChannelBean) item;
                if (!channelHasMatchingTag(channel)) continue;

                ChannelBean.SourcesBean source = bestSource(channel);
                if (source == null) continue;
                int sourceId = source.getId();
                if (result == null || sourceId > resultId) {
                    result = channel;
                    resultId = sourceId;
                }
            }
            if (result != null) return result;
        }

        // 3) Por nombre del grupo.
        HashMap<Integer, Group> groups = ChannelCatalog.groups;
        if (groups != null) {
            for (Group group : groups.values()) {
                if (!match(group.name, request) || group.channnels == null) continue;
                ChannelBean result = bestChannel(group.channnels);
                if (result != null) return result;
            }
        }
        return null;
    }

    public static boolean match(String name, String sport) {
        String current = normalized(name);
        if ("".equals(sport)) {
            return current.contains("formula12026") ||
                    current.startsWith("formula1") && current.contains("2026");
        }
        return current.contains("motogp") &&
                (current.contains("26") || current.contains("2026"));
    }

    private static String normalized(String value) {
        return Cinema139.clean(value == null ? "" : value);
    }

    private void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void play(ChannelBean channel, ChannelBean.SourcesBean source) {
        Handler player = Spark.playerHandler;
        if (player == null) {
            showMessage("El capítulo aún no está disponible.");
            return;
        }

        String address = source.getAddress();
        if (address == null || address.length() <= 0) {
            showMessage("El capítulo aún no está disponible.");
            return;
        }

        ChannelBean.NameBean channelName = channel.getName();
        if (channelName == null) {
            showMessage("El capítulo aún no está disponible.");
            return;
        }
        String initializeChannel = channelName.getInit();
        if (initializeChannel == null) {
            showMessage("El capítulo aún no está disponible.");
            return;
        }

        // Arma MotorReturn236 y cierra el panel antes de enviar el mensaje 80 al reproductor.
        MotorReturn236.arm();
        MotorIntegrated.hide();

        Message message = new Message();
        message.what = 80;
        Bundle bundle = new Bundle();
        bundle.putString(StringLookup.resolve(""), address);
        bundle.putInt(StringLookup.resolve(""), channel.getChid());
        bundle.putString(StringLookup.resolve(""), initializeChannel);
        bundle.putString(StringLookup.resolve(""), String.valueOf(source.getId()));
        bundle.putString(StringLookup.resolve(""), source.getSubTitle());
        bundle.putString(StringLookup.resolve(""), PlaybackTypes.FocusSource.PANEL.name());
        bundle.putString(StringLookup.resolve(""),
                (!address.startsWith(StringLookup.resolve(""))
                        && !address.startsWith(StringLookup.resolve(""))
                        ? PlaybackTypes.SourceKind.PLAIN : PlaybackTypes.SourceKind.SPECIAL)
                        .name());
        message.setData(bundle);
        player.sendMessage(message);
    }

    @Override
    public void run() {
        if (!"".equals(sport) && !"motogp".equals(sport)) return;

        ChannelBean channel = findChannel();
        if (channel != null) {
            ChannelBean.SourcesBean source = bestSource(channel);
            if (source != null) {
                play(channel, source);
                return;
            }
        }

        List<ChannelBean> catalogue = ChannelCatalog.channels;
        if (catalogue == null || catalogue.isEmpty()) {
            showMessage("Cine y Series todavía está cargando su catálogo. Inténtalo de nuevo.");
        } else {
            showMessage("No se encontró contenido para esa carpeta en el catálogo de Cine y Series.");
        }
    }
}

/*
 * Offers a panel action that reopens a series sheet for a saved progress entry. add registers the
 * action only when Rules134.episode gives a non-empty result for the entry. run rejects entries
 * from another scope and restores the stored channel and its poster. It fills in any missing name,
 * logo or image beans, then builds a detached ChannelAdapter holder and fires its ChannelClick, so
 * the adapter's own code opens the sheet and publishes it in
 * ChannelHolderData.ChannelEntry.dialog. On success the sheet is marked for return on back, moved
 * to the saved chapter, and the panel closes; any failure shows a toast instead.
 */
package ott.vlc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import channel.ChannelHolderData;

import java.util.Collections;

import org.bitspark.android.beans.ChannelBean;

import adapters.ChannelAdapter;
import adapters.ChannelClick;

final class SeriesDetails implements Runnable {
    private final Panels panel;
    private final Activity host;
    private final Progress item;

    SeriesDetails(Panels panel, Activity host, Progress item) {
        this.panel = panel;
        this.host = host;
        this.item = item;
    }

    static void add(Panels p, Activity h, Progress m) {
        // The label is fixed text; the runnable keeps the panel, activity and entry it needs
        // later.
        if (!Rules134.episode(m.episode).isEmpty())
            p.add("Ver ficha de la serie", new SeriesDetails(p, h, m));
    }

    @Override
    public void run() {
        Activity activity = host;
        Progress memory = item;
        try {
            // Thrown errors here and below all end in the catch block, which shows the toast and
            // leaves the panel open.
            if (!Rules134.sameScope(Resume.scope(), memory.scope))
                throw new IllegalStateException("Series outside current scope");
            int id = memory.chid;
            /* Recupera la ficha guardada antes de montar sus vistas. */
            ContinueCatalog.restore(activity, id);
            // Beans are looked up by channel id after restore; a missing entry or an empty source
            // list aborts.
            ChannelBean channel = (ChannelBean) Next134.beans.get(id);
            if (channel == null || channel.getSources() == null || channel.getSources().isEmpty())
                throw new IllegalStateException("Series sheet without data");
            // The name, logo and image beans are created when absent, so restorePoster below
            // always receives a non-null image bean.
            if (channel.getName() == null) {
                ChannelBean.NameBean n = new ChannelBean.NameBean();
                n.setInit(memory.name);
                channel.setName(n);
            }
            ChannelBean.LogoBean l = channel.getLogo();
            if (l == null) {
                l = new ChannelBean.LogoBean();
                channel.setLogo(l);
            }
            ChannelBean.LogoBean.ImageBean g = l.getImage();
            if (g == null) {
                g = new ChannelBean.LogoBean.ImageBean();
                l.setImage(g);
            }
            ContinueCatalog.restorePoster(activity, memory.chid, g);
            // A one-item adapter over this channel; -10 is passed through unchanged.
            ChannelAdapter a = new ChannelAdapter(Collections.singletonList(channel), activity, -10);
            // The holder is inflated against a throwaway FrameLayout with view type 0; its
            // itemView is never attached and only serves as the click source.
            RecyclerView.ViewHolder raw = a.onCreateViewHolder(new FrameLayout(activity), 0);
            View view = raw.itemView;
            ChannelAdapter.ChannelHolder h = (ChannelAdapter.ChannelHolder) raw;
            ChannelClick click = new ChannelClick(a, h, memory.name, channel);
            /* Olvida una ficha anterior ya cerrada. */
            Dialog stale = ChannelHolderData.ChannelEntry.dialog;
            // Clearing a reference to a dialog that is no longer showing keeps the check after the
            // click from accepting it as the newly opened sheet.
            if (stale != null && !stale.isShowing())
                ChannelHolderData.ChannelEntry.dialog = null;
            click.onClick(view);
            // The click is expected to leave the opened sheet in this static field; null or hidden
            // counts as failure.
            Dialog nested = ChannelHolderData.ChannelEntry.dialog;
            if (nested == null || !nested.isShowing())
                throw new IllegalStateException("Series sheet did not open");
            /* Al cerrarse, la ficha devuelve el foco a la pantalla principal. */
            ShelfSeriesReturn.mark(activity, nested);
            SeriesNav371.open(nested, memory, channel);
            panel.dialog.dismiss();
        } catch (Exception | LinkageError e) {
            Toast.makeText(activity,
                    "Abre la serie una vez desde Cine y series para cargar su ficha.",
                    Toast.LENGTH_LONG).show();
        }
    }
}

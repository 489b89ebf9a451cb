package channel;

import android.app.Dialog;
import android.content.Context;

import org.bitspark.android.beans.ChannelBean;

/** What a series sheet's views hold: the series and the screen, and the sheet that shows now. */
public final class ChannelHolderData {
    private ChannelHolderData() {}

    public static final class ChannelEntry {
        /** The series sheet that opened last. */
        public static Dialog dialog;

        public final ChannelBean bean;
        public final Context context;

        public ChannelEntry(ChannelBean bean, Context context) {
            this.bean = bean;
            this.context = context;
        }
    }
}

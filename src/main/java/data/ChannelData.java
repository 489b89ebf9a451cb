package data;

/** The service's groups under the name SettingsFragment uses; see {@link v5.ChannelData}. */
public class ChannelData extends v5.ChannelData {
}

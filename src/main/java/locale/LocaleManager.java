package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import org.bitspark.android.Spark;

import prefs.DebugFlags;

/** The app's language: the one the user chose (kept in the preferences), or the system's. */
public class LocaleManager {

    private static final LocaleManager INSTANCE = new LocaleManager();

    public final Store localeStore = new Store();
    public final Updater localeUpdater = new Updater();

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public static class Store {
        static final String FOLLOW_SYSTEM = "locale_follow_system";
        static final String LANGUAGE = "locale_language";

        public boolean followsSystem() {
            return DebugFlags.getBoolean(FOLLOW_SYSTEM, true);
        }

        public void setFollowSystem(boolean follow) {
            DebugFlags.putBoolean(FOLLOW_SYSTEM, follow);
        }

        public Locale getLocale() {
            return followsSystem() ? Locale.getDefault() : new Locale(DebugFlags.getString(LANGUAGE, ""));
        }

        public void saveLocale(Locale locale) {
            DebugFlags.putString(LANGUAGE, locale.getLanguage());
        }
    }

    public class Updater {

        /** Makes the language the app's and restarts it, so that its screens show their texts in it. */
        public void applyLocale(Context context, Locale locale) {
            Locale.setDefault(locale);
            context.getResources().updateConfiguration(configuration(context, locale), context.getResources().getDisplayMetrics());
            Spark.restart();
        }

        /** The context with the chosen language, or the same context while the app follows the system. */
        public Context wrap(Context base) {
            return localeStore.followsSystem() ? base : base.createConfigurationContext(configuration(base, localeStore.getLocale()));
        }

        private Configuration configuration(Context context, Locale locale) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            return config;
        }
    }
}

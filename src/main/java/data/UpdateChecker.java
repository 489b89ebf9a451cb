package data;

import org.bitspark.android.Spark;

import ott.vlc.AppUpdates;

/** Asks the update service for a newer app over the home screen; a manual check reports even when there is none. */
public class UpdateChecker {

    public void check(String reason) {
        Spark host = Spark.current;
        if (host != null) {
            AppUpdates.check(host, Spark.manualUpdateCheck);
        }
        Spark.manualUpdateCheck = false;
    }
}

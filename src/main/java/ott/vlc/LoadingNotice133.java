package ott.vlc;

import android.view.View;
import android.widget.ProgressBar;

import com.one.digital.app.R;

import org.bitspark.android.Spark;

/** A list that could not load: the loading ring goes and the user is told. */
public final class LoadingNotice133 {
    public static void failed(ProgressBar progress) {
        if (progress != null) progress.setVisibility(View.GONE);
        Spark.showToastRes(R.string.server_err);
    }
}

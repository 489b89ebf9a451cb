// Stand-in for an image loader's entry point, which the app names by its shrunk name (w0.e_2):
// e(context) gives the loader, c(url) a request for that image (see w0.b_2).
package w0;

import android.content.Context;

public final class e_2 {
    final Context context;

    private e_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static e_2 e(Context context) {
        return new e_2(context);
    }

    public b_2 c(String url) {
        return new b_2(url);
    }
}

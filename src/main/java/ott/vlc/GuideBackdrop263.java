/*
 * Picks a background bitmap for the sports guide from bundled assets and hands it to GuideTop267,
 * then issues GuideRemote305.request with the same guide. The bitmap is chosen by a scene key from
 * AssetRules, built from sport, event and competition. If that key is empty, keywords in the sport
 * name choose the asset, and the last resort is a crop of a reference image or a solid block.
 * Static fields pair views with the backgrounds they had before, so reset can restore them. apply
 * calls reset first, so anything left by an earlier guide is undone before the new art goes in.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fondo de la guía elegido según el deporte, el evento y la competición.
 */
public final class GuideBackdrop263 {
    /**
     * Each view field is paired with an "Original" field holding its earlier background; reset
     * restores every non-null view from its pair and then clears both.
     */
    private static View bar;
    private static View guideShell;
    private static Drawable barOriginal;
    private static View parent;
    private static View guideRoot;
    private static Drawable guideShellOriginal;

    private static Drawable parentOriginal;

    private static Drawable guideRootOriginal;

    public static void apply(Sports144.Ui ui, JSONObject guide) {
        try {
            // Resetting first restores backgrounds left by a previous call and clears GuideTop267,
            // so repeated calls do not stack state.
            reset();
            Activity activity = ui.activity;
            String sport = guide.optString("sport");
            // An empty scene means AssetRules matched nothing, which sends control to the keyword
            // checks on the sport name below.
            String scene = AssetRules.scene(sport, guide.optString("event"), guide.optString("competition"));

            Bitmap source;

            InputStream input;

            if (!scene.isEmpty()) {

                // Only the f1 and motogp scenes use dedicated JPEG assets; any other key k opens
                // sport-scenes/k.webp, and a missing file throws into the catch below.
                if (scene.equals("f1")) {

                    input = activity.getAssets().open("sports/ott192-f1.jpg");

                } else {

                    if (scene.equals("motogp")) {

                        input = activity.getAssets().open("sports/ott192-motogp.jpg");

                    } else {

                        input = activity.getAssets().open("sport-scenes/" + scene + ".webp");
                    }

                }

                // decodeStream returns null for undecodable bytes, which the null check further
                // down replaces with the fallback art.
                source = BitmapFactory.decodeStream(input);

                input.close();

            } else {

                // Locale.ROOT keeps the lower-casing independent of the device language; for
                // example "Baloncesto" becomes "baloncesto", which contains "balonc".
                String rule = sport.toLowerCase(Locale.ROOT);

                // The checks run in order basketball, tennis, football, so a name matching more
                // than one goes to the first match.
                if (rule.contains("balonc") || rule.contains("basket")) {

                    input = activity.getAssets().open("sport-scenes/basketball.webp");

                } else {

                    if (rule.contains("tenis") || rule.contains("tennis")) {

                        input = activity.getAssets().open("sport-scenes/tennis.webp");

                    } else {

                        if (rule.contains("fut")

                                || rule.contains("football")

                                || rule.contains("soccer")) {

                            input = activity.getAssets().open("sport-scenes/football.webp");

                        } else {

                            // When no keyword matches, the fallback bitmap is used directly and
                            // the method returns early. There is no stream to decode, so the shell
                            // capture, top apply and remote request are repeated here.
                            source = fallback(activity, sport);

                            guideShell = ui.shell;
                            guideShellOriginal = guideShell.getBackground();

                            GuideTop267.apply(ui, source);

                            GuideRemote305.request(ui, guide);

                            return;
                        }
                    }
                }

                source = BitmapFactory.decodeStream(input);

                input.close();
            }

            if (source == null) {

                source = fallback(activity, sport);
            }

            // The shell's current background is saved before GuideTop267 applies the art, so that
            // reset can put it back.
            guideShell = ui.shell;

            guideShellOriginal = guideShell.getBackground();

            GuideTop267.apply(ui, source);

            GuideRemote305.request(ui, guide);

        } catch (Exception error) {

            // A failure anywhere in apply, such as a missing asset or an I/O error, is recorded as
            // a diagnostic event, and reset undoes whatever was applied partway.
            Diagnostics134.event("GUIDE_TOP266_FALLBACK");

            reset();
        }

    }

    /**
     * Crops a region of guide-large/reference.png using fractions of a 1672×941 layout, so the
     * crop follows the decoded size. On a 1672×941 image the default crop spans x 715–1045 and y
     * 216–401, which is 330×185 px. On an 836-wide image the left edge becomes 715*836/1672 = 357
     * after integer division. If decoding fails or any step throws, the method returns a 16×16
     * solid bitmap instead.
     */
    private static Bitmap fallback(Context context, String sport) {

        try {
            InputStream input = context.getAssets().open("guide-large/reference.png");
            Bitmap source = BitmapFactory.decodeStream(input);
            input.close();
            if (source != null) {
                int width = source.getWidth(), height = source.getHeight();
                int left = width * 715 / 1672;
                int top = height * 216 / 941, right = width * 1045 / 1672, bottom = height * 401 / 941;
                // Swimming names ("nataci", "swim") use another region; on a 1672×941 image it
                // spans x 33–560 and y 533–720, which is 527×187 px.
                if (sport.toLowerCase(Locale.ROOT).contains("nataci") || sport.toLowerCase(Locale.ROOT).contains("swim")) {
                    left = width * 33 / 1672;
                    top = height * 533 / 941;
                    right = width * 560 / 1672;
                    bottom = height * 720 / 941;
                }
                // Math.max(1, …) keeps the width and height at least 1, which createBitmap
                // requires, even when a tiny source makes the scaled edges coincide.
                return Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
            }
        } catch (Exception ignored) {
        }

        // The opaque dark 16×16 block is returned whenever the reference crop cannot be produced.
        Bitmap block = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);

        block.eraseColor(0xff061b29);

        return block;
    }

    /**
     * Restores each remembered view's background, clears GuideTop267, then drops every reference.
     * A second call finds all fields null and only clears GuideTop267 again.
     */
    public static void reset() {
        if (bar != null) {
            bar.setBackground(barOriginal);
        }

        if (parent != null) {
            parent.setBackground(parentOriginal);
        }

        if (guideShell != null) {
            guideShell.setBackground(guideShellOriginal);
        }

        if (guideRoot != null) {
            guideRoot.setBackground(guideRootOriginal);
        }

        GuideTop267.clear();
        bar = null;
        barOriginal = null;
        parent = null;
        parentOriginal = null;
        guideRoot = null;
        guideRootOriginal = null;
        guideShell = null;
        guideShellOriginal = null;
    }

    /**
     * Layers the bitmap, pinned to the top and stretched horizontally, beneath a translucent dark
     * ColorDrawable that tints it.
     */
    private static Drawable themed(Context context, Bitmap source) {
        BitmapDrawable art = new BitmapDrawable(context.getResources(), source);

        art.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);

        Drawable[] layers = {art, new ColorDrawable(0x780b1015)};

        return new LayerDrawable(layers);
    }

}

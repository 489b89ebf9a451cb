/*
 * Full-screen translucent loading overlay that starts GONE. A centred rounded card holds an
 * indeterminate spinner, a fixed brand label, a title and a detail line. Every size is given in
 * 1920×1080 design units and converted by px through one shared scale factor.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Capa de carga con una tarjeta centrada, un indicador y dos textos. */
public final class GuideLoading149 extends FrameLayout {

    final float scale;

    public GuideLoading149(Context context, String title, String detail) {

        super(context);

        // Taking the smaller ratio keeps the layout inside both dimensions; for example, 1280×1080
        // gives min(0.667, 1) = 0.667.
        scale = Math.min(
                context.getResources().getDisplayMetrics().widthPixels / 1920f,
                context.getResources().getDisplayMetrics().heightPixels / 1080f
        );

        setBackgroundColor(0xd9090b0c);
        // Being clickable absorbs touches so views underneath don't receive them, and
        // FOCUS_BLOCK_DESCENDANTS keeps D-pad focus off the card.
        setClickable(true);
        setFocusable(false);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Title and detail are joined into one description for accessibility services.
        setContentDescription(title + " " + detail);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(px(40), px(32), px(40), px(36));

        GradientDrawable fill = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{0xff102a3b, 0xff081b2a}
        );
        fill.setCornerRadius(px(26));
        fill.setStroke(px(1), 0xff2a5c78);
        card.setBackground(fill);
        // The card is 680 design px wide, capped at the screen width minus 64 design px; at scale
        // 0.5 on a 960 px screen this is min(960 − 32, 340) = 340.
        addView(card, new LayoutParams(Math.min(context.getResources().getDisplayMetrics().widthPixels - px(64), px(680)), LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Mark mark = new Mark(context);
        card.addView(mark, new LinearLayout.LayoutParams(px(164), px(164)));

        TextView brand = text(context, "NOVA STREAM", 30, 0xff53d9ff);
        brand.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        brand.setPadding(0, px(12), 0, px(24));
        card.addView(brand);

        TextView heading = text(context, title, 34, 0xffe9f5fa);
        heading.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        card.addView(heading, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        TextView body = text(context, detail, 25, 0xffc7c8c9);
        body.setPadding(0, px(14), 0, 0);
        card.addView(body, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        setVisibility(GONE);
    }

    int px(float value) {

        // Rounds, then floors at 1, so thin values such as the 1 px stroke never vanish; 1 at
        // scale 0.4 rounds to 0 and becomes 1.
        return Math.max(1, Math.round(value * scale));
    }

    TextView text(Context context, String value, int size, int color) {

        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        // Pixel units apply the already-scaled design size directly, so the system font scale does
        // not enlarge it again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size));
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        return view;
    }

    static final class Mark extends ProgressBar {

        Mark(Context context) {
            // progressBarStyleLarge gives the large indeterminate spinner; the tint then recolours
            // its indeterminate drawable.
            super(context, null, android.R.attr.progressBarStyleLarge);

            setIndeterminate(true);
            setFocusable(false);
            setContentDescription("Cargando");
            setIndeterminateTintList(ColorStateList.valueOf(0xff53d9ff));
        }

    }

}

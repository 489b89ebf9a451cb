/*
 * Builds a dark, rounded, scrollable dialog with a title, a status line and a column of full-width
 * buttons, sized to the screen and scaled by ScreenTune. Callers add buttons through add(), which
 * records them in choices, and then call show(), passing the button that should take focus.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

final class Panels {
    final Dialog dialog;
    final LinearLayout body;
    final TextView status;
    final Context context;
    /**
     * Buttons in the order they were added.
     */
    final ArrayList<Button> choices = new ArrayList<Button>();

    /**
     * The body is placed inside a ScrollView so that a long list of choices can scroll once show()
     * caps the window height.
     */
    Panels(Context context, String title, String message) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(false);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(20), dp(16), dp(20), dp(16));
        GradientDrawable paper = new GradientDrawable();
        paper.setColor(0xFF102333);
        paper.setCornerRadius(dp(18));
        paper.setStroke(dp(1), 0xFF347593);
        body.setBackgroundDrawable(paper);
        scroll.addView(body, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        dialog.setContentView(scroll);
        TextView head = new TextView(context);
        Language.set(head, title);
        head.setTextColor(0xFFD6E8F1);
        head.setTextSize(21 * ScreenTune.dialogScale());
        head.setTypeface(null, android.graphics.Typeface.BOLD);
        head.setPadding(0,0,0,dp(8));
        body.addView(head, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        status = new TextView(context);
        Language.set(status, message);
        status.setTextColor(0xFFD6E8F1);
        status.setTextSize(14 * ScreenTune.dialogScale());
        status.setPadding(0,0,0,dp(12));
        body.addView(status, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }
    /**
     * Converts dp to pixels by truncation: at density 1.5, dp(1) gives 1 and dp(18) gives 27.
     */
    int dp(int value) { return (int)(value * context.getResources().getDisplayMetrics().density); }
    /**
     * Appends a button below the earlier ones and runs the action on click. The action itself must
     * dismiss the dialog if that is wanted.
     */
    Button add(String label, final Runnable action) {
        final Button button = new Button(context);
        Language.set(button, label);
        button.setAllCaps(false); button.setTextColor(0xFFD6E8F1); button.setTextSize(17 * ScreenTune.dialogScale()); button.setGravity(Gravity.CENTER); button.setMinHeight(0); button.setMinimumHeight(0); button.setMaxLines(2);
        button.setPadding(dp(10), dp(4), dp(10), dp(4));
        button.setFocusable(true);
        button.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { action.run(); }});
        // Repaints on focus changes, so remote or D-pad navigation shows which button is selected.
        button.setOnFocusChangeListener(new View.OnFocusChangeListener() { public void onFocusChange(View view, boolean hasFocus) { paint(button, hasFocus); }});
        paint(button, false);
        // The height never drops below 52 dp: a scale of 1.3 gives ceil(67.6) = 68 dp, and a scale
        // of 0.8 stays at 52 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, dp((int)Math.ceil(52 * Math.max(1f, ScreenTune.dialogScale()))));
        params.topMargin = dp(8);
        body.addView(button, params);
        choices.add(button);
        return button;
    }
    /**
     * A new background drawable on each call: a brighter 2 dp border when focused, 1 dp otherwise.
     */
    void paint(Button button, boolean focused) { GradientDrawable drawable = new GradientDrawable(); drawable.setColor(focused ? 0xFF413526 : 0xFF19374B); drawable.setCornerRadius(dp(10)); drawable.setStroke(dp(focused ? 2 : 1), focused ? 0xFF53D9FF : 0xFF453828); button.setBackgroundDrawable(drawable); }
    /**
     * Shows the dialog first, because the window attributes are changed on the window that show()
     * has set up.
     */
    void show(Button first) {
        dialog.show(); Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0)); window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); WindowManager.LayoutParams attrs = window.getAttributes(); attrs.dimAmount = 0.70f;
            // Width is the screen width minus 48 dp, held between 200 and 520 dp. At 1920 px and
            // density 2, 1920 - 96 = 1824 is capped to 1040 px.
            int target = Math.min(dp(520), Math.max(dp(200), context.getResources().getDisplayMetrics().widthPixels - dp(48))); attrs.width = target; attrs.height = WindowManager.LayoutParams.WRAP_CONTENT; window.setAttributes(attrs);
            int maxHeight = context.getResources().getDisplayMetrics().heightPixels - dp(40);
            // Measures the body at the chosen width with no height limit. Only when it is taller
            // than the screen minus 40 dp is the window fixed at that height, which leaves the
            // rest to the scroll view.
            body.measure(View.MeasureSpec.makeMeasureSpec(target, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (body.getMeasuredHeight() > maxHeight) window.setLayout(target, maxHeight);
        }
        if (first != null) first.requestFocus();
    }
}

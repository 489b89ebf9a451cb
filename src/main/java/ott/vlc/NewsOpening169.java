/*
 * Shows a modal loading dialog with a spinner ring and a Cancelar button while a page is starting
 * a title. The active State is stored as a tag on page.body under KEY, so finish and abandon can
 * reach it. The State records page.openTicket when made and polls every 250 ms, closing once the
 * page is no longer current, the activity finishes, or that start ends. A user cancel increments
 * openTicket, clears starting and sets a status message. The closed flag makes close, cancel and
 * the poll do nothing after the first close.
 */
package ott.vlc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NewsOpening169 {

    /**
     * View tag id under which the active State is kept on page.body.
     */
    static final int KEY = 2131718505;

    /**
     * Colours are packed ARGB ints, the form View and drawable setters take.
     */
    static final int BG = -15657962;
    static final int WHITE = -724243;
    static final int GOLD = -1589911;

    public static void start(News112.Page page) {

        // Any earlier dialog for this page is closed first, so at most one State is tagged at a
        // time.
        finish(page);

        if (!page.current() || !page.starting)
            return;

        State state = new State(page);

        // The tag is set before show, so close and the dismiss listener can check that it still
        // points at this State.
        page.body.setTag(KEY, state);

        try {
            state.show();
        } catch (RuntimeException error) {
            // If building or showing the dialog throws, close clears the tag and polling; the
            // error is not rethrown.
            state.close();
        }
    }

    /**
     * finish only closes the dialog and leaves openTicket and starting as they are.
     */
    public static void finish(News112.Page page) {

        Object value = page.body.getTag(KEY);

        if (value instanceof State)
            ((State) value).close();
    }

    public static void abandon(News112.Page page) {

        Object value = page.body.getTag(KEY);

        // abandon ends the start like a user cancel but sets no status text.
        if (value instanceof State)
            ((State) value).cancel(false);
    }

    static final class State implements Runnable {

        final News112.Page page;
        final Dialog dialog;
        /**
         * Holds the openTicket value at creation; cancel and run change page state only while
         * openTicket still equals it.
         */
        final int ticket;
        final float scale;

        boolean closed;

        State(News112.Page page) {
            this.page = page;

            ticket = page.openTicket;

            dialog = new Dialog(page.activity);

            // Scale is screen width relative to a 1920-pixel layout, never below 0.25; a
            // 1280-pixel-wide screen gives about 0.667.
            scale = Math.max(
                    0.25f,
                    page.activity.getResources().getDisplayMetrics().widthPixels / 1920f
            );
        }

        int px(float value) {
            // Scales a layout size, rounds it and keeps it at least 1; px(48) at scale 0.667 is
            // 32.
            return Math.max(1, Math.round(value * scale));
        }

        TextView text(String value, int size, int color) {

            TextView view = new TextView(page.activity);

            view.setText(value);
            view.setTextColor(color);
            // The size is in raw pixels, so text scales with screen width through px rather than
            // with the user font scale.
            view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    px(size)
            );
            view.setGravity(Gravity.CENTER);

            return view;
        }

        void show() {

            dialog.setOwnerActivity(page.activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The back key cancels the dialog, which reaches cancel(true) through the cancel
            // listener; touches outside are ignored.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            Activity a = page.activity;

            LinearLayout root = new LinearLayout(a);

            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);

            root.setPadding(
                    px(48),
                    px(36),
                    px(48),
                    px(30)
            );

            GradientDrawable panel = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            -14343394,
                            -16180438
                    }
            );

            panel.setCornerRadius(px(24));

            panel.setStroke(
                    px(1),
                    -14662564
            );

            root.setBackground(panel);

            LoadingRing176 ring =
                    new LoadingRing176(page.activity);

            root.addView(
                    ring,
                    new LinearLayout.LayoutParams(
                            px(64),
                            px(64)
                    )
            );

            TextView title =
                    text(
                            "Cargando contenido",
                            31,
                            -1444358
                    );

            title.setTypeface(
                    Typeface.DEFAULT,
                    Typeface.BOLD
            );

            title.setPadding(
                    0,
                    px(22),
                    0,
                    px(8)
            );

            root.addView(title);

            root.addView(
                    text(
                            "Espere un momento.",
                            25,
                            -2829100
                    )
            );

            Button cancel =
                    new Button(page.activity);

            cancel.setText("Cancelar");

            cancel.setAllCaps(false);

            cancel.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    px(23)
            );

            // The first matching state wins, so pressed and focused get the dark text over the
            // light fill, and the empty state set, listed last, is the default.
            cancel.setTextColor(
                    new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_pressed},
                                    new int[]{android.R.attr.state_focused},
                                    new int[]{}
                            },
                            new int[]{
                                    -16180438,
                                    -16180438,
                                    -1444358
                            }
                    )
            );

            cancel.setPadding(
                    px(12),
                    0,
                    px(12),
                    0
            );

            cancel.setIncludeFontPadding(false);

            cancel.setGravity(Gravity.CENTER);

            cancel.setMinWidth(0);

            cancel.setMinimumWidth(0);

            // Clearing the tint lets the StateListDrawable show its own colours.
            if(Build.VERSION.SDK_INT>=21)

                cancel.setBackgroundTintList(null);

            // The focused state already draws the filled shape, so the system focus highlight is
            // turned off.
            if(Build.VERSION.SDK_INT>=26)

                cancel.setDefaultFocusHighlightEnabled(false);

            cancel.setMinHeight(0);

            cancel.setMinimumHeight(0);

            cancel.setFocusable(true);

            cancel.setFocusableInTouchMode(true);

            StateListDrawable buttonBackground =
                    new StateListDrawable();

            GradientDrawable pressed =
                    new GradientDrawable();

            pressed.setColor(-11281921);

            pressed.setCornerRadius(px(12));

            pressed.setStroke(
                    px(3),
                    -11281921
            );

            GradientDrawable normal =
                    new GradientDrawable();

            normal.setColor(-15000548);

            normal.setCornerRadius(px(12));

            normal.setStroke(
                    px(1),
                    -8949400
            );

            // Pressed and focused share one filled shape; the empty state set must come last or it
            // would match every state.
            buttonBackground.addState(
                    new int[]{android.R.attr.state_pressed},
                    pressed
            );

            buttonBackground.addState(
                    new int[]{android.R.attr.state_focused},
                    pressed
            );

            buttonBackground.addState(
                    new int[]{},
                    normal
            );

            cancel.setBackground(
                    buttonBackground
            );

            LinearLayout.LayoutParams cancelParams =
                    new LinearLayout.LayoutParams(
                            px(230),
                            px(48)
                    );

            cancelParams.topMargin =
                    px(26);

            root.addView(
                    cancel,
                    cancelParams
            );

            cancel.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(
                                View v
                        ) {
                            // A button press counts as a user cancel, so the status message is
                            // shown.
                            State.this.cancel(true);
                        }
                    }
            );

            dialog.setContentView(root);

            dialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(
                                DialogInterface dialogInterface
                        ) {
                            State.this.cancel(true);
                        }
                    }
            );

            dialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(
                                DialogInterface dialogInterface
                        ) {
                            // This runs on every dismissal, including the one close makes; it
                            // stops polling and clears the tag only if the tag is still this
                            // State, so a newer State's tag survives.
                            closed = true;

                            page.body.removeCallbacks(
                                    State.this
                            );

                            if (
                                    page.body.getTag(
                                            KEY
                                    ) == State.this
                            )
                                page.body.setTag(
                                        KEY,
                                        null
                                );
                        }
                    }
            );

            dialog.show();

            Window window =
                    dialog.getWindow();

            if (window != null) {

                // A transparent window background leaves only the rounded panel visible.
                window.setBackgroundDrawable(
                        new ColorDrawable(0)
                );

                // Width is the smaller of 780 layout pixels and 90% of the screen; on a 1280-pixel
                // screen px(780) is 520 and 90% is 1152, so 520.
                window.setLayout(
                        Math.min(
                                px(780),
                                Math.round(
                                        page.activity.getResources().getDisplayMetrics().widthPixels
                                                * .90f
                                )
                        ),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND
                );

                WindowManager.LayoutParams attrs =
                        window.getAttributes();

                attrs.dimAmount = .60f;

                window.setAttributes(attrs);
            }

            // Focus goes to Cancelar, so key navigation starts on the button.
            cancel.requestFocus();

            // Starts the 250 ms poll handled by run.
            page.body.postDelayed(
                    this,
                    250
            );
        }

        void cancel(boolean focus) {

            if (closed) return;

            // Page state changes only if the start this dialog was made for is still running;
            // otherwise the call just closes the dialog.
            if (
                    page.openTicket == ticket
                            && page.starting
            ) {

                // After the increment, no State made with the old ticket matches any more, so a
                // later poll of such a State just closes it.
                page.openTicket++;

                page.starting = false;

                // The status message is shown only when focus is true and the page is still
                // current.
                if (
                        focus
                                && page.current()
                )

                    page.status.setText(
                            "Carga cancelada. Puedes elegir otro título."
                    );
            }

            close();
        }

        void close() {

            // Repeat calls from close, cancel, the dismiss listener and run stop here.
            if (closed) return;

            closed = true;

            page.body.removeCallbacks(
                    this
            );

            if (
                    page.body.getTag(
                            KEY
                    ) == this
            )
                page.body.setTag(
                        KEY,
                        null
                );

            // Dismissing fires the dismiss listener, which repeats the cleanup above; that does no
            // harm because it is already done.
            if (dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        public void run() {

            if (closed) return;

            // If the page was replaced or the activity is finishing, the start is cancelled with
            // no message.
            if (
                    !page.current()
                            || page.activity.isFinishing()
            ) {
                cancel(false);
                return;
            }

            // While the same start is still running, check again after 250 ms.
            if (
                    page.openTicket == ticket
                            && page.starting
            ) {
                page.body.postDelayed(
                        this,
                        250
                );
                return;
            }

            // If the start finished or was replaced, close quietly.
            close();
        }
    }
}

/*
 * Provides a ScrollView that, after measuring, hands its single LinearLayout child and the usable
 * height to a fit hook, which does nothing in this class. It also keeps snapshots of each view's
 * original paddings, height, vertical margins and text size. compact scales from those snapshots
 * rather than from current values, so repeated fits do not compound. A flag in onMeasure keeps the
 * second measure pass from re-entering fit.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.WeakHashMap;

public final class GuideFit217 {

    /**
     * A snapshot taken once per view. Missing layout params count as a WRAP_CONTENT height with
     * zero margins, and a view that is not a TextView records a text size of 0.
     */
    static final class Original {

        final int top;

        final int left;

        final int right;

        final int bottom;

        final int height;

        final int marginTop;

        final int marginBottom;

        final float textSize;

        Original(View view) {

            top = view.getPaddingTop();

            right = view.getPaddingRight();

            bottom = view.getPaddingBottom();

            left = view.getPaddingLeft();

            ViewGroup.LayoutParams params = view.getLayoutParams();

            height = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;

            if (params instanceof ViewGroup.MarginLayoutParams) {

                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;

                marginTop = margin.topMargin;

                marginBottom = margin.bottomMargin;

            } else {

                marginTop = 0;

                marginBottom = 0;

            }

            // getTextSize is in pixels, matching the COMPLEX_UNIT_PX unit used when compact sets
            // the scaled size.
            textSize = view instanceof TextView ? ((TextView) view).getTextSize() : 0;

        }

    }

    public static final class Scroll extends ScrollView {

        /**
         * Weak keys let detached views be garbage-collected along with their snapshots.
         */
        final WeakHashMap<View, Original> originals = new WeakHashMap<>();

        boolean fitting;

        public Scroll(Context context) {

            super(context);

            // setFillViewport stretches the child to at least the scroll view's height, so short
            // content still fills it.
            setFillViewport(true);

            setVerticalScrollBarEnabled(false);

            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        /**
         * Records a view's values the first time it is seen; later calls return that same snapshot
         * even after the view has been compacted.
         */
        Original original(View view) {

            Original original = originals.get(view);

            if (original == null) {

                original = new Original(view);

                originals.put(view, original);
            }

            return original;
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {

            super.onMeasure(widthSpec, heightSpec);

            // The flag blocks recursion while fit and the second measure run. Any layout other
            // than exactly one LinearLayout child is left as first measured.
            if (fitting || getChildCount() != 1 || !(getChildAt(0) instanceof LinearLayout)) {

                return;
            }

            fitting = true;

            try {

                LinearLayout root = (LinearLayout) getChildAt(0);

                // The usable height excludes the scroll view's own padding; for example, 1000 px
                // measured with 20 px top and 20 px bottom padding gives 960.
                int available = getMeasuredHeight()
                        - getPaddingTop()
                        - getPaddingBottom();

                if (available > 0 && getMeasuredWidth() > 0) {

                    fit(root, available);

                    // Measuring again makes the changed paddings, heights and text sizes take
                    // effect in this same pass.
                    super.onMeasure(widthSpec, heightSpec);
                }

            } finally {

                fitting = false;
            }

        }

        void fit(LinearLayout root, int available) {
        }

        /**
         * Scales vertical padding, fixed height and vertical margins but keeps horizontal padding.
         * For example, scale 0.8 turns a top padding of 25 into 20 and a height of 90 into 72.
         */
        void compact(View view, float scale, float textScale) {

            Original original = original(view);

            view.setPadding(
                    original.left,
                    Math.round(original.top * scale),
                    original.right,
                    Math.round(original.bottom * scale)
            );

            ViewGroup.LayoutParams params = view.getLayoutParams();

            if (params != null) {

                // Only positive heights are scaled, because MATCH_PARENT (-1) and WRAP_CONTENT
                // (-2) are negative and must keep their meaning; Math.max keeps the result at
                // least 1.
                if (original.height > 0) {

                    params.height = Math.max(
                            1,
                            Math.round(original.height * scale)
                    );
                }

                if (params instanceof ViewGroup.MarginLayoutParams) {

                    ViewGroup.MarginLayoutParams margin =
                            (ViewGroup.MarginLayoutParams) params;

                    margin.topMargin = Math.round(original.marginTop * scale);

                    margin.bottomMargin = Math.round(original.marginBottom * scale);
                }

                view.setLayoutParams(params);
            }

            if (view instanceof TextView) {

                TextView text = (TextView) view;

                // Text never drops below 12 px times textScale; for example, an original 30 px at
                // scale 0.3 gives 9, which is raised to 12 when textScale is 1.
                float size = Math.max(
                        12f * textScale,
                        original.textSize * scale
                );

                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                // Los botones conservan su texto completo; el resto se corta a dos líneas.
                if (!(view instanceof Button)) {

                    text.setMaxLines(2);

                    text.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            // Recurses through the whole subtree, each descendant scaled from its own snapshot.
            if (view instanceof ViewGroup) {

                ViewGroup group = (ViewGroup) view;

                for (int index = 0; index < group.getChildCount(); index++) {

                    compact(group.getChildAt(index), scale, textScale);
                }

            }

        }

        /**
         * Only LinearLayout children of the hero row are compacted; other children keep their
         * sizes.
         */
        void compactHeroChildren(FrameLayout heroRow, float scale, float textScale) {

            for (int index = 0; index < heroRow.getChildCount(); index++) {

                View child = heroRow.getChildAt(index);

                if (child instanceof LinearLayout) {

                    compact(child, scale, textScale);
                }

            }

        }

        @Override
        public boolean canScrollVertically(int direction) {

            return super.canScrollVertically(direction);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {

            // Abajo se consume cuando la vista enfocada apunta a sí misma como siguiente foco.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                View focused = findFocus();

                if (focused != null) {

                    int nextDown = focused.getNextFocusDownId();

                    int id = focused.getId();

                    // Requiring id > 0 excludes NO_ID (-1). A view whose next-down id is its own
                    // keeps focus, because the key is consumed here before the ScrollView would
                    // scroll or move focus.
                    if (id > 0 && nextDown == id) {

                        return true;
                    }
                }
            }

            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {

            return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            return super.onTouchEvent(event);
        }

        @Override
        public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {

            return super.requestChildRectangleOnScreen(child, rectangle, immediate);
        }

        @Override
        public void scrollTo(int x, int y) {

            super.scrollTo(x, y);
        }

    }

}

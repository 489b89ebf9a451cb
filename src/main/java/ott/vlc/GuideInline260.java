/*
 * Embeds a guide screen inline in the activity's content view, outside its dialog, and routes
 * back, D-pad down and focus changes to it. mount moves the screen's root into
 * android.R.id.content below the main menu and records screen, host and content in static fields.
 * cleanup resets the backdrop, detaches the root and clears those fields. active, mounted, key,
 * focusDown and beforeBack read that shared state, so they return false once it is cleared. link
 * wires up/down focus between the menu row and the first guide card.
 */
package ott.vlc;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.one.digital.app.R;

import java.util.ArrayList;

public final class GuideInline260 {
    private static SportsGuide.Screen screen;
    private static View content;
    private static ViewGroup host;

    public static boolean active() {
        return content != null;
    }

    public static boolean beforeBack(Activity activity) {
        // The guide is closed only when it belongs to the same activity; returning true tells the
        // caller the back press was handled.
        SportsGuide.Screen current = GuideInline260.screen;
        if (current != null) {
            Activity guideActivity = current.activity;
            if (guideActivity == activity) {
                current.close();
                return true;
            }
        }
        return false;
    }

    public static void cleanup() {
        GuideBackdrop263.reset();
        View currentContent = GuideInline260.content;
        ViewGroup currentHost = GuideInline260.host;
        if (currentContent != null) {
            if (currentHost != null) {
                ViewParent parent = currentContent.getParent();
                // The root is removed only while it is still a child of the recorded host, so a
                // root that has moved elsewhere is not detached from a different parent.
                if (parent == currentHost) {
                    currentHost.removeView(currentContent);
                }
            }
        }
        GuideInline260.content = null;
        GuideInline260.host = null;
        screen = null;
    }

    public static void dismissOther(View focused) {
        SportsGuide.Screen current = GuideInline260.screen;
        if (current == null) {
            return;
        }
        if (focused == null) {
            return;
        }
        // Focus landing on the guide tab keeps the guide open; focus on any other non-null view
        // closes it.
        if ("ott77_guide".equals(focused.getTag())) {
            return;
        }
        current.close();
    }

    public static boolean focusDown() {
        SportsGuide.Screen current = GuideInline260.screen;
        if (current == null || current.closed) {
            return false;
        }
        Sports144.Ui ui = Sports144.ui(current);
        if (ui == null) {
            return false;
        }
        // Cards are tried row by row in order, and the first shown card that accepts focus wins;
        // the ui.focus map values are tried only after that.
        for (ArrayList<View> row : ui.rows) {
            for (View view : row) {
                if (view.isShown()) {
                    if (view.requestFocus()) {
                        return true;
                    }
                }
            }
        }
        for (View card : ui.focus.values()) {
            if (!card.isShown()) {
                continue;
            }
            if (card.requestFocus()) {
                return true;
            }
        }
        return false;
    }

    public static boolean key(Activity activity, KeyEvent event) {
        SportsGuide.Screen current = GuideInline260.screen;
        if (current == null) {
            return false;
        }
        if (current.activity != activity) {
            return false;
        }
        // D-pad down pressed from inside the top bar jumps into the guide. If no card takes focus,
        // the event is not consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                View focus = activity.getCurrentFocus();
                ViewGroup bar = TopNav43.bar(activity);
                if (bar != null) {
                    if (TopNav43.inside(focus, bar)) {
                        if (focusDown()) {
                            return true;
                        }
                    }
                }
            }
        }
        // BACK is consumed on both key-down and key-up but closes only on ACTION_UP, so one press
        // closes the guide once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                current.close();
            }
            return true;
        }
        return false;
    }

    public static void link(Sports144.Ui ui) {
        Activity activity = ui.activity;
        View rows = activity.findViewById(R.id.main_rb);
        if (!(rows instanceof ViewGroup)) {
            return;
        }
        ViewGroup list = (ViewGroup) rows;
        ArrayList<ArrayList<View>> focusRows = ui.rows;
        if (focusRows.isEmpty()) {
            return;
        }
        ArrayList<View> firstRow = focusRows.get(0);
        if (firstRow.isEmpty()) {
            return;
        }
        View firstCard = firstRow.get(0);
        int firstCardId = firstCard.getId();
        View guideTab = list.findViewWithTag("ott77_guide");
        if (guideTab == null) {
            return;
        }
        // Up from the first card goes to the guide tab, and down from every focusable child of the
        // menu goes to the first card.
        firstCard.setNextFocusUpId(guideTab.getId());
        for (int index = 0; index < list.getChildCount(); index++) {
            View child = list.getChildAt(index);
            if (!child.isFocusable()) {
            } else {
                child.setNextFocusDownId(firstCardId);
            }
        }
    }

    public static void mount(SportsGuide.Screen guideScreen) {
        Activity currentActivity = guideScreen.activity;
        Dialog currentDialog = guideScreen.dialog;
        View root = guideScreen.root;
        View contentRoot = currentActivity.findViewById(android.R.id.content);
        if (!(contentRoot instanceof ViewGroup)) {
            return;
        }
        ViewGroup parentGroup = (ViewGroup) contentRoot;
        // Replacing the dialog's content with an empty view takes the root out of the dialog. Any
        // parent still left is removed below, because addView throws for a view that already has a
        // parent.
        currentDialog.setContentView(new View(currentActivity));
        ViewParent oldParent = root.getParent();
        if (oldParent != null) {
            if (!(oldParent instanceof ViewGroup)) {
                return;
            }
            ViewGroup previousParent = (ViewGroup) oldParent;
            previousParent.removeView(root);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        View menu = currentActivity.findViewById(R.id.main_rb);
        if (menu != null) {
            int[] menuLocation = new int[2];
            int[] rootLocation = new int[2];
            menu.getLocationOnScreen(menuLocation);
            parentGroup.getLocationOnScreen(rootLocation);
            // The top margin places the root just below the menu, measured as the menu's screen
            // bottom minus the content view's screen top. For example, a menu at y 40 with height
            // 80 over content at y 0 gives 120. Without the menu, a fixed 112 is used.
            params.topMargin = menuLocation[1] + menu.getHeight() - rootLocation[1] + 0;
        } else {
            params.topMargin = 112;
        }
        params.bottomMargin = 8;
        int availableHeight = parentGroup.getHeight();
        if (availableHeight > 0) {
            // The height is fixed to the remaining space, with a minimum of 128; for example, 1080
            // − 120 − 8 gives 952. Before the container has a height, it stays MATCH_PARENT.
            params.height = Math.max(128, availableHeight - params.topMargin - params.bottomMargin);
        }
        parentGroup.addView(root, params);
        // bringToFront draws the guide above the other content children.
        root.bringToFront();
        GuideInline260.screen = guideScreen;
        host = parentGroup;
        content = root;
    }

    /**
     * True only when the given screen is the recorded one and its content is still attached to the
     * recorded host.
     */
    static boolean mounted(SportsGuide.Screen root) {
        if (screen != root) {
            return false;
        }
        if (content == null) {
            return false;
        }
        ViewParent parent = content.getParent();
        return host != null && parent == host;
    }
}

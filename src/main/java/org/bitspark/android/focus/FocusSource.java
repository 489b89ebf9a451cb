package org.bitspark.android.focus;

/** Where the focus was when the VOD screen handed it to the side menu. */
public enum FocusSource {
    SEARCH_BUTTON, SEARCH_PANEL, GROUP_LIST
}

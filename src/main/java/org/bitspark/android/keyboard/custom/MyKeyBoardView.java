/*
 * Builds a grid of buttons in code, one horizontal row for each string in ROWS and one button for
 * each character. Every press goes through type, which inserts the character into the attached
 * EditText and then reports it to the listener.
 */
package org.bitspark.android.keyboard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The on-screen keyboard of the search: rows of letter and digit keys that type into an EditText. */
public class MyKeyBoardView extends LinearLayout {

    public interface OnKeyClickListener {
        void onKeyClick(String key);
    }

    /**
     * Five rows of 7, 7, 7, 5 and 10 keys; each character becomes the label of its own button.
     */
    static final String[] ROWS = {"ABCDEFG", "HIJKLMN", "OPQRSTU", "VWXYZ", "0123456789"};

    private EditText editText;
    private OnKeyClickListener listener;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String row : ROWS) {
            LinearLayout line = new LinearLayout(context);
            for (final char c : row.toCharArray()) {
                Button key = new Button(context);
                key.setText(String.valueOf(c));
                key.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Clicks go through type, so calling type directly acts the same as a
                        // press.
                        type(String.valueOf(c));
                    }
                });
                line.addView(key);
            }
            addView(line);
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    /** Types the key at the cursor of the EditText and tells the listener. */
    public void type(String key) {
        if (editText != null) {
            // getSelectionStart is -1 when the field has no cursor, and max clamps that to 0. With
            // "AB" and the cursor at 1, key "C" gives "ACB".
            editText.getText().insert(Math.max(0, editText.getSelectionStart()), key);
        }
        // The listener hears every key, even when no EditText is attached.
        if (listener != null) {
            listener.onKeyClick(key);
        }
    }
}

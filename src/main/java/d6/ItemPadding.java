/*
 * Gives every item of a RecyclerView the same fixed offsets on each side.
 */
package d6;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gaps around each entry of a list: left, top, right, bottom. */
public class ItemPadding extends RecyclerView.ItemDecoration {
    final int left, top, right, bottom;

    public ItemPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offsets apply to every item whatever its position; e.g. (0, 8, 0, 8) puts 16
        // pixels between neighbours.
        out.set(left, top, right, bottom);
    }
}

/*
 * Puts a fixed gap below every row of a RecyclerView.
 */
package u5;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap below each entry of a list. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set; RecyclerView clears the rect before asking, so the other sides
        // stay 0 and the last row gets the gap too.
        out.bottom = space;
    }
}

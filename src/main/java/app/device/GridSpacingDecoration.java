/*
 * Gives each grid cell left and right insets that split the spacing evenly across a row, with
 * spacing above the first row and below every row.
 */
package app.device;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing of the given dimension around the cells of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, int dimenRes) {
        spacing = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // The column is the position modulo the span count, which holds only when every item takes
        // one span.
        int column = position % spanCount;
        // With spacing 12 and 3 columns, columns 0, 1 and 2 get left insets of 12, 8 and 4 and
        // right insets of 4, 8 and 12. Each gap between cells and both outer edges then come to
        // 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}

/*
 * Sets item offsets that give a grid equal gaps between its columns and rows, optionally with the
 * same gap around the outside.
 */
package com.evderel.tophot.componentui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid of spanCount columns; with includeEdge the outer
 * border gets the same gap.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacingPx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacingPx;
        this.includeEdge = includeEdge;
    }

    /** Splits the gap of each column between its two sides so that all cells keep one width. */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // position % spanCount assumes every item fills one span in a row-by-row grid.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and 30 px, left/right become 30/10, 20/20 and 10/30, so every cell
            // loses 40 px and each inner gap is 10 + 20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // The same example gives 0/20, 10/10 and 20/0: each cell loses 20 px, and inner gaps
            // stay 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Top only below the first row, so rows are separated while the top row meets the
            // border.
            if (position >= spanCount) outRect.top = spacing;
        }
    }
}

package com.ralbenix.remotecontrol.tvcontrol.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the tiles of a grid: the same gap between columns, between rows and at the
 * edges. A row of n columns takes spacing * (n + 1) in gaps, which is what the album adapters
 * subtract from the screen width when they size their square tiles.
 */
public class SquareItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SquareItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        // Each column gives up an equal share of the inner gaps, so all tiles keep one width.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}

/*
 * Unlike the support library's LinearLayoutManager, which also lays out horizontal and reversed
 * lists, any other orientation throws here.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support library's LinearLayoutManager: a vertical list, items one under the
 * other at the full width.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != VERTICAL || reverseLayout) {
            throw new IllegalArgumentException("only top-down vertical lists are laid out");
        }
    }

    @Override
    int measureItems(RecyclerView parent, int width) {
        int top = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            measureItem(child, width);
            params.itemLeft = params.leftMargin;
            params.itemTop = top + params.topMargin;
            top += params.topMargin + child.getMeasuredHeight() + params.bottomMargin;
        }
        return top;
    }
}

package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support library's GridLayoutManager: a vertical grid of rows of spanCount
 * cells; an item takes as many cells as its span size (the lookup's answer for its position), and
 * starts a new row when it does not fit in the current one.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int measureItems(RecyclerView parent, int width) {
        int cellWidth = width / spanCount;
        int rowTop = 0;
        int rowHeight = 0;
        int usedSpans = 0;
        for (int position = 0; position < parent.getChildCount(); position++) {
            View child = parent.getChildAt(position);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int spans = Math.max(1, Math.min(spanCount, spanSizeLookup.getSpanSize(position)));
            if (usedSpans + spans > spanCount) {
                rowTop += rowHeight;
                rowHeight = 0;
                usedSpans = 0;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int itemWidth = cellWidth * spans - params.leftMargin - params.rightMargin;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth), View.MeasureSpec.EXACTLY),
                    RecyclerView.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            params.topMargin + params.bottomMargin, params.height));
            params.itemLeft = usedSpans * cellWidth + params.leftMargin;
            params.itemTop = rowTop + params.topMargin;
            rowHeight = Math.max(rowHeight, params.topMargin + child.getMeasuredHeight() + params.bottomMargin);
            usedSpans += spans;
        }
        return rowTop + rowHeight;
    }

    /** Tells how many cells the item at a position takes. */
    public abstract static class SpanSizeLookup {

        public abstract int getSpanSize(int position);
    }
}

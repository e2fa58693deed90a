package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the StickyListHeaders library's list view: a scrolling vertical LinearLayout that
 * holds, for each run of adapter rows with the same header id, the adapter's header view followed
 * by those rows. Every row and header is laid out (nothing is recycled off screen); on a data
 * change the adapter rebinds the same views. The header of the section at the top stays pinned
 * until the next header pushes it away. Row clicks go to the OnItemClickListener with the adapter
 * position (parent is null: this list is no AdapterView), header clicks to the
 * OnHeaderClickListener; views inside rows and headers (checkboxes) keep their own clicks.
 */
public class StickyListHeadersListView extends ScrollView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    private final LinearLayout container;
    private final List<View> rows = new ArrayList<>();
    private final List<Long> rowHeaderIds = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private StickyListHeadersAdapter adapter;
    private OnHeaderClickListener onHeaderClickListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Rows under this header id are kept hidden when the list is rebuilt. */
    protected boolean isRowHidden(long headerId) {
        return false;
    }

    /** The row views shown under this header id. */
    protected List<View> rowsOf(long headerId) {
        List<View> result = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rowHeaderIds.get(i) == headerId) {
                result.add(rows.get(i));
            }
        }
        return result;
    }

    /** Asks the adapter for every header and row, handing back the views it gave last time. */
    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        List<View> newRows = new ArrayList<>();
        List<View> newHeaders = new ArrayList<>();
        List<View> children = new ArrayList<>();
        rowHeaderIds.clear();
        for (int position = 0; position < count; position++) {
            final long headerId = adapter.getHeaderId(position);
            if (position == 0 || headerId != rowHeaderIds.get(position - 1)) {
                int section = newHeaders.size();
                View oldHeader = section < headers.size() ? headers.get(section) : null;
                View header = adapter.getHeaderView(position, oldHeader, container);
                final int firstPosition = position;
                header.setOnClickListener(v -> onHeaderClicked(v, firstPosition, headerId));
                // Drawn above the rows, so a pinned header covers the rows scrolling under it.
                header.setTranslationZ(1f);
                newHeaders.add(header);
                children.add(header);
            }
            View oldRow = position < rows.size() ? rows.get(position) : null;
            View row = adapter.getView(position, oldRow, container);
            final int rowPosition = position;
            row.setOnClickListener(v -> onRowClicked(v, rowPosition));
            row.setVisibility(isRowHidden(headerId) ? View.GONE : View.VISIBLE);
            rowHeaderIds.add(headerId);
            newRows.add(row);
            children.add(row);
        }
        rows.clear();
        rows.addAll(newRows);
        headers.clear();
        headers.addAll(newHeaders);

        boolean same = children.size() == container.getChildCount();
        for (int i = 0; same && i < children.size(); i++) {
            same = children.get(i) == container.getChildAt(i);
        }
        if (!same) {
            container.removeAllViews();
            for (View child : children) {
                container.addView(child);
            }
        }
    }

    private void onRowClicked(View row, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, row, position, adapter.getItemId(position));
        }
    }

    private void onHeaderClicked(View header, int itemPosition, long headerId) {
        if (onHeaderClickListener != null) {
            boolean sticky = header.getTranslationY() != 0;
            onHeaderClickListener.onHeaderClick(this, header, itemPosition, headerId, sticky);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        pinHeaders();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pinHeaders();
    }

    /** Moves each header down to the top edge while its section is scrolled past, up to its last row. */
    private void pinHeaders() {
        int scrollY = getScrollY();
        for (int i = 0; i < headers.size(); i++) {
            View header = headers.get(i);
            int sectionEnd = i + 1 < headers.size() ? headers.get(i + 1).getTop() : container.getHeight();
            int offset = Math.min(scrollY - header.getTop(), sectionEnd - header.getBottom());
            header.setTranslationY(Math.max(0, offset));
        }
    }
}

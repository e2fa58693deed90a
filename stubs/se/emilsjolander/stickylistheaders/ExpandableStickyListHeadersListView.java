package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the StickyListHeaders library's expandable list: a StickyListHeadersListView whose
 * sections can be collapsed (their rows hidden) and expanded again, each row handed to the
 * animation executor (1 = collapse, 0 = expand). Without an executor the rows are just hidden or
 * shown.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    /** Animates a section's rows in (0 = expand) or out (1 = collapse). */
    public interface IAnimationExecutor {

        void executeAnim(View target, int animType);
    }

    private final Set<Long> collapsed = new HashSet<>();
    private IAnimationExecutor animExecutor =
            (target, animType) -> target.setVisibility(animType == 0 ? View.VISIBLE : View.GONE);

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimExecutor(IAnimationExecutor animExecutor) {
        this.animExecutor = animExecutor;
    }

    public boolean isHeaderCollapsed(long headerId) {
        return collapsed.contains(headerId);
    }

    public void expand(long headerId) {
        if (collapsed.remove(headerId)) {
            for (View row : rowsOf(headerId)) {
                animExecutor.executeAnim(row, 0);
            }
        }
    }

    public void collapse(long headerId) {
        if (collapsed.add(headerId)) {
            for (View row : rowsOf(headerId)) {
                animExecutor.executeAnim(row, 1);
            }
        }
    }

    @Override
    protected boolean isRowHidden(long headerId) {
        return collapsed.contains(headerId);
    }
}

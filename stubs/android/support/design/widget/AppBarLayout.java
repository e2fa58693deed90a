package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the design library's AppBarLayout: a vertical LinearLayout that a CoordinatorLayout
 * moves up (collapses) by as much as its children can shrink, each down to its minimum height,
 * while its scrolling sibling is scrolled. Listeners hear the offset (0 expanded, minus the total
 * scroll range collapsed) after layout and on each change.
 */
public class AppBarLayout extends LinearLayout {
    final Behavior defaultBehavior = new Behavior();
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    int offset;
    private boolean dispatched;
    private int dispatchedOffset;
    private ValueAnimator settleAnimator;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    public int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                range += params.topMargin + child.getMeasuredHeight() + params.bottomMargin - child.getMinimumHeight();
            }
        }
        return Math.max(0, range);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        offset = Math.max(offset, -getTotalScrollRange());
        dispatchOffset();
    }

    /** Moves the bar (and the scrolling views under it) to an offset within the scroll range. */
    void setOffset(int newOffset) {
        newOffset = Math.max(-getTotalScrollRange(), Math.min(0, newOffset));
        int delta = newOffset - offset;
        if (delta != 0) {
            offset = newOffset;
            offsetTopAndBottom(delta);
            if (getParent() instanceof CoordinatorLayout) {
                ((CoordinatorLayout) getParent()).offsetScrollingViews(getBottom());
            }
            dispatchOffset();
        }
    }

    private void dispatchOffset() {
        if (dispatched && dispatchedOffset == offset) {
            return;
        }
        dispatched = true;
        dispatchedOffset = offset;
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, offset);
        }
    }

    private void settle(int target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofInt(offset, target);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animator -> setOffset((Integer) animator.getAnimatedValue()));
        settleAnimator.start();
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /**
     * The bar's behavior: content scrolled up first collapses the bar; content scrolled down past
     * its top expands it; a fling the content does not consume opens or closes it.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<AppBarLayout> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                      int dx, int dy, int[] consumed) {
            if (dy > 0) {
                int before = child.offset;
                child.setOffset(before - dy);
                consumed[1] = before - child.offset;
            }
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            if (dyUnconsumed < 0) {
                child.setOffset(child.offset - dyUnconsumed);
            }
        }

        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                     float velocityX, float velocityY, boolean consumed) {
            if (consumed) {
                return false;
            }
            child.settle(velocityY < 0 ? 0 : -child.getTotalScrollRange());
            return true;
        }
    }

    /** Named by the scrolling view under the bar in its layout (layout_behavior). */
    public static class ScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {

        public ScrollingViewBehavior() {
        }

        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}

package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView: a small ViewGroup whose children are one item
 * view per adapter position, in adapter order (nothing is recycled), placed by its LayoutManager
 * (a vertical list or grid) and scrolled by dragging, with the drag and fling offered first to the
 * parent through the framework's nested scrolling.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    /**
     * The animator is fixed to a DefaultItemAnimator; the library's RecyclerView also lets callers
     * replace it through setItemAnimator.
     */
    private final ItemAnimator itemAnimator = new DefaultItemAnimator();
    private final List<ViewHolder> holders = new ArrayList<>();
    private int contentHeight;
    private int pendingScrollPosition = NO_POSITION;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int[] scrollConsumed = new int[2];
    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        setNestedScrollingEnabled(true);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
            adapter.onAttachedToRecyclerView(this);
            sync(true);
        }
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /** The item's top goes to the top, once the items are laid out. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /**
     * Brings the item views in line with the adapter: a position whose view type changed, or that
     * has no holder, gets a new one; new holders are bound, and all of them when rebindAll.
     */
    @SuppressWarnings("unchecked")
    private void sync(boolean rebindAll) {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            boolean fresh = holder == null || holder.itemViewType != type;
            if (fresh) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
                if (position < holders.size()) {
                    holders.set(position, holder);
                } else {
                    holders.add(holder);
                }
            }
            holder.position = position;
            if (fresh || rebindAll) {
                adapter.onBindViewHolder(holder, position);
            }
            if (fresh && getChildCount() > 0) {
                itemAnimator.animateAdd(holder.itemView);
            }
        }
        boolean inOrder = getChildCount() == count;
        for (int i = 0; inOrder && i < count; i++) {
            inOrder = getChildAt(i) == holders.get(i).itemView;
        }
        if (!inOrder) {
            removeAllViews();
            for (ViewHolder holder : holders) {
                ViewParent parent = holder.itemView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(holder.itemView);
                }
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    private void itemChanged(int position) {
        if (position >= holders.size() || holders.get(position).itemViewType != adapter.getItemViewType(position)) {
            sync(false);
            return;
        }
        ViewHolder holder = holders.get(position);
        // The holder is rebound at once, inside notifyItemChanged; the library's RecyclerView
        // defers the rebinding to its next layout pass.
        adapter.onBindViewHolder(holder, position);
        itemAnimator.animateChange(holder.itemView);
        requestLayout();
    }

    private void itemsInserted(int start, int count) {
        for (int i = 0; i < count; i++) {
            holders.add(Math.min(start, holders.size()), null);
        }
        sync(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentHeight = layoutManager == null ? 0
                : layoutManager.measureItems(this, Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                int left = getPaddingLeft() + params.itemLeft;
                int top = getPaddingTop() + params.itemTop;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        if (pendingScrollPosition != NO_POSITION && pendingScrollPosition < getChildCount()) {
            scrollTo(0, getChildAt(pendingScrollPosition).getTop() - getPaddingTop());
        } else {
            scrollTo(0, getScrollY());
        }
        pendingScrollPosition = NO_POSITION;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Unlike the library's RecyclerView, whose scrollTo only logs that absolute scrolling is
        // unsupported, this clamps y into 0 to maxScroll and scrolls the whole view; content 1000
        // high with no padding in a view 600 high allows a scrollY of 0 to 400.
        super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                stopNestedScroll();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Only vertical drags scroll here; the library also scrolls horizontally when its
        // LayoutManager allows it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE: {
                int dy = (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, null)) {
                    dy -= scrollConsumed[1];
                }
                int before = getScrollY();
                scrollBy(0, dy);
                int used = getScrollY() - before;
                dispatchNestedScroll(0, used, 0, dy - used, null);
                break;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = -velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity && !dispatchNestedPreFling(0, velocityY)) {
                    dispatchNestedFling(0, velocityY, true);
                    scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, 0, maxScroll());
                    postInvalidateOnAnimation();
                }
                endDrag();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        dragging = false;
        stopNestedScroll();
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params) : new LayoutParams(params);
    }

    /** An item's layout parameters; its place within the content is set by the LayoutManager. */
    public static class LayoutParams extends MarginLayoutParams {
        int itemLeft;
        int itemTop;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Places the item views: measures each for the content width and sets its place. */
    public abstract static class LayoutManager {

        /** Measures and places the children of the RecyclerView; returns the content height. */
        abstract int measureItems(RecyclerView parent, int width);

        static void measureItem(View child, int width) {
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int horizontalMargins = params.leftMargin + params.rightMargin;
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    horizontalMargins, params.width);
            int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    params.topMargin + params.bottomMargin, params.height);
            child.measure(widthSpec, heightSpec);
        }
    }

    /** Holds an item view and the adapter position it shows. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Both positions are the same index here, whereas in the library the adapter position can
         * differ from the layout position while updates are pending, or be NO_POSITION after a
         * removal.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    /** Gives the item views; its notify methods bring the RecyclerViews showing it up to date. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        /**
         * Each notify call rebinds synchronously in every attached RecyclerView; the library only
         * marks the change and applies it at the next layout.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.sync(true);
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.itemChanged(position);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.itemsInserted(positionStart, itemCount);
            }
        }
    }

    /** Animates item views that are added or rebound. */
    public abstract static class ItemAnimator {

        void animateAdd(View itemView) {
            itemView.setAlpha(0f);
            itemView.animate().alpha(1f).setDuration(120);
        }

        void animateChange(View itemView) {
        }
    }
}

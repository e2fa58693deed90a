/*
 * Unlike the design library's CoordinatorLayout, a plain ViewGroup that hands nested scrolls to
 * every child's Behavior, this stub stacks children as a FrameLayout and sends vertical nested
 * scrolls only to the first AppBarLayout child's behavior.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the design library's CoordinatorLayout: a FrameLayout whose children may name a
 * Behavior class in the layout (attribute layout_behavior, declared in the app's attrs). A child
 * with AppBarLayout.ScrollingViewBehavior is placed under the AppBarLayout, and the vertical nested
 * scrolls and flings of its content go to the AppBarLayout's behavior first.
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AppBarLayout appBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout) {
                return (AppBarLayout) getChildAt(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Behavior<AppBarLayout> appBarBehavior(AppBarLayout appBar) {
        Behavior<?> behavior = ((LayoutParams) appBar.getLayoutParams()).behavior;
        return behavior != null ? (Behavior<AppBarLayout>) behavior : appBar.defaultBehavior;
    }

    private boolean isScrollingView(View child) {
        return ((LayoutParams) child.getLayoutParams()).behavior instanceof AppBarLayout.ScrollingViewBehavior;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppBarLayout appBar = appBar();
        if (appBar == null) {
            return;
        }
        // The scrolling view fills what the collapsed bar leaves.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                - appBar.getMeasuredHeight() + appBar.getTotalScrollRange();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isScrollingView(child)) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - params.topMargin - params.bottomMargin),
                                MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AppBarLayout appBar = appBar();
        if (appBar != null) {
            appBar.offsetTopAndBottom(appBar.offset);
            offsetScrollingViews(appBar.getBottom());
        }
    }

    /** Puts the scrolling views right under the bar's bottom. */
    void offsetScrollingViews(int appBarBottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isScrollingView(child)) {
                child.offsetTopAndBottom(appBarBottom + ((LayoutParams) child.getLayoutParams()).topMargin - child.getTop());
            }
        }
    }

    /**
     * The library asks each child's Behavior through onStartNestedScroll; this stub has no such
     * Behavior method and accepts any vertical scroll once an AppBarLayout child exists.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0 && appBar() != null;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        AppBarLayout appBar = appBar();
        consumed[0] = 0;
        consumed[1] = 0;
        appBarBehavior(appBar).onNestedPreScroll(this, appBar, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        AppBarLayout appBar = appBar();
        appBarBehavior(appBar).onNestedScroll(this, appBar, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        AppBarLayout appBar = appBar();
        return appBarBehavior(appBar).onNestedFling(this, appBar, target, velocityX, velocityY, consumed);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    /** A child's layout parameters, with the Behavior its layout names. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior<?> behavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    behavior = parseBehavior(context, attrs, resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i));
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        private static Behavior<?> parseBehavior(Context context, AttributeSet attrs, String name) {
            // The library also puts its own widget package before names that have no dot; this
            // stub only expands names that start with a dot and takes any other name as given.
            String className = name.startsWith(".") ? context.getPackageName() + name : name;
            try {
                return (Behavior<?>) Class.forName(className, true, context.getClassLoader())
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + className, e);
            }
        }
    }

    /** What a child does with the nested scrolls of its siblings. */
    public static class Behavior<V extends View> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target,
                                      int dx, int dy, int[] consumed) {
        }

        public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        }

        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                     float velocityX, float velocityY, boolean consumed) {
            return false;
        }
    }
}

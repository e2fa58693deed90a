/*
 * Adjusts flings passed to an app bar from a nested scrolling view. onNestedPreScroll records
 * whether the last pre-scroll had a positive dy. onNestedFling then forces the fling's vertical
 * sign to match that direction and, for a RecyclerView flung with negative velocity, sets the
 * consumed flag from its first visible item before handing on to AppBarLayout.Behavior.
 */
package com.stone.wechatcleaner.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * @describe 前一页移动移动后，剩余未处理的速度，应当被列表消耗掉，否则列表应该被滚动
 */

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * True when the latest nested pre-scroll had dy > 0; set in onNestedPreScroll and read in
     * onNestedFling.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        //dy>0表示向上滑动
        scrollingDown = dy > 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        // Makes velocityY positive after dy > 0 and negative otherwise; for example, -800 after dy
        // 5 becomes 800. A zero velocity stays zero.
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            velocityY = velocityY * -1;
        }

        // Only for a RecyclerView with negative velocity: consumed becomes true when the adapter position is
        // more than 3 for the first child. Otherwise the caller's flag passes through.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > 3;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}

/*
 * Expands or collapses a sticky list header by animating its height between zero and its full
 * height over 200 ms. Each header's first measured height is kept in a weak map, so repeated
 * toggles reuse it. HeightUpdateListener applies each frame, and VisibilityAnimatorListener sets
 * the final visibility and puts the full height back into the params.
 */
package com.eldebex.base.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Custom StickyHeader animator that expands and collapses a header by animating its height
 */
public class StickyHeaderAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {
    private WeakHashMap<View, Integer> heights = new WeakHashMap<>();

    // visibility 0 expands the header, 1 collapses it
    @Override
    public void executeAnim(View header, int visibility) {
        // Returns without animating when an expand targets a visible header or a collapse (value
        // 1) targets a header that is not visible.
        if ((View.VISIBLE == visibility && header.getVisibility() == View.VISIBLE)
                || (1 == visibility && header.getVisibility() != View.VISIBLE)) {
            return;
        }

        // The height is measured only on the first animation of a header, so an expand that
        // follows a collapse has a non-zero target.
        if (heights.get(header)==null) {
            heights.put(header, header.getHeight());
        }

        int height = heights.get(header);
        float start = visibility == View.VISIBLE ? 0 : height;
        float end = visibility == View.VISIBLE ? height : 0;

        final ViewGroup.LayoutParams lp = header.getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);

        animator.setDuration(200);
        // The header is made visible before either animation so that the shrinking frames are
        // drawn; a collapse ends with GONE set by the listener.
        header.setVisibility(View.VISIBLE);
        animator.addListener(new VisibilityAnimatorListener(this, visibility, header, height));
        animator.addUpdateListener(new HeightUpdateListener(this, lp, header));
        animator.start();
    }

}

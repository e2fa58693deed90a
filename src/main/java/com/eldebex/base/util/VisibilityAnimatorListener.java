/*
 * Finishes a header animation when it ends. It sets the header to VISIBLE after an expand or GONE
 * after a collapse, then writes the stored full height back into its layout params, so a collapsed
 * header keeps its full size for when it is shown again.
 */
package com.eldebex.base.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final StickyHeaderAnimator owner;
    final int visibility;
    final View view;
    final int height;

    VisibilityAnimatorListener(StickyHeaderAnimator owner, int visibility, View view, int height) {
        this.owner = owner;
        this.visibility = visibility;
        this.view = view;
        this.height = height;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        if (View.VISIBLE == visibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A collapse's last frame left the height near zero; only the params field is reset here,
        // and it takes effect at the next layout pass.
        layoutParams.height = height;
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

}

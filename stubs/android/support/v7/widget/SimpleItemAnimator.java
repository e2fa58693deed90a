package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for the support library's SimpleItemAnimator: items that are added fade in, and so do
 * rebound (changed) items while change animations are supported.
 */
public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }

    @Override
    void animateChange(View itemView) {
        if (supportsChangeAnimations) {
            animateAdd(itemView);
        }
    }
}

/*
 * Tracks a clean run for the grid screen: subscribing calls onCleanStart, and on completion the
 * screen either refreshes or closes, depending on whether any headers and children remain; values
 * and errors are ignored.
 */
package com.eldebex.view.activity;

import com.eldebex.R;
import com.sdsmdg.tastytoast.TastyToast;

import io.reactivex.subscribers.DisposableSubscriber;

final class ShowGridCleanObserver extends DisposableSubscriber<Object> {

    final ShowGridActivity activity;

    ShowGridCleanObserver(ShowGridActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        // The base class step runs before onCleanStart.
        super.onStart();
        activity.onCleanStart();
    }

    @Override
    public void onNext(Object value) {

    }

    @Override
    public void onComplete() {
        // Both headerList and childrenMap must be non-empty for the screen to stay; if either is
        // empty the activity finishes with the same back transition used elsewhere.
        if (activity.headerList.size() != 0 && activity.childrenMap.size() != 0) {
            TastyToast.makeText(activity.context, activity.getString(R.string.cleaning),
                    0, 1).show();
            activity.updateCleanButton();
            activity.gridAdapter.notifyDataSetChanged();
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}

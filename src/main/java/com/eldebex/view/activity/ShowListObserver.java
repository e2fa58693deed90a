/*
 * Follows the same cleaning flow for the list screen: onCleanStart runs once the subscriber
 * starts, values and errors do nothing, and completion chooses between refreshing the list and
 * closing the screen.
 */
package com.eldebex.view.activity;

import com.eldebex.R;
import com.sdsmdg.tastytoast.TastyToast;

import io.reactivex.subscribers.DisposableSubscriber;

final class ShowListObserver extends DisposableSubscriber<Object> {

    final ShowListActivity activity;

    ShowListObserver(ShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        activity.onCleanStart();
    }

    @Override
    public void onNext(Object value) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        // With groups and items both non-empty, the clean button and adapter refresh in place; an
        // empty groups or items list finishes the activity instead.
        if (activity.groups.size() != 0 && activity.items.size() != 0) {
            TastyToast.makeText(activity.context, activity.getString(R.string.cleaning),
                    0, 1).show();
            activity.updateCleanButton();
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
        }
    }
}

package com.eldebex.view.activity;

import com.eldebex.R;
import com.sdsmdg.tastytoast.TastyToast;

final class ShowListObserver extends io.reactivex.e.a_2<Object> {

    final ShowListActivity activity;

    ShowListObserver(ShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void d() {
        super.d();
        activity.onCleanStart();
    }

    @Override
    public void c(Object value) {

    }

    @Override
    public void b(Throwable e) {

    }

    @Override
    public void a() {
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

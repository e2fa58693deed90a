package com.eldebex.view.activity;

import io.reactivex.i_2;

/**
 * Passes the emitter unchanged to cleanSelectedItems. The object must be a HomeActivity, or the
 * call throws.
 */
final class HomeCleanAction implements io.reactivex.c_2 {
    private final Object activity;

    private final void dispatch(i_2 emitter) throws Exception {
        ((HomeActivity) activity).cleanSelectedItems(emitter);
    }

    public HomeCleanAction(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void a(i_2 emitter) throws Exception {
        dispatch(emitter);
    }
}

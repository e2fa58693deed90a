/*
 * Flowable source whose every subscription casts the stored object to HomeActivity and lets
 * cleanSelectedItems drive the emitter. A wrong type fails only at subscribe time.
 */
package com.eldebex.view.activity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class HomeCleanAction implements FlowableOnSubscribe {
    private final Object activity;

    private final void dispatch(FlowableEmitter emitter) throws Exception {
        ((HomeActivity) activity).cleanSelectedItems(emitter);
    }

    public HomeCleanAction(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) throws Exception {
        dispatch(emitter);
    }
}

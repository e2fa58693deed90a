/*
 * Flowable source whose every subscription casts the stored object to ScanningActivity and lets
 * initScanTasks drive the emitter; exceptions from it leave subscribe unchanged.
 */
package com.eldebex.view.activity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class ScanningInitAction implements FlowableOnSubscribe {
    private final Object activity;

    private final void dispatch(FlowableEmitter emitter) throws Exception {
        ((ScanningActivity) activity).initScanTasks(emitter);
    }

    public ScanningInitAction(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) throws Exception {
        dispatch(emitter);
    }
}

package com.eldebex.view.activity;

import io.reactivex.i_2;

/**
 * Passes the emitter unchanged to initScanTasks. The object must be a ScanningActivity, or the
 * call throws.
 */
final class ScanningInitAction implements io.reactivex.c_2 {
    private final Object activity;

    private final void dispatch(i_2 emitter) throws Exception {
        ((ScanningActivity) activity).initScanTasks(emitter);
    }

    public ScanningInitAction(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void a(i_2 emitter) throws Exception {
        dispatch(emitter);
    }
}

package com.eldebex.view.activity;

import com.eldebex.api.model.VersionResult;

/**
 * Each value received must be a VersionResult. Exceptions thrown by onUpdateChecked propagate out
 * of a, as its throws clause allows.
 */
final class ScanningUpdateConsumer implements io.reactivex.a.c_2 {
    private final Object activity;

    private final void dispatch(Object versionResult) throws Exception {
        ((ScanningActivity) activity).onUpdateChecked((VersionResult) versionResult);
    }

    public ScanningUpdateConsumer(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void a(Object versionResult) throws Exception {
        dispatch(versionResult);
    }
}

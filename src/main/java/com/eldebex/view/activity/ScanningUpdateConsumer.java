package com.eldebex.view.activity;

import com.eldebex.api.model.VersionResult;

import io.reactivex.functions.Consumer;

/**
 * Each value received must be a VersionResult. Exceptions thrown by onUpdateChecked propagate out
 * of accept, as its throws clause allows.
 */
final class ScanningUpdateConsumer implements Consumer {
    private final Object activity;

    private final void dispatch(Object versionResult) throws Exception {
        ((ScanningActivity) activity).onUpdateChecked((VersionResult) versionResult);
    }

    public ScanningUpdateConsumer(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void accept(Object versionResult) throws Exception {
        dispatch(versionResult);
    }
}

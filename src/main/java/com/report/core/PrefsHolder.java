/*
 * Builds the shared PrefsStore on first use; ReportManager.appContext must already be set.
 */
package com.report.core;

class PrefsHolder {
    static final PrefsStore prefs = new PrefsStore(ReportManager.appContext);

    private PrefsHolder() {
    }
}

/*
 * Keeps one HttpDispatcher, created from ReportManager.appContext on first access.
 */
package com.report.core;

class DispatcherHolder {
    private DispatcherHolder() {
    }

    static HttpDispatcher dispatcher =  new HttpDispatcher(ReportManager.appContext);
}

/*
 * Keeps one ReportCacheManager, created from ReportManager.appContext when this class is first
 * used.
 */
package com.report.core;

class ReportManagerHolder {
    private ReportManagerHolder(){
    }

    static ReportCacheManager reportManager = new ReportCacheManager(ReportManager.appContext);
}

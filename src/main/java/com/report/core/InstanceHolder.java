/*
 * Creates the single ReportCenter when this holder class is first loaded.
 */
package com.report.core;

class InstanceHolder {
    static ReportCenter instance = new ReportCenter();

    private InstanceHolder() {
    }
}

package com.report.core;

class ReportManagerHolder {
    private ReportManagerHolder(){
    }

    static ReportManager2 reportManager = new ReportManager2(ReportManager.appContext);
}

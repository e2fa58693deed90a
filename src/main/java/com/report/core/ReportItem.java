package com.report.core;

import java.io.File;

/**
 * A report as it moves through the decorator chain. Stages forward every getter to the wrapped
 * item and only change data and the verdict.
 */
public interface ReportItem {
    /**
     * Result of network preCheck & batch control if possible
     *
     * @param reportIt   true if it is ok to continue the report stream
     * @param resultCode the state passed along the report chain.
     */
    void onResult(boolean reportIt, int resultCode);

    int getType();

    String getTableName();

    String getData();

    void setData(String data);

    boolean canReport();

    int getPriority();

    boolean isCached();

    /**
     * Read only when isCached() is true; it may be null.
     */
    File[] getFiles();
}

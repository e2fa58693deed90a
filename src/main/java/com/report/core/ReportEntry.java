/*
 * Mutable data holder whose setters fill type, priority, table name, data, cached flag and files
 * before the entry is queued; toString prints every field except files.
 */
package com.report.core;

import java.io.File;

/**
 * Final item of the chain. It holds the payload and, on a true verdict, hands itself to
 * ReportCacheManager.
 */
public class ReportEntry implements ReportItem {
    /**
     * Codes for the type and priority fields: reportInternal sets type to TYPE_FORCED or
     * TYPE_SINGLE and priority from its type argument, which report() passes as TYPE_BATCH.
     */
    public static int TYPE_SINGLE = 1;
    public static int TYPE_BATCH = 2;
    public static int TYPE_PUBLIC = 3;
    public static int TYPE_FORCED = 4;
    public static int TYPE_CACHED = 5;
    /**
     * Bounds of the report_<priority> folders that are sent, upper bound excluded.
     */
    public static int REPORT_DIR_LEVEL_1 = 1;
    public static int REPORT_DIR_LEVEL_4 = 4;
    /**
     * Example: report(false, "login", "k", "v") yields type 1, priority 2, table "login" and data
     * "k:v" before PublicDataReport rewrites the data.
     */
    private int type;
    private int priority;
    private String tableName;
    private String data;
    private boolean cached;
    /**
     * Holds the last verdict received in onResult; false until then.
     */
    private boolean canReport;
    /**
     * Read by PublicDataReport only when cached is true, to build the payload from file contents.
     */
    private File[] files;

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public void onResult(boolean canReport, int resultType) {
        Logger.logDebug(" canReport=" + canReport + "  resultType=" + resultType + " reportData=" + this.toString());
        // Stored before the check, so canReport() reads false after a rejected pass as well as
        // true after an accepted one.
        setCanReport(canReport);
        if (canReport) {
            ReportCacheManager.getInstance().reportData(this);
        }
    }

    @Override
    public final int getType() {
        return type;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    @Override
    public String getData() {
        return data;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    @Override
    public boolean canReport() {
        return canReport;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public File[] getFiles() {
        return files;
    }

    @Override
    public String toString() {
        return "tableName=" + tableName + " data=" + data + " canReport=" + canReport + " priority=" + priority + " type=" +
                type + " isCached=" + cached;
    }
}

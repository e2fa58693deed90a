/*
 * Base for chain stages: every ReportItem accessor is final and forwards to next, so subclasses
 * only supply onResult and read or change the wrapped item through these calls. next can be
 * swapped with setNext; any accessor called while it is null throws NullPointerException.
 */
package com.report.core;

import java.io.File;

public abstract class ReportDecorator implements ReportItem {
    protected ReportItem next;

    public ReportDecorator(ReportItem next) {
        this.next = next;
    }

    public void setNext(ReportItem next) {
        this.next = next;
    }

    @Override
    public final int getType() {
        return next.getType();
    }

    @Override
    public final String getTableName() {
        return next.getTableName();
    }

    @Override
    public final String getData() {
        return next.getData();
    }

    @Override
    public final void setData(String data) {
        next.setData(data);
    }

    @Override
    public final boolean canReport() {
        return next.canReport();
    }

    @Override
    public final int getPriority() {
        return next.getPriority();
    }

    @Override
    public final boolean isCached() {
        return next.isCached();
    }

    @Override
    public final File[] getFiles() {
        return next.getFiles();
    }
}

package com.report.core;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names ending in ".rpt" with case-sensitive matching; the directory is not checked.
 */
class ReportFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".rpt");
    }
}

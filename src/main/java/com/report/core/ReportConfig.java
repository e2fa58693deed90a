/*
 * Setup calls that return the config for chaining, ending with startup().
 */
package com.report.core;

public interface ReportConfig {
    ReportConfig setProductLabel(String productLabel);

    ReportConfig setChannel(String channel);

    ReportConfig setChinaUser(boolean chinaUser);

    void startup();

}

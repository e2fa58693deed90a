/*
 * Typed wrapper over the private SharedPreferences file "appmaster_setting_pref" holding the
 * report switch, its update time, the batch report time, and the region flag, product label and
 * channel set through ReportManager. The shared instance comes from PrefsHolder, and each getter
 * supplies the default used before anything is written.
 */
package com.report.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private final SharedPreferences prefs;

    PrefsStore(Context context) {
        prefs = context.getSharedPreferences("appmaster_setting_pref", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        return PrefsHolder.prefs;
    }

    protected void putBoolean(String key, boolean value) {
        putBooleanMode(key, value, false);
    }

    /**
     * With commit false the edit is applied asynchronously; with true it is written synchronously
     * and the commit result is discarded. putBoolean always takes the asynchronous path.
     */
    protected void putBooleanMode(String key, boolean value, boolean commit) {
        if (!commit) {
            prefs.edit().putBoolean(key, value).apply();
        } else {
            prefs.edit().putBoolean(key, value).commit();
        }
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    protected void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    protected void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    protected long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Default 0 means no refresh has been recorded, which BatchReportDecorator treats as stale.
     */
    public long getSwitchUpdatedTime() {
        return getLong("key_report_switch_updated_time", 0);
    }

    public void setSwitchUpdatedTime(long value) {
        putLong("key_report_switch_updated_time", value);
    }

    /**
     * Defaults to true, so reports go ahead until a stored false turns them off.
     */
    public boolean getReportSwitch() {
        return getBoolean("key_report_switch", true);
    }

    public void setReportSwitch(boolean value) {
        putBoolean("key_report_switch", value);
    }

    public long getBatchReportLastTime() {
        return getLong("key_batch_report_last_time", 0);
    }

    public void setBatchReportLastTime(long value) {
        putLong("key_batch_report_last_time", value);
    }

    public boolean isChinaUser() {
        return getBoolean("key_is_china_user", false);
    }

    public void setChinaUser(boolean value) {
        putBoolean("key_is_china_user", value);
    }

    /**
     * "none" is returned until setProductLabel stores a value; getChannel behaves the same way.
     */
    public String getProductLabel() {
        return getString("key_product_label", "none");
    }

    public void setProductLabel(String value) {
        putString("key_product_label", value);
    }

    public String getChannel() {
        return getString("key_channel", "none");
    }

    public void setChannel(String value) {
        putString("key_channel", value);
    }


}

/*
 * Chain stage that turns the entry's raw data into the payload to send. A non-cached entry gets a
 * shared block of device parameters plus click time, table name and its own data; a cached entry
 * gets the contents of its files joined. The payload is written into the wrapped item only when
 * the verdict stays true, and the verdict turns false when there is nothing to send.
 */
package com.report.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

class PublicDataReport extends ReportDecorator {
    /**
     * Static and guarded by lock, so a rebuild through the public buildPublicData and a read in
     * onResult each see a whole string.
     */
    private static String publicData;
    private static Object lock = new Object();

    PublicDataReport(ReportItem next) {
        super(next);
        // Each construction rebuilds the shared device block; ReportChain does this once when it
        // is created.
        buildPublicData();
    }

    public static void buildPublicData() {
        final Context context = ReportManager.appContext;
        final StringBuilder publicData = new StringBuilder();
        // Builds an ampersand-joined key=value string of device, app and network fields, like
        // "mnc=...&mcc=...&...&ip=...", with etype fixed at 1.
        publicData.append("mnc=").append(ReportFiles.getMnc(context))
                .append("&mcc=").append(ReportFiles.getMcc(context))
                .append("&cn=").append(PrefsStore.getInstance().getChannel())
                .append("&cpu=").append(ReportFiles.getCpuInfo())
                .append("&xaid=").append(DeviceInfo.getAndroidId())
                .append("&mac=").append(ReportFiles.getMacAddress(context))
                .append("&mid=").append(PrefsStore.getInstance().getProductLabel())
                .append("&etype=").append(1)
                .append("&locale=").append(ReportFiles.getLocale())
                .append("&root=").append(ReportFiles.hasSuBinary() ? "1" : "0")
                .append("&nettype=").append(ReportFiles.getNetworkType(context))
                .append("&model=").append(SystemPropertiesHelper.getProperty("ro.product.model", "unknown"))
                .append("&ver=").append(DeviceInfo.getVersionCode())
                .append("&ov=").append(DeviceInfo.getSdkVersion())
                .append("&ip=").append(ReportFiles.getLocalIp());
        synchronized (lock) {
            PublicDataReport.publicData = publicData.toString();
        }
        Logger.logDebug(" sPublicData=" + PublicDataReport.publicData);
    }

    @Override
    public void onResult(boolean canReport, int resultType) {
        Logger.logDebug(" canReport=" + canReport + "  resultType=" + resultType + " reportData=" + next.toString());
        String data = "";
        StringBuilder stringBuilder = new StringBuilder();
        if (canReport) {
            if (next.isCached()) {
                File[] files = next.getFiles();
                if (files != null && files.length > 0) {
                    // A separator goes only between non-empty file contents, so files reading "a",
                    // "" and "b" give "a;b".
                    boolean needSeparator = false;
                    for (File file : files) {
                        String fileData = ReportFiles.readFileContent(file);
                        if (!TextUtils.isEmpty(fileData)) {
                            if (needSeparator) {
                                stringBuilder.append(";");
                            }
                            stringBuilder.append(fileData);
                            needSeparator = true;
                        }
                    }
                }
                data = stringBuilder.toString();
                // If every file was missing or empty, the verdict becomes false.
                canReport = !TextUtils.isEmpty(data);
            } else {
                if (TextUtils.isEmpty(next.getData())) {
                    canReport = false;
                } else {
                    String publicData;
                    synchronized (lock) {
                        publicData = PublicDataReport.publicData;
                    }
                    if (!TextUtils.isEmpty(publicData)) {
                        // Gives, for table login and data "k:v", "<device
                        // block>&clktime=<ms>&action=login&actioninf=k:v".
                        stringBuilder.append(publicData)
                                .append("&clktime=").append(System.currentTimeMillis())
                                .append("&action=").append(next.getTableName())
                                .append("&actioninf=").append(next.getData());
                        data = stringBuilder.toString();
                    } else {
                        // Without a built device block the report is dropped rather than sent
                        // without it.
                        canReport = false;
                    }
                }
            }
        }

        if (canReport) {
            next.setData(data);
        }
        next.onResult(canReport, resultType);
    }
}

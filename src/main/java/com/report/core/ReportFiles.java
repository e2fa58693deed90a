/*
 * Static helpers for the on-disk report cache and for device details sent with reports. Reports
 * live in folders named report_<priority> under the app's files directory, one file per item,
 * named with the table and an expiry time one day after saving that isExpired later checks. A file
 * being processed is renamed with a ".temp" suffix by renameToTemp and restored by
 * restoreFromTemp. The remaining methods read locale, su presence, network type, SIM operator
 * codes, IP, CPU and MAC details, mostly returning a fallback value when data is missing.
 */
package com.report.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.channels.FileLock;
import java.util.Enumeration;
import java.util.Locale;

final class ReportFiles {
    private static FilenameFilter REPORT_FILTER = new ReportFileFilter();

    /**
     * Returns null, not an empty array, when the priority folder cannot be created or used, so
     * callers must handle both.
     */
    static File[] listReportFiles(Context context, int priority) {
        File dir = getReportDir(context, priority);
        if (dir != null && dir.isDirectory()) {
            return dir.listFiles(REPORT_FILTER);
        } else {
            return null;
        }
    }

    /**
     * Appends ".temp" in place; returns null when the rename fails, so the caller can skip that
     * file.
     */
    static File renameToTemp(File file) {
        File tempFile = new File(file.getPath() + ".temp");
        if (file.renameTo(tempFile)) {
            return tempFile;
        }
        return null;
    }

    /**
     * Undoes renameToTemp by cutting exactly the ".temp" suffix, e.g. "click_87400000.rpt.temp"
     * becomes "click_87400000.rpt"; other names or a failed rename return null.
     */
    static File restoreFromTemp(File tmpFile) {
        String currentFile = tmpFile.getPath();
        if (currentFile != null && currentFile.endsWith(".temp")) {

            File renamed = new File(currentFile.substring(0, currentFile.length() - ".temp".length()));
            Logger.logDebug(currentFile.substring(0, currentFile.length() - ".temp".length()));
            if (tmpFile.renameTo(renamed)) {
                return renamed;
            }
        }
        return null;
    }
    /**
     * Creates the folder on demand; a null context or an unusable path yields null.
     */
    static File getReportDir(Context context, int priority) {
        if (context == null) {
            return null;
        } else {
            File filesDir = context.getFilesDir();
            File reportDir = new File(filesDir, "report_" + priority);
            if (!ensureDirectory(reportDir)) {
                return null;
            }
            return reportDir;
        }
    }

    /**
     * The number is now plus one day, e.g. table "click" saved at 1000000 ms is named
     * "click_87400000.rpt", and isExpired reads it back as the expiry time.
     */
    private static String buildFileName(ReportItem item) {
        return item.getTableName() + "_" + String.valueOf(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) + ".rpt";
    }

    /**
     * Writes the item's text, in the platform default charset, to a new file in its priority
     * folder; true only when the lock was obtained and the write finished.
     */
    static boolean saveReport(Context context, ReportItem item) {
        Logger.logPosition();
        File reportDir = getReportDir(context, item.getPriority());
        if (reportDir != null ) {
            boolean result = false;
            byte[] content = item.getData().getBytes();
            if (content != null && content.length > 0) {
                try {
                    File file = new File(reportDir.getAbsolutePath() + File.separator + buildFileName(item));
                    try (FileOutputStream opts = new FileOutputStream(file)) {
                        // tryLock returns null instead of waiting when another process holds an
                        // overlapping lock, and then nothing is written.
                        FileLock lock = opts.getChannel().tryLock();
                        if (lock != null) {
                            opts.write(content);
                            lock.release();
                            result = true;
                        }
                    }
                    Logger.logDebug(" save success filename=" + file.getPath());
                } catch (IOException e) {
                    Logger.logError(" e: " + e);
                }
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * The buffer size comes from available(), so an empty file yields null, as do missing or
     * unreadable files; bytes are decoded with the platform default charset.
     */
    static String readFileContent(File file) {
        String result = null;
        if (file != null && file.exists() && file.canRead()) {
            try (FileInputStream ips = new FileInputStream(file)) {
                byte[] buffer;
                ByteArrayOutputStream output;

                int count = ips.available();
                if (count <= 0) {
                    return null;
                } else {
                    buffer = new byte[count];
                }
                output = new ByteArrayOutputStream();
                while (ips.read(buffer) != -1) {
                    output.write(buffer);
                }
                result = output.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.logDebug(" filename=" + file.getName() + "  content=" + result);
        return result;
    }

    /**
     * Takes the digits between the last '_' and ".rpt" as the expiry set by buildFileName, so
     * "click_87400000.rpt" expires once the clock reaches 87400000 ms; an unparsable number leaves
     * 0, which always counts as expired.
     */
    static boolean isExpired(File file) {
        long cacheDate = 0;
        try {
            String filename = file.getName();
            cacheDate = Long.parseLong(filename.substring(filename.lastIndexOf('_') + 1, filename.indexOf(".rpt")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Logger.logDebug("  cacheDate=" + cacheDate + "  current=" + System.currentTimeMillis());
        return cacheDate > System.currentTimeMillis() ? false : true;
    }

    /**
     * A plain file at the path is deleted and replaced by a directory; any failed step returns
     * false.
     */
    private static boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
            return dir.isDirectory();
        } else if (dir.isDirectory() || (dir.delete() && dir.mkdir())) {
            return true;
        }
        return false;
    }


    /**
     * Joins language and lower-cased country, e.g. "en" and "US" give "en_us"; with no country
     * only the language is used, and an empty result becomes "none".
     */
    public static String getLocale() {
        String localelang = Locale.getDefault().getLanguage();
        String localecountry = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(localecountry)) {
            localelang = localelang + "_" + localecountry.toLowerCase();
        }
        if (TextUtils.isEmpty(localelang)) {
            localelang = "none";
        }
        return localelang;
    }

    private static final String[] SU_PATHS =
            {
                    "/system/xbin/su",
                    "/system/sbin/su",
                    "/system/bin/su"
            };

    /**
     * True as soon as any listed path exists; only existence is checked.
     */
    static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when there is no ConnectivityManager or no connected network, 2 for Wi-Fi, and 1
     * for any other connected type.
     */
    static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm == null ? null : cm.getActiveNetworkInfo();
        if (netinfo == null || !netinfo.isConnected()) {
            return 0;
        }
        return netinfo.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /**
     * getSimOperator returns MCC digits followed by MNC digits; only positions 3 and 4 are kept,
     * so "12345" gives "45", and shorter strings give "0".
     */
    static String getMnc(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String numeric = tm.getSimOperator();
        if (numeric == null || numeric.length() < 5) {
             return "0";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(numeric.substring(3, 5));
        return sb.toString();
    }

    /**
     * Keeps the first three characters of the same operator string, e.g. "12345" gives "123"; null
     * or shorter strings give "0".
     */
    static String getMcc(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String numeric = tm.getSimOperator();
        if (numeric == null || numeric.length() < 3) {
           return "0";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(numeric.substring(0, 3));
        Logger.logDebug("mcc=" + sb);
        return sb.toString();
    }
    
    static String getLocalIp() {
        String localip = "none";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!(ip instanceof Inet6Address)
                            && !("127.0.0.1".equals(ip.getHostAddress()))) {
                        localip = ip.getHostAddress();
                        // only the first matching address of each interface
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Logger.logDebug(" SocketException:" + e);
        }
        if (TextUtils.isEmpty(localip)) {
            localip = "none";
        }
        return localip;
    }

    /**
     * Returns the text after the first colon and its following whitespace on the first line of
     * /proc/cpuinfo, e.g. "Processor : abc" gives "abc"; file errors give "none".
     */
    public static String getCpuInfo() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader localBufferedReader = new BufferedReader(fr)) {
            return localBufferedReader.readLine().split(":\\s+", 2)[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "none";
    }
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if(info.getMacAddress() == null){
            return "00:00:00:00:00:00";
        }else{
            return info.getMacAddress();
        }
    }
}

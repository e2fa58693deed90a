/*
 * Debug-only logging: each method does nothing unless ReportManager.debug is true, and otherwise
 * writes to Logcat a message prefixed by the calling code's file, line and method, giving text
 * like "[[File.java | line | method]]: message". Messages use the tag "MyLog" except in
 * logWithTag, and logError logs at error level.
 */
package com.report.core;

import android.util.Log;

public class Logger {
    public static void logPosition() {
        if (ReportManager.debug) {
            final StringBuilder builder = new StringBuilder();
            final String location = getCallerLocation();
            builder.append("[").append(location).append("]");
            Log.i("MyLog", builder.toString());
        }
    }

    public static void logDebug(String msg) {
        if (ReportManager.debug) {
            final StringBuilder builder = new StringBuilder();
            final String location = getCallerLocation();
            builder.append("[").append(location).append("]");
            builder.append(": ").append(msg);
            Log.i("MyLog", builder.toString());
        }
    }

    public static void logWithTag(String tag, String msg) {
        if (ReportManager.debug) {
            final StringBuilder builder = new StringBuilder();
            final String location = getCallerLocation();
            builder.append("[").append(location).append("]");
            builder.append(": ").append(msg);
            Log.i(tag, builder.toString());
        }
    }

    public static void logError(String msg) {
        if (ReportManager.debug) {
            final StringBuilder builder = new StringBuilder();
            final String location = getCallerLocation();
            builder.append("[").append(location).append("]");
            builder.append(": ").append(msg);
            Log.e("MyLog", builder.toString());
        }
    }

    public static String getCallerLocation() {
        // Frame 0 is this method and frame 1 the Logger method calling it, so index 2 is that
        // method's caller; calling getCallerLocation other than directly from a Logger method
        // reports the wrong frame.
        final StackTraceElement element = new Exception().getStackTrace()[2];
        final StringBuffer sb = new StringBuffer();
        sb.append("[")
                .append(element.getFileName()).append(" | ")
                .append(element.getLineNumber()).append(" | ")
                .append(element.getMethodName()).append("]");
        return sb.toString();
    }
}

/*
 * Checks that a report is written to a .rpt file and sent only when a network-change broadcast or
 * the alarm broadcast arrives, after which its files are removed. It also checks that a field name
 * without a value is refused. The collector plays the receiving end and is stopped between the two
 * reports so that the second one has to wait on disk.
 */
package com.report.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.report.collector.ReportCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    @Test
    public void reportIsSentOrKeptUntilTheNetworkOrTheAlarmComes() throws Exception {
        ReportCollector collector = new ReportCollector();
        Context context = ReportManager.appContext;
        File dir = new File(context.getFilesDir(), "report_2");

        // The report goes to disk first. One .rpt file must appear before any broadcast is sent.
        ReportManager.report(true, "wx_cl_no", "clno", "1,3,");
        awaitFiles(dir, ".rpt", 1);

        collector.start();
        try {
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            List<JSONObject> rows = collector.await("wx_cl_no", 1, 10000);
            assertEquals(1, rows.size());
            JSONObject row = rows.get(0);
            assertEquals("clno:1,3,", row.getString("actioninf"));
            // Besides the joined name:value text, each row carries fixed channel and app ids and
            // the device fields.
            assertEquals("gp", row.getString("cn"));
            assertEquals("wechatcleaner", row.getString("mid"));
            assertTrue(row.has("mnc") && row.has("mcc") && row.has("model") && row.has("ver"));
            awaitFiles(dir, "", 0);

            // With the collector stopped, the second report stays on disk until the alarm comes.
            collector.stop();
            ReportManager.report(true, "wx_cl_junk", "junksize", "2 MB");
            awaitFiles(dir, ".rpt", 1);
            collector.start();
            Thread.sleep(1500); // the first batch pauses a second after each folder before it ends
            // Setting the last batch time to 0 makes the alarm's batch run at once.
            PrefsStore.getInstance().setBatchReportLastTime(0);
            context.sendBroadcast(new Intent("ALARM_ACTION"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, collector.await("wx_cl_junk", 1, 10000).size());
            awaitFiles(dir, "", 0);
        } finally {
            collector.stop();
        }

        // The field arguments are given as name and value pairs, so a name with no value throws.
        assertThrows(IllegalArgumentException.class, () -> ReportManager.report(true, "wx_cl_no", "clno"));
    }

    private static void awaitFiles(File dir, String suffix, int count) throws InterruptedException {
        // Polls for up to 600 × 50 ms = 30 s. An empty suffix counts every file.
        for (int i = 0; i < 600 && count(dir, suffix) != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, count(dir, suffix));
    }

    private static int count(File dir, String suffix) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        // Before the first report the folder may not exist yet, and listFiles then returns null,
        // which is counted as 0.
        return files == null ? 0 : files.length;
    }
}

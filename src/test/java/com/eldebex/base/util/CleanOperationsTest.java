/*
 * Checks, on the tree that ScannersTest.makeTree writes, that CleanOperations deletes only the
 * checked files of a scanned media group and rewrites its sizes, days and offsets. It also checks
 * how ListUtil.moveLargestToFront orders rows. The groups come from the real scanners, and files
 * are checked through check. Each clean's completion is awaited through Completion on the main
 * looper before the files on disk and the group's fields are read.
 */
package com.eldebex.base.util;

import static com.eldebex.scan.ScannersTest.ACCOUNT;
import static com.eldebex.scan.ScannersTest.dates;
import static com.eldebex.scan.ScannersTest.day;
import static com.eldebex.scan.ScannersTest.makeTree;
import static com.eldebex.scan.ScannersTest.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.bean.FileItem;
import com.eldebex.scan.ImageScanner;
import com.eldebex.scan.VideoScanner;
import com.eldebex.scan.VoiceScanner;

import io.reactivex.subscribers.DisposableSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanOperationsTest {

    /** Waits for the clean's completion, which comes on the main looper. */
    private static final class Completion extends DisposableSubscriber<Object> {
        /**
         * Set by onComplete when the main looper delivers it during await.
         */
        volatile boolean done;

        @Override
        public void onComplete() {
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            // A failed clean fails the test from inside the looper's idle call.
            throw new AssertionError(e);
        }

        @Override
        public void onNext(Object value) {
        }

        void await() throws InterruptedException {
            // At most 1000 rounds of 10 ms, about ten seconds: each sleep gives the background
            // deletion time, and each idle delivers what it posted.
            for (int i = 0; i < 1000 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(done);
        }
    }

    /** Checks a file as the detail screens do: the file and what it adds to the group's selection. */
    private static void check(List<FileItem> items, String name, CleanItem group) {
        for (FileItem item : items) {
            if (item.name.equals(name)) {
                item.checked = true;
                // Each match adds its size, so a name found twice adds twice.
                group.selectedSize += item.size;
            }
        }
    }

    private static boolean exists(String path) {
        return new File(path(ACCOUNT + path)).exists();
    }

    @Test
    public void cleanSessionDeletesTheCheckedFilesAndEmptiedDays() throws Exception {
        makeTree();
        CleanSession videos = (CleanSession) new VideoScanner().buildGroup();
        // Checks v1.mp4 on the newest day and marks that day's entry, day 0, as checked; on the
        // image side, b.jpg on day 1 is checked and c.jpg is not.
        check(videos.groupedFiles.firstEntry().getValue(), "v1.mp4", videos);
        videos.dateEntries.get(0).checked = true;
        CleanSession images = (CleanSession) new ImageScanner().buildGroup();
        check(images.groupedFiles.lastEntry().getValue(), "b.jpg", images);

        Completion videosDone = new Completion();
        CleanOperations.cleanSession(videos, videosDone);
        videosDone.await();
        Completion imagesDone = new Completion();
        CleanOperations.cleanSession(images, imagesDone);
        imagesDone.await();

        // The video's thumbnail v1.jpg goes with it; the other day's video and thumbnail and the
        // unchecked images stay.
        assertFalse(exists("video/v1.mp4") || exists("video/v1.jpg") || exists("image2/b.jpg"));
        assertTrue(exists("video/v2.mp4") && exists("video/v2.jpg") && exists("image2/12/34/a.jpg") && exists("image2/c.jpg"));
        // 3000 less v1.mp4's 1000, since thumbnails count nothing; the emptied day 0 leaves both
        // dateEntries and groupedFiles.
        assertEquals(2000, videos.totalSize);
        assertEquals(0, videos.selectedSize);
        assertEquals(Collections.singletonList(day(2)), dates(videos.dateEntries));
        assertEquals(Collections.singleton(FormatUtil.parseDate(day(2))), videos.groupedFiles.keySet());
        // 600 less b.jpg's 200; day 1 keeps c.jpg, so both days stay and the last one holds one
        // file.
        assertEquals(400, images.totalSize);
        assertEquals(Arrays.asList(day(0), day(1)), dates(images.dateEntries));
        assertEquals(1, images.groupedFiles.lastEntry().getValue().size());
    }

    @Test
    public void cleanGroupDeletesTheCheckedFilesAndKeepsEachDaysOffset() throws Exception {
        makeTree();
        CleanGroup voices = (CleanGroup) new VoiceScanner().buildGroup();
        // x1.amr is the only file of day 0, and x3.amr is one of the two files of day 1.
        check(voices.fileItems, "x1.amr", voices);
        voices.dateEntries.get(0).checked = true;
        check(voices.fileItems, "x3.amr", voices);

        Completion done = new Completion();
        CleanOperations.cleanGroup(voices, done);
        done.await();

        assertFalse(exists("voice2/ab/x1.amr") || exists("voice2/x3.amr"));
        assertTrue(exists("voice2/x2.amr") && exists("voice2/x4.amr"));
        // 85 less 10 and 25.
        assertEquals(50, voices.totalSize);
        assertEquals(0, voices.selectedSize);
        assertEquals(Arrays.asList(day(1), day(2)), dates(voices.dateEntries));
        // The offsets were 0, 1, 3, 4. Day 0 goes, day 1 keeps x2 and day 2 keeps x4, so each has
        // one file: 0, 1, 2.
        assertEquals(Arrays.asList(0, 1, 2), voices.pages);
        // Each day's slice must hold only files of that day.
        for (int d = 0; d < voices.dateEntries.size(); d++) {
            for (FileItem item : voices.fileItems.subList(voices.pages.get(d), voices.pages.get(d + 1))) {
                assertEquals(voices.dateEntries.get(d).date, item.date);
            }
        }
    }

    @Test
    public void moveLargestToFrontPutsTheLargerCacheRowFirstAndSortsTheMediaRows() {
        // The arguments are selected size and total size.
        List<CleanItem> items = Arrays.asList(row(10, 10), row(50, 50),
                row(0, 5), row(0, 30), row(0, 20), row(0, 1));
        List<CleanItem> rows = new ArrayList<>(items);

        ListUtil.moveLargestToFront(rows);

        // Rows 0 and 1 trade places so the larger comes first; rows 2 to 5 follow by total size,
        // 30, 20, 5, 1.
        assertEquals(Arrays.asList(items.get(1), items.get(0), items.get(3), items.get(4), items.get(2), items.get(5)), rows);
    }

    private static CleanItem row(long selectedSize, long totalSize) {
        CleanItem item = new CleanItem();
        item.selectedSize = selectedSize;
        item.totalSize = totalSize;
        return item;
    }
}

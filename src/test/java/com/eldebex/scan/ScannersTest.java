/*
 * Builds a small copy of the chat app's folders in Robolectric's external storage and checks what
 * each scanner of com.eldebex.scan finds in it: which entries, how many bytes, which days and in
 * what order. makeTree writes the files with fixed sizes and ages. CleanOperationsTest also uses
 * makeTree, day, path and dates to clean the same tree. Every expected number below is a sum of
 * sizes from makeTree, so changing a file there changes these asserts.
 */
package com.eldebex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.eldebex.base.util.FormatUtil;
import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScannersTest {
    /**
     * A folder of 32 hex characters, the form an account folder takes here; notanaccount in
     * makeTree does not have that form, and its 999-byte image counts in no group.
     */
    public static final String ACCOUNT = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";

    /**
     * The chat app's storage: images, videos with thumbnails, voices and attachments of one account
     * over three days, its cache and garbage, and a folder that is no account.
     */
    public static void makeTree() throws IOException {
        // Day 0 holds a.jpg, in nested folders, and empty.jpg, which has no bytes and no image
        // total counts; day 1 holds b.jpg and c.jpg.
        file(ACCOUNT + "image2/12/34/a.jpg", 100, 0);
        file(ACCOUNT + "image2/b.jpg", 200, 1);
        file(ACCOUNT + "image2/c.jpg", 300, 1);
        file(ACCOUNT + "image2/empty.jpg", 0, 0);
        // Each video has a jpg of the same name, which the video scanner ties to it as a thumbnail
        // and leaves out of the size.
        file(ACCOUNT + "video/v1.mp4", 1000, 0);
        file(ACCOUNT + "video/v1.jpg", 50, 0);
        file(ACCOUNT + "video/v2.mp4", 2000, 2);
        file(ACCOUNT + "video/v2.jpg", 60, 2);
        // Voices over three days: 10 bytes on day 0, 20 and 25 on day 1, 30 on day 2, which gives
        // the offsets 0, 1, 3, 4.
        file(ACCOUNT + "voice2/ab/x1.amr", 10, 0);
        file(ACCOUNT + "voice2/x2.amr", 20, 1);
        file(ACCOUNT + "voice2/x3.amr", 25, 1);
        file(ACCOUNT + "voice2/x4.amr", 30, 2);
        file(ACCOUNT + "attachment/d1.pdf", 400, 0);
        file(ACCOUNT + "attachment/docs/d2.zip", 500, 1);
        // sns, sfs, favorite, xlog and the app's cache folder make up garbage, 345 bytes; s1 and
        // avatar.block.0 also form the cache, 100 bytes.
        file(ACCOUNT + "sns/s1", 40, 0);
        file(ACCOUNT + "sfs/avatar.block.0", 60, 0);
        file(ACCOUNT + "sfs/other", 5, 0);
        file(ACCOUNT + "favorite/f1", 70, 0);
        file("tencent/MicroMsg/xlog/log1", 80, 0);
        file("Android/data/com.tencent.mm/cache/c1", 90, 0);
        file("tencent/MicroMsg/notanaccount/image2/z.jpg", 999, 0);
    }

    private static void file(String path, int size, int daysAgo) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Writes size zero bytes and sets the modified time; the days the asserts expect come from
        // that time.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(noon(daysAgo));
    }

    private static long noon(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // Noon today, with minutes and seconds kept, then back by whole days; at noon the day
        // can't slip across midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar.getTimeInMillis();
    }

    public static String day(int daysAgo) {
        // Formatted the way the scanners write their day entries, so the asserts compare strings.
        return FormatUtil.formatDate(noon(daysAgo));
    }

    public static String path(String path) {
        return new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();
    }

    public static List<String> dates(List<DateEntry> entries) {
        List<String> dates = new ArrayList<>();
        for (DateEntry entry : entries) {
            dates.add(entry.date);
        }
        return dates;
    }

    private static Set<String> names(List<FileItem> items) {
        Set<String> names = new HashSet<>();
        for (FileItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    private static Set<String> paths(List<File> files) {
        Set<String> paths = new HashSet<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    @Test
    public void cacheRowsArePreselectedAndHoldTheirEntries() throws IOException {
        makeTree();

        CleanItem garbage = new GarbageScanner().buildGroup();
        // Garbage holds all six entries, inside the account and outside it, and is selected in
        // full.
        assertEquals(new HashSet<>(Arrays.asList(path(ACCOUNT + "favorite/f1"), path(ACCOUNT + "sns/s1"),
                path(ACCOUNT + "sfs/avatar.block.0"), path(ACCOUNT + "sfs/other"),
                path("tencent/MicroMsg/xlog/log1"), path("Android/data/com.tencent.mm/cache/c1"))), paths(garbage.files));
        assertEquals(345, garbage.totalSize);
        assertEquals(345, garbage.selectedSize);
        assertTrue(garbage.checked);

        CleanItem cache = new CacheScanner().buildGroup();
        // The cache is the two shared entries: 40 + 60 = 100.
        assertEquals(new HashSet<>(Arrays.asList(path(ACCOUNT + "sns/s1"), path(ACCOUNT + "sfs/avatar.block.0"))),
                paths(cache.files));
        assertEquals(100, cache.totalSize);
        assertEquals(100, cache.selectedSize);
        assertTrue(cache.checked);
    }

    @Test
    public void garbageCountsWhatTheAccountsShareOnce() throws IOException {
        makeTree();
        // Adds a second account's favorite file of 7 bytes and 3 bytes under image/ReaderApp1:
        // eight entries and 355 bytes, with xlog and the app's cache folder, which lie outside any
        // account, listed once.
        file("tencent/MicroMsg/fedcba9876543210fedcba9876543210/favorite/f2", 7, 0);
        file(ACCOUNT + "image/ReaderApp1", 3, 0);

        CleanItem garbage = new GarbageScanner().buildGroup();
        assertEquals(345 + 7 + 3, garbage.totalSize);
        assertEquals(8, garbage.files.size());
    }

    @Test
    public void withoutTheChatFolderEveryGroupIsEmpty() {
        // There is no makeTree here, so each of the six groups comes out with size 0.
        for (CleanItem group : Arrays.asList(new GarbageScanner().buildGroup(), new CacheScanner().buildGroup(),
                new ImageScanner().buildGroup(), new VideoScanner().buildGroup(),
                new VoiceScanner().buildGroup(), new FileScanner().buildGroup())) {
            assertEquals(0, group.totalSize);
        }
    }

    @Test
    public void mediaGroupsHoldTheirFilesByDayNewestFirst() throws IOException {
        makeTree();

        CleanSession images = (CleanSession) new ImageScanner().buildGroup();
        // a.jpg 100, b.jpg 200, c.jpg 300; empty.jpg and the 999 bytes outside an account are not
        // in.
        assertEquals(600, images.totalSize);
        assertEquals(Arrays.asList(day(0), day(1)), dates(images.dateEntries));
        // groupedFiles keys go newest first, day 0 before day 1.
        assertEquals(Arrays.asList(FormatUtil.parseDate(day(0)), FormatUtil.parseDate(day(1))),
                new ArrayList<>(images.groupedFiles.keySet()));
        assertEquals(new HashSet<>(Arrays.asList("a.jpg")), names(images.groupedFiles.firstEntry().getValue()));
        assertEquals(new HashSet<>(Arrays.asList("b.jpg", "c.jpg")), names(images.groupedFiles.lastEntry().getValue()));

        CleanSession videos = (CleanSession) new VideoScanner().buildGroup();
        assertEquals(3000, videos.totalSize);
        assertEquals(Arrays.asList(day(0), day(2)), dates(videos.dateEntries));
        FileItem video = videos.groupedFiles.firstEntry().getValue().get(0);
        assertEquals(path(ACCOUNT + "video/v1.mp4"), video.path);
        // The video item carries its thumbnail's path.
        assertEquals(path(ACCOUNT + "video/v1.jpg"), video.thumbPath);

        CleanGroup voices = (CleanGroup) new VoiceScanner().buildGroup();
        assertEquals(85, voices.totalSize);
        assertEquals(Arrays.asList(day(0), day(1), day(2)), dates(voices.dateEntries));
        // One list for all days with day offsets: day 0 at 0, day 1 at 1 and 2, day 2 at 3, and
        // the end at 4.
        assertEquals(Arrays.asList(0, 1, 3, 4), voices.pages);
        assertEquals("x1.amr", voices.fileItems.get(0).name);
        assertEquals(new HashSet<>(Arrays.asList("x2.amr", "x3.amr")), names(voices.fileItems.subList(1, 3)));
        assertEquals("x4.amr", voices.fileItems.get(3).name);

        CleanGroup files = (CleanGroup) new FileScanner().buildGroup();
        assertEquals(900, files.totalSize);
        assertEquals(Arrays.asList(day(0), day(1)), dates(files.dateEntries));
        assertEquals(Arrays.asList(0, 1, 2), files.pages);
        // d2.zip in the docs subfolder counts too: 400 + 500 = 900.
        assertEquals(Arrays.asList("d1.pdf", "d2.zip"), Arrays.asList(files.fileItems.get(0).name, files.fileItems.get(1).name));

        // Media groups start unselected and with no file list; the home presenter builds a detail
        // page for a group only when its files are null.
        for (CleanItem group : Arrays.asList(images, videos, voices, files)) {
            assertFalse(group.checked);
            assertEquals(0, group.selectedSize);
            assertNull(group.files);
        }
    }
}

/*
 * Exercises the home page's scan and selection over a small file tree. An EventBus subscriber
 * holds the background scan at its first found file, so the test can check the screen mid-scan; it
 * then opens the gate and polls until the bottom button leaves its stop text. Results are read
 * from the DataManager singleton's rows and from the views. The main clock is stepped one frame at
 * a time because the scan animations never settle. Later tests cover stop, back, destroying
 * mid-scan, a missing tree, row and checkbox selection, return from the detail page, and cleaning
 * with deletion on disk.
 */
package com.stone.wechatcleaner.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.model.bean.EventMessage;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.data.junk.DataManager;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.stone.wechatcleaner.data.model.FileItem;
import com.stone.wechatcleaner.data.model.SectionItem;
import com.stone.wechatcleaner.module.desc.DescActivity;
import com.stone.wechatcleaner.widget.CustomCheckBox;
import com.stone.wechatcleaner.widget.MaskSlideView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * One account folder under external storage; the renaming test moves its top folder away.
     */
    private static final String ACCOUNT = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";

    /**
     * A fresh gate for each test instance; makeTree registers it, and openGate opens and
     * unregisters it after each test.
     */
    private final ScanGate gate = new ScanGate();
    private File garbage;
    private File image;

    /**
     * Holds the background scan at the first file it finds until opened, so the test sees the
     * screen while it scans.
     */
    public static class ScanGate {
        /**
         * A count of one: a single countDown releases the waiting delivery and every later one.
         */
        final CountDownLatch open = new CountDownLatch(1);

        @Subscribe
        public void onFileFound(EventMessage message) throws InterruptedException {
            open.await();
        }
    }

    /**
     * One account with a garbage file, a moments-cache entry and two pictures; no videos, voice
     * messages or files.
     */
    @Before
    public void makeTree() throws IOException {
        // The endless scan animations draw a frame only when the clock moves on, a frame each time.
        ShadowChoreographer.setPaused(true);
        // Matches the 20 ms step of idle(), so each step draws exactly one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
        // The garbage row holds this file plus the moments entry: 3000 + 40 = 3040 bytes.
        garbage = file(ACCOUNT + "favorite/f1", 3000);
        file(ACCOUNT + "sns/s1", 40);
        // The pictures total 500 + 700 = 1200 bytes; this one is kept to check that cleaning
        // leaves it in place.
        image = file(ACCOUNT + "image2/a.jpg", 500);
        file(ACCOUNT + "image2/b.jpg", 700);
        // Registered before any activity starts, so the first file the scan reports blocks it.
        EventBus.getDefault().register(gate);
    }

    @After
    public void openGate() {
        // Releases a scan thread still waiting in the gate so it does not stay blocked, then stops
        // listening.
        gate.open.countDown();
        EventBus.getDefault().unregister(gate);
    }

    private static File file(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Moves the clock on a frame: the animations move on, and the frame's traversal lets the work
     * posted to the main looper through.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Lets the background scan and the main looper run until the bottom button stops reading
     * "stop".
     */
    private static void awaitScan(HomeActivity activity) throws InterruptedException {
        Button button = activity.findViewById(R.id.bt_home_bottom);
        // Up to 500 passes, each 10 ms of real sleep plus one frame, give the scan thread and its
        // posted results about five seconds.
        for (int i = 0; i < 500 && button.getText().toString().equals(activity.getString(R.string.stop)); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static DescItem row(int position) {
        return (DescItem) DataManager.getInstance().items.get(position);
    }

    private static String cleanText(HomeActivity activity, long size) {
        // The expected bottom-button label for a selected size.
        return activity.getString(R.string.clean_size, FormatUtil.formatSize(size));
    }

    private ActivityController<HomeActivity> scanned() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Opens the gate right after start, so the scan runs to its end.
        gate.open.countDown();
        awaitScan(controller.get());
        return controller;
    }

    @Test
    public void scanShowsRowsAndSizesThenTheGuideOnce() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        Button button = activity.findViewById(R.id.bt_home_bottom);
        // Held at the gate, the page is still scanning: the button reads stop and the header names
        // the garbage category.
        assertEquals(activity.getString(R.string.stop), button.getText().toString());
        TextView path = activity.findViewById(R.id.tv_home_header_path);
        assertEquals(activity.getString(R.string.scanning, activity.getString(R.string.garbage_section_title)),
                path.getText().toString());
        // Only two rows exist before the gate opens.
        assertEquals(2, DataManager.getInstance().items.size());

        gate.open.countDown();
        awaitScan(activity);

        // The scanning row, then the categories, last scanned first.
        DataManager data = DataManager.getInstance();
        // The scanning row plus six categories.
        assertEquals(7, data.items.size());
        assertEquals(DescItem.TYPE_SCAN, row(0).itemType);
        assertEquals(activity.getString(R.string.file_section_title), row(1).title);
        assertEquals(activity.getString(R.string.image_section_title), row(4).title);
        assertEquals(1200, row(4).size);
        assertEquals(0, row(4).selectedSize);
        assertEquals(400, row(4).viewType);
        assertEquals(3, row(4).exportType);
        // The last row, garbage, comes out fully selected.
        assertEquals(2, row(6).checkStatus);
        // Garbage holds the favourite and the moments entry, which the cache row holds too.
        assertEquals(3040 + 40 + 1200, data.totalSize);
        // 3040 + 40 = 3080 selected, from the garbage and cache rows; the pictures start
        // unselected.
        assertEquals(3040 + 40, data.selectedSize);
        assertEquals(cleanText(activity, data.selectedSize), button.getText().toString());
        // The rows and the footer under them.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.recyclerview_home)).getChildCount());

        // The guide shows once the header's closing animation ends, and only on the first scan.
        for (int i = 0; i < 200; i++) {
            // 200 frames, four seconds of clock, let the header's closing animation end.
            idle();
        }
        ViewGroup holder = activity.findViewById(R.id.rl_holder);
        // The guide overlay is added as the holder's last child, and the stored flag records that
        // it was shown.
        assertTrue(holder.getChildAt(holder.getChildCount() - 1) instanceof MaskSlideView);
        assertTrue(PrefsUtil.getBoolean("not_show_guide", 0));

        // A second scan in the same test finds the flag set: no guide appears, and the bottom
        // ripple is visible.
        HomeActivity later = scanned().get();
        for (int i = 0; i < 200; i++) {
            idle();
        }
        holder = later.findViewById(R.id.rl_holder);
        assertFalse(holder.getChildAt(holder.getChildCount() - 1) instanceof MaskSlideView);
        assertEquals(View.VISIBLE, later.findViewById(R.id.ripple_view_home_bottom).getVisibility());
    }

    @Test
    public void stopEndsTheScanWithWhatWasFound() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Button button = activity.findViewById(R.id.bt_home_bottom);
        // Stopping at once keeps the two rows found so far and switches the button to the clean
        // label for 0 bytes.
        button.performClick();
        assertEquals(cleanText(activity, 0), button.getText().toString());
        // Even after the scan thread is released, nothing more is added.
        gate.open.countDown();
        Thread.sleep(300);
        idle();
        assertEquals(2, DataManager.getInstance().items.size());
        assertEquals(0, row(1).size);
        assertEquals(cleanText(activity, 0), button.getText().toString());
    }

    @Test
    public void backCancelsTheScan() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back mid-scan also ends the scan, but unlike stop it leaves the button reading stop.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        gate.open.countDown();
        Thread.sleep(300);
        idle();
        assertEquals(2, DataManager.getInstance().items.size());
        assertEquals(activity.getString(R.string.stop),
                ((Button) activity.findViewById(R.id.bt_home_bottom)).getText().toString());
    }

    @Test
    public void aScreenClosedWhileScanningStopsDrawing() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        View scanView = controller.get().findViewById(R.id.circle_scan_view_home_header);
        View progress = controller.get().findViewById(R.id.progress_item_home_scan);
        // Destroying the page mid-scan must end its endless animations: with the flags cleared,
        // neither view asks to redraw a frame later.
        controller.pause().stop().destroy();
        shadowOf(scanView).clearWasInvalidated();
        shadowOf(progress).clearWasInvalidated();
        idle();
        assertFalse(shadowOf(scanView).wasInvalidated() || shadowOf(progress).wasInvalidated());
    }

    @Test
    public void noChatAppFolderOpensTheNoJunkPage() throws InterruptedException {
        File storage = Environment.getExternalStorageDirectory();
        // With the tree's top folder moved away, the scan finds no account folder.
        assertTrue(new File(storage, "tencent").renameTo(new File(storage, "moved")));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls with real sleeps and frames until the page finishes itself.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(NoJunkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkboxesAndRowsSelectAndOpenTheDetail() throws InterruptedException {
        ActivityController<HomeActivity> controller = scanned();
        HomeActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_home);
        Button button = activity.findViewById(R.id.bt_home_bottom);

        // The garbage row, last in the list, is deselected.
        CustomCheckBox checkBox = list.getChildAt(6).findViewById(R.id.custom_checkbox_item_home_content);
        // Child 6 is the garbage row; unchecking it leaves only the cache row's 40 bytes selected.
        checkBox.performClick();
        assertEquals(0, row(6).checkStatus);
        assertEquals(40, DataManager.getInstance().selectedSize);
        assertEquals(cleanText(activity, 40), button.getText().toString());

        // A whole media row is selected from its checkbox.
        list.getChildAt(4).findViewById(R.id.custom_checkbox_item_home_content).performClick();
        // Row 4's box selects the whole row, adding the pictures' 1200 bytes.
        assertEquals(2, row(4).checkStatus);
        assertEquals(40 + 1200, DataManager.getInstance().selectedSize);

        // Tapping a row that holds files opens the detail page and passes its position and page
        // index.
        list.getChildAt(4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("item_position", -1));
        assertEquals(row(4).pageIndex, intent.getIntExtra("page_index", -1));

        // The voice row holds nothing.
        list.getChildAt(2).performClick();
        // An empty row shows a toast instead of opening a page.
        assertEquals(activity.getString(R.string.very_clean), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Back from the detail page, where one picture was deselected.
        SectionItem section = (SectionItem) DataManager.getInstance().pageItems.get(3).get(0);
        // Unchecks the first picture in page 3's first section and sets from_desc, then the page
        // is paused and resumed.
        FileItem picture = section.getSubItems().get(0);
        picture.checked = false;
        PrefsUtil.put("from_desc", 0, true);
        // On resume with from_desc set, the page recounts row 4 as partial, takes the picture's
        // size off the total and clears the flag.
        controller.pause().resume();
        assertEquals(1, row(4).checkStatus);
        assertEquals(40 + 1200 - picture.size, DataManager.getInstance().selectedSize);
        assertEquals(cleanText(activity, 40 + 1200 - picture.size), button.getText().toString());
        assertFalse(PrefsUtil.getBoolean("from_desc", 0));
    }

    @Test
    public void cleanDeletesTheSelectionAndOpensTheAnimation() throws InterruptedException {
        HomeActivity activity = scanned().get();
        long before = System.currentTimeMillis();
        // Clean opens the animation page at once and stores the 3080 bytes it will show, along
        // with the time of this full clean.
        activity.findViewById(R.id.bt_home_bottom).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanAnimActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3080, PrefsUtil.getLong("selected_size", 0));
        assertTrue(PrefsUtil.getLong("last_all_clean_time", 0) >= before);

        // Deletion is awaited with real sleeps and frames until only the pictures' 1200 bytes
        // remain.
        for (int i = 0; i < 100 && DataManager.getInstance().totalSize > 1200; i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(garbage.exists());
        assertTrue(image.exists());
        assertEquals(1200, DataManager.getInstance().totalSize);
        // The garbage row keeps its group but has zero size.
        assertNotNull(row(6).group);
        assertEquals(0, row(6).size);
    }
}

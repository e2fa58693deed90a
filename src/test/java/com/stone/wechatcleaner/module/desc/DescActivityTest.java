/*
 * Drives the chat-media detail page through the real home page. Each test writes a small file tree
 * under external storage, lets the home scan finish and taps a category row, then builds the
 * activity named by the intent the home page started. Selections are read back both from the
 * page's views and from the shared DataManager singleton, which the home page reads again when it
 * resumes. From the detail page the tests go on to the gallery, voice playback on the shadowed
 * media player, export with its progress dialog, and the exported-files page with deletion and
 * recreation. The main looper is stepped by hand in 20 ms steps, with short real sleeps wherever a
 * background thread must catch up.
 */
package com.stone.wechatcleaner.module.desc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldebex.R;
import com.stone.wechatcleaner.base.util.ActivityUtil;
import com.stone.wechatcleaner.base.util.AudioUtil;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.data.junk.DataManager;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.stone.wechatcleaner.module.export.ExportDetailActivity;
import com.stone.wechatcleaner.module.gallery.GalleryActivity;
import com.stone.wechatcleaner.module.home.HomeActivity;
import com.stone.wechatcleaner.widget.CustomCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The chat-media detail page and the pages it opens, reached as the app reaches them: a scan on the
 * home page, then a tap on the category's row.
 */
@RunWith(RobolectricTestRunner.class)
public class DescActivityTest {
    /**
     * Relative path under external storage for one account's folder; every test file is made
     * beneath it, so the scan sees a single account.
     */
    private static final String ACCOUNT = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";
    /** Home rows after the scan: the scanning row, then the categories, last scanned first. */
    private static final int FILES = 1, VOICE = 2, IMAGES = 4;

    /**
     * Kept so a test can resume the home page after the detail page finishes and check how it took
     * up the changed selection.
     */
    private ActivityController<HomeActivity> home;

    /**
     * One account: three pictures over two days, a voice message, two received files.
     */
    @Before
    public void makeTree() throws IOException {
        // Frames come only as the clock moves, so the rows' endless animations leave the looper.
        ShadowChoreographer.setPaused(true);
        // Sizes of 100, 200 and 300 make each selected total tell which pictures are in it: one of
        // yesterday's gives 200 or 300, and all three give 600.
        file(ACCOUNT + "image2/a.jpg", new byte[100], 0);
        file(ACCOUNT + "image2/b.jpg", new byte[200], 1);
        file(ACCOUNT + "image2/c.jpg", new byte[300], 1);
        // A parseable AMR stream; the voice test expects the MP3 made from it on tap to be
        // non-empty.
        file(ACCOUNT + "voice2/v1.amr", amr(), 0);
        // Both files are dated today, so the files page has one section whose checkbox selects
        // both.
        file(ACCOUNT + "attachment/d1.pdf", new byte[400], 0);
        file(ACCOUNT + "attachment/d2.zip", new byte[500], 0);
    }

    /**
     * Resolves the path against external storage and hands it to the File overload.
     */
    private static File file(String path, byte[] content, int daysAgo) throws IOException {
        return file(new File(Environment.getExternalStorageDirectory(), path), content, daysAgo);
    }

    /**
     * Creates any missing parent folders, writes the bytes and backdates the modified time, which
     * the detail page's today and yesterday sections follow.
     */
    private static File file(File file, byte[] content, int daysAgo) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // The long literal keeps the product in long arithmetic; one day back subtracts 86,400,000
        // ms from now.
        file.setLastModified(System.currentTimeMillis() - daysAgo * 86_400_000L);
        return file;
    }

    /** A second of AMR-NB: the header, then 50 frames of 12.2 kbit/s (frame type 7, 31 bytes). */
    private static byte[] amr() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The magic header of the single-channel AMR file format.
        out.writeBytes("#!AMR\n".getBytes());
        for (int i = 0; i < 50; i++) {
            // The frame header byte puts frame type 7 in bits 3 to 6 and sets the quality bit (4),
            // giving 60; 31 zero bytes of speech data follow, and 50 frames of 20 ms each make one
            // second.
            out.write(7 << 3 | 4);
            out.writeBytes(new byte[31]);
        }
        return out.toByteArray();
    }

    /** One frame's time: the traversal and what was posted run. */
    private static void frame() {
        // Advances the paused main looper by 20 ms and runs every task due in that time, including
        // the frame callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Scans on the home page, taps a category's row and opens the detail page it asks for. */
    private ActivityController<DescActivity> openDesc(int row) throws InterruptedException {
        // setup() takes the home page through create, start and resume, which begins the
        // background scan.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        TextView button = activity.findViewById(R.id.bt_home_bottom);
        // Polls while the bottom button still reads stop. Each pass gives the scan thread 10 ms of
        // real time, then moves the main clock one frame so its posted results land; 500 passes
        // cap the wait at about five seconds.
        for (int i = 0; i < 500 && button.getText().toString().equals(activity.getString(R.string.stop)); i++) {
            Thread.sleep(10);
            frame();
        }
        ((RecyclerView) activity.findViewById(R.id.recyclerview_home)).getChildAt(row).performClick();
        // Pausing the home page matches leaving it, so the later home.resume() in a test is a real
        // resume.
        home.pause();
        return start(activity, DescActivity.class);
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Takes the intent the source activity started and checks that it names the expected
        // class, then builds that activity from the same intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // One frame lets the new page lay out its list before the test reads its children and
        // widths.
        frame();
        return controller;
    }

    private static DescItem row(int position) {
        // Casts an entry of the shared home list; positions follow the FILES, VOICE and IMAGES
        // constants.
        return (DescItem) DataManager.getInstance().items.get(position);
    }

    private static int color(View view) {
        // Reads a button's solid background color, which the pages switch between an enabled color
        // and the unavailable one.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void detailKeepsItemSectionAndHeaderChecksInStepAndHomeFollows() throws InterruptedException {
        DescActivity desc = openDesc(IMAGES).get();
        RecyclerView list = desc.findViewById(R.id.recyclerview_desc);
        CustomCheckBox header = desc.findViewById(R.id.custom_checkbox_header);
        TextView confirm = desc.findViewById(R.id.tv_desc_bottom_confirm);
        View export = desc.findViewById(R.id.tv_desc_bottom_export);
        // Today's section with a.jpg, then yesterday's with b.jpg and c.jpg, in a 4-column grid.
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Child 2 is yesterday's section header and spans the full width; child 3 is a picture
        // that takes a quarter of it.
        assertEquals(list.getWidth(), list.getChildAt(2).getWidth());
        assertEquals(list.getWidth() / 4, list.getChildAt(3).getWidth());
        CustomCheckBox today = list.getChildAt(0).findViewById(R.id.custom_checkbox_item_desc_section);
        CustomCheckBox yesterday = list.getChildAt(2).findViewById(R.id.custom_checkbox_item_desc_section);
        assertEquals(desc.getColor(R.color.colorUnavailable), color(export));

        // Picking one of yesterday's two pictures makes that section partial (1), leaves today
        // empty (0) and makes the header partial.
        list.getChildAt(3).findViewById(R.id.checkbox_item_grid_desc).performClick();
        assertEquals(1, yesterday.getCheckStatus());
        assertEquals(0, today.getCheckStatus());
        assertEquals(1, header.getCheckStatus());
        long size = row(IMAGES).selectedSize;
        // Whether child 3 is b.jpg or c.jpg is not fixed here, so either size passes.
        assertTrue(size == 200 || size == 300);
        assertEquals(desc.getString(R.string.confirm_size, FormatUtil.formatSize(size)), confirm.getText().toString());
        assertEquals(desc.getColor(R.color.colorExportButton), color(export));

        // Clicking a partial section's box fills it (2) and selects both of its pictures; the
        // header stays partial until today is full as well.
        yesterday.performClick();
        assertEquals(2, yesterday.getCheckStatus());
        assertEquals(1, header.getCheckStatus());
        today.performClick();
        assertEquals(2, header.getCheckStatus());
        // All three pictures: 100 + 200 + 300.
        assertEquals(600, row(IMAGES).selectedSize);

        // A full header clears every section and picture, and the export button goes back to the
        // unavailable color.
        header.performClick();
        assertEquals(0, today.getCheckStatus());
        assertEquals(0, yesterday.getCheckStatus());
        assertEquals(desc.getColor(R.color.colorUnavailable), color(export));
        // Child 1 is a.jpg, today's only picture, so picking it fills today's section alone.
        list.getChildAt(1).findViewById(R.id.checkbox_item_grid_desc).performClick();
        assertEquals(2, today.getCheckStatus());
        assertEquals(1, header.getCheckStatus());

        // Confirm closes the page; the home page's picture row then shows partial, holding a.jpg's
        // 100 bytes.
        confirm.performClick();
        assertTrue(desc.isFinishing());
        home.resume();
        assertEquals(1, row(IMAGES).checkStatus);
        long selected = DataManager.getInstance().selectedSize;
        // Removes the selections of rows 5 and 6, which this check treats as the only other rows
        // holding one, and leaves the 100 bytes of a.jpg.
        assertEquals(100, selected - row(5).selectedSize - row(6).selectedSize);
        assertEquals(home.get().getString(R.string.clean_size, FormatUtil.formatSize(selected)),
                ((TextView) home.get().findViewById(R.id.bt_home_bottom)).getText().toString());
    }

    private static void swipe(View view, float fromX, float toX) {
        // Down, move and up events 10 ms apart at the same height carry the touch from fromX to
        // toX.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void aPictureOpensTheGalleryAtItself() throws InterruptedException {
        DescActivity desc = openDesc(IMAGES).get();
        ((RecyclerView) desc.findViewById(R.id.recyclerview_desc)).getChildAt(4).performClick();

        GalleryActivity gallery = start(desc, GalleryActivity.class).get();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // A swipe to the right shows the previous picture.
        swipe(pager, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        // The back icon finishes the gallery.
        gallery.findViewById(R.id.iv_back_gallery).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aVoiceMessagePlaysAsMp3PausesAndResumesAndStopsWithThePage() throws InterruptedException {
        // The page writes the MP3 converted from v1.amr to this path. The shadowed player is given
        // a 1000 ms duration and no prepare delay for the same path.
        File mp3 = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "stone/v1.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A one-slot array lets the lambda hand out the shadow of whichever player the page
        // creates.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ActivityController<DescActivity> controller = openDesc(VOICE);
        DescActivity desc = controller.get();
        RecyclerView list = desc.findViewById(R.id.recyclerview_desc);
        // Child 0 is the section header and child 1 is the voice message.
        View voice = list.getChildAt(1);

        // The first tap writes the MP3 and starts playback.
        voice.performClick();
        assertTrue(mp3.length() > 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // The playing indicator shows only after a frame.
        frame();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.audio_item_linear_desc).getVisibility());

        // A tap on the playing message pauses it, shows the pause toast and hides the indicator.
        voice.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        assertEquals(desc.getString(R.string.pause), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, voice.findViewById(R.id.audio_item_linear_desc).getVisibility());
        voice.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // A pause made through the shared AudioUtil still lets a later tap start playback again.
        AudioUtil.getInstance().pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        voice.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // Destroying the page releases the player, which leaves it in END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void aVoiceMessageThatCannotBePlayedShowsStopped() throws InterruptedException {
        File mp3 = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "stone/v1.mp3");
        // Makes setting this source throw, so each attempt to play the converted file fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(mp3.getAbsolutePath()), new IOException("unreadable"));
        View voice = ((RecyclerView) openDesc(VOICE).get().findViewById(R.id.recyclerview_desc)).getChildAt(1);
        // Two taps, so neither a first attempt nor a retry may leave the indicator showing.
        for (int tap = 0; tap < 2; tap++) {
            voice.performClick();
            frame();
            assertEquals(View.GONE, voice.findViewById(R.id.audio_item_linear_desc).getVisibility());
        }
    }

    @Test
    public void exportCopiesTheSelectionWithProgressOrAsksForOne() throws Exception {
        DescActivity desc = openDesc(FILES).get();
        View export = desc.findViewById(R.id.tv_desc_bottom_export);
        // With nothing selected, export shows only a dialog asking for a selection.
        export.performClick();
        assertEquals(desc.getString(R.string.export_nothing),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        RecyclerView list = desc.findViewById(R.id.recyclerview_desc);
        // Child 0 is the single section holding today's two files, and its box selects both.
        list.getChildAt(0).findViewById(R.id.custom_checkbox_item_desc_section).performClick();
        export.performClick();
        // The dialog counts files, so its maximum is 2.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, progress.getMax());
        // Copying is awaited with real sleeps and frames until the dialog closes, for up to about
        // five seconds.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            frame();
        }
        assertEquals(2, progress.getProgress());
        assertEquals(desc.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());
        // Each copy in export folder 3 must match its source byte for byte.
        for (String name : new String[]{"d1.pdf", "d2.zip"}) {
            assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), ACCOUNT + "attachment/" + name).toPath()),
                    Files.readAllBytes(new File(ActivityUtil.getExportDir(3), name).toPath()));
        }
    }

    /**
     * Returns the pager's first visible child as a list; if no child is visible, the check fails.
     */
    private static RecyclerView shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void exportedFilesAreListedByTypeSelectedAndDeleted() throws Exception {
        // Exported files made beforehand: two in folder 3, which the opening tab lists, and one
        // picture in folder 1, which tab 1 lists.
        File pdf = file(new File(ActivityUtil.getExportDir(3), "x.pdf"), new byte[10], 0);
        File zip = file(new File(ActivityUtil.getExportDir(3), "y.zip"), new byte[20], 0);
        File jpg = file(new File(ActivityUtil.getExportDir(1), "z.jpg"), new byte[30], 0);
        DescActivity desc = openDesc(FILES).get();
        desc.findViewById(R.id.tv_desc_bottom_view_export).performClick();
        ActivityController<ExportDetailActivity> controller = start(desc, ExportDetailActivity.class);
        ExportDetailActivity detail = controller.get();
        ViewPager pager = detail.findViewById(R.id.vp_copy_detail);
        CustomCheckBox header = detail.findViewById(R.id.custom_checkbox_header);
        View delete = detail.findViewById(R.id.tv_export_delete);
        // The page opens at index 3, on the list of the two files.
        assertEquals(3, pager.getCurrentItem());
        RecyclerView files = shownPage(pager);
        assertEquals(2, files.getChildCount());

        // Picking one of the two files makes the header partial and turns the delete button on.
        files.getChildAt(0).findViewById(R.id.checkbox_item_linear_desc).performClick();
        assertEquals(1, header.getCheckStatus());
        assertEquals(detail.getColor(R.color.colorExportDetailButton), color(delete));
        header.performClick();
        assertEquals(2, header.getCheckStatus());
        // Delete removes both checked files from disk and from the list, then resets the header
        // and the button.
        delete.performClick();
        assertFalse(pdf.exists() || zip.exists());
        assertEquals(0, files.getChildCount());
        assertEquals(0, header.getCheckStatus());
        assertEquals(detail.getColor(R.color.colorUnavailable), color(delete));

        ((ViewGroup) detail.findViewById(R.id.tab_layout_copy_detail)).getChildAt(1).performClick();
        // The tab click only switches the pager; the frame lets the new page show.
        frame();
        assertEquals(1, shownPage(pager).getChildCount());

        detail.findViewById(R.id.tv_export_store_path).performClick();
        // The store-path link starts a viewer on a content Uri whose path ends with the name of
        // export folder 0's parent.
        Uri folder = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("content", folder.getScheme());
        assertTrue(folder.getPath().endsWith(ActivityUtil.getExportDir(0).getParentFile().getName()));

        // Made anew, as when the phone is turned, the restored pages still answer the header.
        Bundle state = new Bundle();
        // Saves state and fully destroys the page, then rebuilds it from the same intent and that
        // state.
        controller.saveInstanceState(state).pause().stop().destroy();
        detail = Robolectric.buildActivity(ExportDetailActivity.class, controller.getIntent()).setup(state).get();
        frame();
        ((ViewGroup) detail.findViewById(R.id.tab_layout_copy_detail)).getChildAt(1).performClick();
        frame();
        // The rebuilt header must still reach the restored tab-1 list, or the picture would
        // survive the delete.
        detail.findViewById(R.id.custom_checkbox_header).performClick();
        detail.findViewById(R.id.tv_export_delete).performClick();
        assertFalse(jpg.exists());
    }
}

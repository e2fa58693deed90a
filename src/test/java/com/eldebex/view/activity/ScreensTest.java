/*
 * Robolectric tests that drive the eldebex screens end to end: a scan over the tree built by
 * makeTree, the result list, the grid and list detail screens, cleaning, sharing and leaving. Each
 * test starts its screens through start or home, which record their controllers so tearDown can
 * destroy any screen still alive. Work runs on background threads while the paused main looper
 * only moves when runUntil, idle or idleFor advance it. Data passes between screens as sticky
 * EventBus events and the intents each screen starts, which the tests read back from the shadow
 * application. Reports are checked through a ReportCollector that is started in setUp and stopped
 * in tearDown.
 */
package com.eldebex.view.activity;

import static com.eldebex.scan.ScannersTest.ACCOUNT;
import static com.eldebex.scan.ScannersTest.day;
import static com.eldebex.scan.ScannersTest.makeTree;
import static com.eldebex.scan.ScannersTest.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.base.util.FileUtil;
import com.eldebex.base.util.FormatUtil;
import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.bean.ScanResult;
import com.eldebex.service.CleanerService;
import com.eldebex.wxapi.WXEntryActivity;
import com.report.collector.ReportCollector;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The eldebex screens' jobs, started as the manifest joins them: scan, result list, details, clean
 * and share, on a storage tree made by ScannersTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Total bytes of junk in the tree made by makeTree, 5030. The tests split it across the six
     * result rows: row 0 holds 345 and row 1 holds 100, which are checked by default, then 3000,
     * 900, image 600 and voice 85.
     */
    private static final long JUNK = 345 + 100 + 600 + 3000 + 85 + 900;

    /**
     * Every test shares this shadowed application to read the activities and services started, and
     * to grant or deny permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built in a test, kept so tearDown can destroy the screens still open and
     * count the scan screens among them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Receives the reports the screens send, so tests can wait for an event name and read its JSON
     * rows.
     */
    private final ReportCollector collector = new ReportCollector();

    @Before
    public void setUp() throws Exception {
        collector.start();
    }

    /** Closes the screens; the scan screens' last reports reach the collector before it stops. */
    @After
    public void tearDown() throws Exception {
        // Each scan screen sends one wx_sm_time report once it is destroyed, as the first test
        // shows. Counting them lets tearDown wait for all of those reports before the collector
        // stops.
        int scans = 0;
        for (ActivityController<?> controller : controllers) {
            // A test may already have destroyed its controller, and destroying it a second time
            // would fail.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
            scans += controller.get() instanceof ScanningActivity ? 1 : 0;
        }
        collector.await("wx_sm_time", scans, 10000);
        collector.stop();
    }

    @Test
    public void scanShowsTheSizeFoundAndOpensTheResultAfterThreeSeconds() throws Exception {
        makeTree();
        grant();
        ShadowChoreographer.setPaused(true); // the rings' animation frames move the clock on only when asked
        // The screen times the scan by the wall clock and waits out the rest of 3 s on the main looper.
        long wall = System.currentTimeMillis();
        long looper = SystemClock.uptimeMillis();
        ActivityController<ScanningActivity> controller = Robolectric.buildActivity(ScanningActivity.class, null)
                .create().start().resume();
        controllers.add(controller);
        ScanningActivity scanning = controller.get();
        // The needle animation only exists while the scan runs, so its presence shows that the
        // scan began on resume.
        assertNotNull(scanning.findViewById(R.id.sv_image_needle).getAnimation());
        // The scan runs in CleanerService, so resuming the screen must start that service first.
        assertEquals(CleanerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The result screen is started only after both the scan and the rest of its 3 s wait are
        // done.
        Intent home = awaitStarted();
        // The elapsed wall time plus the elapsed looper time must reach 3000 ms. That holds
        // however the scan's wait was split between the real clock and the looper clock that
        // runUntil advances.
        assertTrue(System.currentTimeMillis() - wall + SystemClock.uptimeMillis() - looper >= 3000);
        // The scanning text ends with the found size as value plus unit, the same split that the
        // result header shows in two views.
        assertTrue(text(scanning, R.id.scanning_text).endsWith(size(JUNK).value + size(JUNK).unit));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(scanning.isFinishing());
        // The scan hands its result to the next screen as a sticky event, not through the intent.
        ScanResult result = EventBus.getDefault().getStickyEvent(ScanResult.class);
        assertEquals(JUNK, result.cacheSize);
        // There are six items, one for each row that the result list later shows.
        assertEquals(6, result.items.size());

        controller.pause().stop().destroy();
        // Destroying the screen sends the scan-time report, with smtype 0 and the formatted junk
        // size.
        String info = collector.await("wx_sm_time", 1, 10000).get(0).getString("actioninf");
        assertTrue(info, info.matches("smtime:\\d+,smtype:0,junksize:.+"));
    }

    @Test
    public void withoutTheChatAppOrWithNothingFoundADialogClosesTheScan() throws Exception {
        // No makeTree here, so there is no chat app folder yet and the scan ends at once with the
        // uninstalled dialog.
        grant();
        Activity missing = start(ScanningActivity.class, null).get();
        confirm(R.string.wechat_uninstalled);
        assertTrue(missing.isFinishing());

        // An empty chat app folder passes the install check but gives nothing to clean. The dialog
        // only appears after the scan, so the test waits for its message.
        new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg").mkdirs();
        Activity empty = start(ScanningActivity.class, null).get();
        String nothing = app.getString(R.string.nothing_to_clean);
        runUntil(() -> nothing.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        confirm(R.string.nothing_to_clean);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void permissionDialogAsksForWhatIsCheckedAndScansOnceGrantedInSettings() throws Exception {
        makeTree();
        // No grant, so the screen shows the permission dialog first. Pressing its cancel button
        // closes the screen.
        Activity cancelled = start(ScanningActivity.class, null).get();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.permission_dialog_cancel).performClick();
        assertTrue(cancelled.isFinishing());

        // The first pass denies and is never granted in settings, so the screen must close when it
        // resumes. The second pass is granted in settings and must start the scan service.
        for (boolean granted : new boolean[]{false, true}) {
            ActivityController<ScanningActivity> controller = start(ScanningActivity.class, null);
            ScanningActivity scanning = controller.get();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.permission_dialog_grant).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(scanning).getLastRequestedPermission();
            // The shadow records the permission prompt as a started activity. It is taken off here
            // so that the next started activity is the settings page.
            shadowOf(app).getNextStartedActivity(); // the system's permission prompt
            assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            // A denial, or a request that was interrupted and so comes back empty.
            scanning.onRequestPermissionsResult(request.requestCode, granted ? request.requestedPermissions : new String[0],
                    granted ? new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED} : new int[0]);
            // Both the denial and the empty answer lead to the same refusal dialog, whose positive
            // button opens the app details settings.
            AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.permission_dialog_title), shadowOf(refusal).getTitle().toString());
            refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

            if (granted) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            // Pausing and then resuming stands in for coming back from settings. The screen checks
            // the permission again at that point.
            controller.pause().resume();
            assertEquals(!granted, scanning.isFinishing());
            assertEquals(granted, shadowOf(app).getNextStartedService() != null);
        }
        // Only the granted pass scans the tree, and that scan opens the result screen.
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void resultListShowsSixRowsUnderTwoHeadersAndItsButtonFollowsTheChecks() throws Exception {
        // Rows 0 and 1 are checked by default, so the clean button starts at 345 + 100.
        HomeActivity home = home();
        assertEquals(size(JUNK).value, text(home, R.id.tv_cache_size));
        assertEquals(size(JUNK).unit, text(home, R.id.tv_cache_size_suffix));
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.header_string)), texts(home, R.id.header_text));
        assertEquals(Arrays.asList(app.getString(R.string.garbage_section_title), app.getString(R.string.cache_section_title),
                app.getString(R.string.video_section_title), app.getString(R.string.file_section_title),
                app.getString(R.string.image_section_title), app.getString(R.string.voice_section_title)),
                texts(home, R.id.children_title));
        assertEquals(FormatUtil.formatSize(345), texts(home, R.id.children_tv_size).get(0));
        assertEquals(app.getString(R.string.safe_delete), texts(home, R.id.children_subtitle).get(0));
        for (View icon : views(home, R.id.children_iv_icon)) {
            assertNotNull(icon.getBackground());
        }
        assertButton(home, 345 + 100);

        // Row 0 holds 345 bytes, so unchecking it leaves the 100 of row 1. Unchecking row 1 as
        // well leaves 0, and the button then stops taking clicks.
        row(home, 0).performClick(); // a cache row's tap flips its checkbox
        assertButton(home, 100);
        views(home, R.id.children_checkbox).get(1).performClick();
        assertButton(home, 0);
        assertFalse(home.findViewById(R.id.btn_bottom_clean).isClickable());
        views(home, R.id.header_checkbox).get(1).performClick();
        // The second header checks rows 2 to 5: 3000 + 900 + 600 + 85 = 4585.
        assertButton(home, 3000 + 900 + 600 + 85);
        views(home, R.id.children_checkbox).get(5).performClick();
        assertButton(home, 3000 + 900 + 600);
        // Unchecking the voice row, 85 bytes, leaves 4500. The header unchecks itself because not
        // all of its rows are checked.
        assertFalse(((CheckBox) views(home, R.id.header_checkbox).get(1)).isChecked());

        // The header's clickable view is the parent of its title text.
        View header = (View) views(home, R.id.header_text).get(1).getParent();
        header.performClick();
        // The 500 ms let the collapse run. After it, row 2, the first row of the second group, is
        // hidden while row 1 in the first group stays visible.
        idleFor(500);
        assertEquals(View.GONE, row(home, 2).getVisibility());
        assertEquals(View.VISIBLE, row(home, 1).getVisibility());
        header.performClick();
        idleFor(500);
        assertEquals(View.VISIBLE, row(home, 2).getVisibility());

        // Made anew, as when the phone is turned, the screens find their data taken and close.
        assertTrue(controllers.get(controllers.size() - 1).recreate().get().isFinishing());
        for (Class<? extends Activity> detail : Arrays.asList(ShowGridActivity.class, ShowListActivity.class)) {
            assertTrue(Robolectric.buildActivity(detail, null).create().destroy().get().isFinishing());
        }
    }

    @Test
    public void mediaRowsOpenTheirDetailWithTheGroup() throws Exception {
        HomeActivity home = home();
        // Row 4, images, opens the grid screen and posts a CleanSession. Row 5, voices, opens the
        // list screen and posts a CleanGroup. Each carries the row's title.
        row(home, 4).performClick();
        assertEquals(ShowGridActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.image_section_title), EventBus.getDefault().getStickyEvent(CleanSession.class).title);
        row(home, 5).performClick();
        assertEquals(ShowListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.voice_section_title), EventBus.getDefault().getStickyEvent(CleanGroup.class).title);
    }

    @Test
    public void gridDetailKeepsItsChecksAndButtonTogetherCleansAndOpensAFile() throws Exception {
        HomeActivity home = home();
        row(home, 4).performClick();
        // The grid is started with the same intent that the result screen sent.
        ShowGridActivity grid = start(ShowGridActivity.class, shadowOf(app).getNextStartedActivity()).get();
        idle();
        assertEquals(app.getString(R.string.image_section_title), text(grid, R.id.tv_title));
        assertEquals(Arrays.asList(day(0), day(1)), texts(grid, R.id.header_text));
        List<View> images = views(grid, R.id.grid_image);
        assertEquals(3, images.size());
        // Thumbnails load off the main thread, so the test waits for the first image to get its
        // drawable.
        runUntil(() -> ((ImageView) images.get(0)).getDrawable() != null);
        assertButton(grid, 0);

        views(grid, R.id.grid_checkbox).get(0).performClick(); // day 0 holds a.jpg alone
        assertButton(grid, 100);
        // Checking the only image of day 0 checks that day's header, but the title checkbox stays
        // unchecked until both days are checked.
        assertTrue(((CheckBox) views(grid, R.id.header_checkbox).get(0)).isChecked());
        CheckBox all = grid.findViewById(R.id.checkbox_title);
        assertFalse(all.isChecked());
        views(grid, R.id.header_checkbox).get(1).performClick();
        // Checking the header of day 1 adds its 500 bytes, which makes 600, and that turns the
        // title checkbox on. Pressing the title checkbox again clears everything back to 0.
        assertButton(grid, 600);
        assertTrue(all.isChecked());
        all.performClick();
        assertButton(grid, 0);
        views(grid, R.id.grid_checkbox).get(0).performClick();

        // Only a.jpg is checked, so cleaning deletes it, removes the day it emptied, clears the
        // selection and reports clean type 1.
        grid.findViewById(R.id.btn_bottom_clean).performClick();
        runUntil(() -> app.getString(R.string.cleaning).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(path(ACCOUNT + "image2/12/34/a.jpg")).exists());
        assertTrue(new File(path(ACCOUNT + "image2/b.jpg")).exists());
        assertEquals(Arrays.asList(day(1)), texts(grid, R.id.header_text));
        assertButton(grid, 0);
        assertEquals("cltype:1", collector.await("wx_cl_info", 1, 10000).get(0).getString("actioninf"));

        // After the clean, the first cell of the remaining day opens b.jpg. The intent carries a
        // content URI from the file provider and a read grant.
        GridView cells = (GridView) views(grid, R.id.children_gridview).get(0);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertEquals("com.stone.wechatcleaner.fileprovider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void listDetailSelectsByRowDayOrAllCleansAndOpensAFile() throws Exception {
        HomeActivity home = home();
        row(home, 5).performClick();
        ShowListActivity list = start(ShowListActivity.class, shadowOf(app).getNextStartedActivity()).get();
        // Four voice files over three days. Day 0 holds x1 (10 bytes), day 1 holds x2 and x3 (20 +
        // 25), and day 2 holds x4 (30).
        assertEquals(Arrays.asList(day(0), day(1), day(2)), texts(list, R.id.header_text));
        assertEquals(4, views(list, R.id.list_children_name).size());
        assertNotNull(views(list, R.id.list_children_iv_icon).get(0).getBackground());
        assertButton(list, 0);

        views(list, R.id.list_children_checkbox).get(0).performClick();
        assertButton(list, 10);
        assertTrue(((CheckBox) views(list, R.id.header_checkbox).get(0)).isChecked());
        views(list, R.id.header_checkbox).get(1).performClick();
        assertButton(list, 10 + 20 + 25);
        CheckBox all = list.findViewById(R.id.checkbox_title);
        assertFalse(all.isChecked());
        // The title checkbox selects all four files, 10 + 20 + 25 + 30 = 85.
        all.performClick();
        assertButton(list, 85);

        ((View) views(list, R.id.list_children_name).get(3).getParent()).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileUtil.getMimeType(new File(path(ACCOUNT + "voice2/x4.amr"))), view.getType());
        assertTrue(view.getData().getPath().endsWith("x4.amr"));

        // With every file checked, cleaning empties the group, so the list screen finishes and
        // reports clean type 3. The voice row on the result screen then shows only the
        // already-clean toast.
        list.findViewById(R.id.btn_bottom_clean).performClick();
        runUntil(list::isFinishing);
        assertFalse(new File(path(ACCOUNT + "voice2/x2.amr")).exists());
        assertEquals("cltype:3", collector.await("wx_cl_info", 1, 10000).get(0).getString("actioninf"));
        row(home, 5).performClick();
        assertEquals(app.getString(R.string.item_already_clean), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listDetailChecksADayByItsRowsAndKeepsEachRowUnderItsDayAfterAPartialClean() throws Exception {
        HomeActivity home = home();
        row(home, 5).performClick();
        ShowListActivity list = start(ShowListActivity.class, shadowOf(app).getNextStartedActivity()).get();
        List<View> boxes = views(list, R.id.list_children_checkbox);
        // Checking one of the two files of day 1 leaves its header unchecked. Checking the second
        // one checks the header, while the title checkbox stays off because days 0 and 2 are not
        // checked.
        boxes.get(1).performClick();
        assertFalse(((CheckBox) views(list, R.id.header_checkbox).get(1)).isChecked());
        boxes.get(2).performClick();
        assertButton(list, 20 + 25);
        assertTrue(((CheckBox) views(list, R.id.header_checkbox).get(1)).isChecked());
        assertFalse(((CheckBox) list.findViewById(R.id.checkbox_title)).isChecked());

        // Cleaning only x2 and x3 leaves files behind, so the screen stays open.
        list.findViewById(R.id.btn_bottom_clean).performClick();
        runUntil(() -> app.getString(R.string.cleaning).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isFinishing());
        // Header and name texts are read together in layout order, which shows day 1 gone and each
        // remaining file still under its own day. Header 1 is now day 2, worth 30.
        assertEquals(Arrays.asList(day(0), "x1.amr", day(2), "x4.amr"), texts(list, R.id.header_text, R.id.list_children_name));
        assertButton(list, 0);
        views(list, R.id.header_checkbox).get(1).performClick();
        assertButton(list, 30);
    }

    @Test
    public void cleanDeletesTheSelectionReportsAndShowsTheShareView() throws Exception {
        HomeActivity home = home();
        // Images and voices are added to the rows that are checked by default. Deletion runs in
        // the background, so the test waits until all three files are gone.
        views(home, R.id.children_checkbox).get(4).performClick(); // images
        views(home, R.id.children_checkbox).get(5).performClick(); // voices
        home.findViewById(R.id.btn_bottom_clean).performClick();
        runUntil(() -> !new File(path(ACCOUNT + "image2/b.jpg")).exists() && !new File(path(ACCOUNT + "voice2/x4.amr")).exists()
                && !new File(path(ACCOUNT + "favorite/f1")).exists());
        // The video row was left unchecked, so its file stays.
        assertTrue(new File(path(ACCOUNT + "video/v1.mp4")).exists());
        // The report lists the checked positions 1 and 3, each followed by a comma.
        assertEquals("clno:1,3,", collector.await("wx_cl_no", 1, 10000).get(0).getString("actioninf"));
        List<JSONObject> junk = collector.await("wx_cl_junk", 1, 10000);
        assertTrue(junk.get(0).getString("actioninf").startsWith("junksize:"));

        assertEquals(View.GONE, home.findViewById(R.id.root_rl_result).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_root_share).getVisibility());
        // the sizes as they stood when clean was pressed, not what the clean left
        assertEquals(String.format(app.getString(R.string.image), FormatUtil.formatSize(600)), text(home, R.id.tv_pic_size));
        assertEquals(String.format(app.getString(R.string.voice), FormatUtil.formatSize(85)), text(home, R.id.tv_voice_size));
        // Friends is rows 0 and 1 together, 345 + 100 = 445. The total shared is 445 + 600 + 85 =
        // 1130.
        assertEquals(String.format(app.getString(R.string.friends), FormatUtil.formatSize(445)), text(home, R.id.tv_friends_size));
        assertEquals(String.format(app.getString(R.string.share_garbage_size), FormatUtil.formatSize(1130)),
                text(home, R.id.tv_share_garbage_size));
    }

    @Test
    public void shareDialogSharesToChatOrMomentsAndTheChatAppsAnswerIsCounted() throws Exception {
        HomeActivity home = home();
        // Cleaning the default selection brings up the share view that holds the share button.
        home.findViewById(R.id.btn_bottom_clean).performClick();
        // Each share entry closes the dialog. The two chat entries start a chooser, and the cancel
        // entry starts nothing.
        for (int entry : new int[]{R.id.rl_root_share_wechat, R.id.rl_root_share_wechat_friends, R.id.share_button_cancel}) {
            home.findViewById(R.id.share_button).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(entry).performClick();
            idle();
            assertFalse(dialog.isShowing());
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(entry != R.id.share_button_cancel, chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        }

        // Stands in for the chat app's answer to a share made from the result screen: error code 0
        // and the transaction tag that the entry screen reads.
        Intent answer = new Intent(app, com.eldebex.wxapi.WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_TRANSACTION, "1isFromHomeActivity");
        assertTrue(start(WXEntryActivity.class, answer).get().isFinishing());
        assertTrue(MobclickAgent.events.contains("cw_share_ok_home"));
    }

    @Test
    public void volunteerPopupAndBackTwiceLeave() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btn_check_version).performClick();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.volunteer), text(popup.getContentView(), R.id.tv_popup_check_version));
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        assertEquals(app.getString(R.string.valunteer_desc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Without the permission, the scan screen stays on its permission dialog, so only the back
        // key can close it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // the scan waits for the grant
        Activity scanning = start(ScanningActivity.class, null).get();
        for (Activity activity : new Activity[]{home, scanning}) {
            // The first back press only shows a toast. After 3 s that press no longer counts, so
            // the next press shows the toast again, and only a press soon after that one closes
            // the screen.
            back(activity);
            assertEquals(app.getString(R.string.on_key_back_pressed_toast), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            idleFor(3000);
            back(activity);
            assertFalse(activity.isFinishing());
            back(activity);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aScanThatEndsAfterItsScreenIsDestroyedDoesNothing() throws Exception {
        makeTree();
        grant();
        ShadowChoreographer.setPaused(true);
        ActivityController<ScanningActivity> controller = Robolectric.buildActivity(ScanningActivity.class, null).create();
        controllers.add(controller);
        // Create only: the scan is already running when the screen is destroyed.
        controller.destroy(); // the scan has started and goes on
        // 500 turns of 10 ms real time and 50 ms looper time give 5 s of real time and 25 s of
        // looper time. That is enough for the scan to end and its wait to pass with no screen
        // left.
        for (int i = 0; i < 500; i++) { // it ends meanwhile, on a clock past its 3 s wait
            Thread.sleep(10);
            idleFor(50);
        }
        // A scan that ends after its screen is gone must start no result screen and show no
        // dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Scans the made tree and starts the result screen the scan opens. */
    private HomeActivity home() throws Exception {
        makeTree();
        grant();
        // The controller of the scan screen is kept in controllers, so tearDown destroys it and
        // waits for its report.
        start(ScanningActivity.class, null);
        HomeActivity home = start(HomeActivity.class, awaitStarted()).get();
        idle();
        return home;
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the screen is visible and its views are laid out
        // before the test touches them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    private void grant() {
        // Both permissions are granted, which the scan screen needs to get past its permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper while the io threads work, until an activity is started. */
    private Intent awaitStarted() throws InterruptedException {
        // Peek first and take only once it is there, so the intent returned is consumed and the
        // next started activity is fresh for later checks.
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lets the main looper run, its clock moving on, while the io threads work. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 turns: about 10 s of real time for the worker threads and 50 s of looper
        // time for delayed posts. The test fails if the condition is still false after that.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the looper clock on, which runs the delayed posts that fall within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void confirm(int message) {
        // Checks that the newest dialog shows the expected message, then presses its positive
        // button and runs what that posts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void back(Activity activity) {
        // Both the down and the up events are sent, so the screen sees one full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private com.eldebex.model.bean.CacheSizeInfo size(long bytes) {
        // The result screen shows sizes in this split form: a value, a unit and the joined text.
        return FormatUtil.formatSizeDetail(app, bytes);
    }

    private void assertButton(Activity activity, long selected) {
        idle();
        // The result screen's button uses the joined text of the split size, while the detail
        // screens format the size directly. The button takes clicks only when something is
        // selected.
        String expected = activity instanceof HomeActivity ? size(selected).text : FormatUtil.formatSize(selected);
        assertEquals(String.format(app.getString(R.string.clean_button_text), expected), text(activity, R.id.btn_bottom_clean));
        assertEquals(selected != 0, activity.findViewById(R.id.btn_bottom_clean).isClickable());
    }

    /** The home list's row at a position: the row view around its title. */
    private static View row(Activity activity, int position) {
        // The title sits two levels inside the row view, which is the view that takes the row's
        // clicks.
        return (View) views(activity, R.id.children_title).get(position).getParent().getParent();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so views inside the content, lists and grids are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity, ids)) {
            // Each view found must be a TextView, or the cast throws.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The views with any of the ids, in the order they are laid out. */
    private static List<View> views(Activity activity, int... ids) {
        List<View> found = new ArrayList<>();
        // The walk is depth-first with each parent before its children, which matches the
        // on-screen order for these lists, so index n is the nth row or header.
        collect(activity.getWindow().getDecorView(), ids, found);
        return found;
    }

    private static void collect(View view, int[] ids, List<View> found) {
        for (int id : ids) {
            // The ids asked for differ, so a view is added at most once.
            if (view.getId() == id) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, found);
            }
        }
    }
}

/*
 * Robolectric tests drive the home screen's options menu and its update notice through real
 * activities on a paused frame clock. The static helpers are also used by the other test classes.
 * pauseFrames has to run first, in setUp, so that await can step the main looper in 20 ms frames
 * until the background scan settles. Each test builds a scanned HomeActivity and clicks a menu
 * item or dialog button. It then checks the started Intent, the latest dialog or toast, and the
 * changes left in PrefsUtil and the recorded MobclickAgent events.
 */
package com.stone.wechatcleaner.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.scan.ScannersTest;
import com.report.collector.ReportCollector;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.lib.rate.RateActivity;
import com.stone.wechatcleaner.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home menu's jobs and the update notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /** The endless animations draw a frame only when the clock moves on. */
    public static void pauseFrames() {
        // While paused, the choreographer fires a frame only when the looper clock is moved on, so
        // the test decides exactly how many frames run.
        ShadowChoreographer.setPaused(true);
        // This matches the 20 ms step in frame(), so each frame() call yields one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
    }

    @Before
    public void setUp() {
        // This runs before any activity is built, so no animation frame runs until a test moves
        // the clock.
        pauseFrames();
    }

    /** Moves the clock on a frame: its traversal lets the work posted to the main looper through. */
    public static void frame() {
        // idleFor advances the clock and runs every main-looper task that falls due within those
        // 20 ms, the frame's traversal among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Moves the clock on frame by frame until the background work has brought what is awaited. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 1000 rounds of 20 ms virtual time plus 10 ms real sleep, about 10 s of
        // wall time. The sleep gives background threads real time, which idling the looper alone
        // does not.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            frame();
            Thread.sleep(10);
        }
        // The condition is checked again after the loop, so a timeout fails the test instead of
        // returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The home page, scanned on a made storage tree. */
    public static HomeActivity home() throws Exception {
        // The tree is built before setup so that the scan the activity runs finds it.
        ScannersTest.makeTree();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView button = home.findViewById(R.id.bt_home_bottom);
        // The bottom button reads R.string.stop while the scan runs. The wait ends once its text
        // is anything else, which also holds if it never showed stop.
        await(() -> !button.getText().toString().equals(home.getString(R.string.stop)));
        return home;
    }

    public static Intent next(Activity activity) {
        // Each call takes the next intent off the shadow's queue, and it returns null once nothing
        // more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A dialog button's listener runs from the main looper. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without this frame, the assertions that follow would run before the posted listener.
        frame();
    }

    private static String versionTitle(HomeActivity home) {
        // RoboMenu is a bare in-memory menu, so onCreateOptionsMenu is called by hand to fill it
        // and then read the title the activity gave the version item.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.version).getTitle().toString();
    }

    @Test
    public void shareFromHomeIsMarkedReportedAndAnswered() throws Exception {
        ReportCollector collector = new ReportCollector();
        // The collector starts before the activity so that the report sent on the share click is
        // caught. The finally block stops it even when an assertion fails.
        collector.start();
        try {
            HomeActivity home = home();
            shadowOf(home).clickMenuItem(R.id.share);
            Intent chooser = next(home);
            // The share goes through a chooser, which carries the actual send intent under
            // EXTRA_INTENT.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.eldebex"));
            String transaction = send.getStringExtra("_wxapi_basereq_transaction");
            // This suffix marks the share as started from the home page, and the replies below are
            // matched against this transaction.
            assertTrue(transaction.endsWith("isFromHomeActivity"));
            // Waits up to 10000 ms for reports named cw_share_home and expects exactly one to
            // arrive.
            assertEquals(1, collector.await("cw_share_home", 1, 10000).size());

            // Cleared so that only events from the three replies below are counted.
            MobclickAgent.events.clear();
            // There are three replies: code 0 with the home transaction, code 0 with an unrelated
            // transaction, and -2 with the home transaction. The expected list holds one home
            // success and one result success, so the -2 reply adds nothing.
            for (String[] answer : new String[][]{{"0", transaction}, {"0", "123"}, {"-2", transaction}}) {
                Intent intent = new Intent(home, WXEntryActivity.class)
                        .putExtra("_wxapi_baseresp_errcode", Integer.parseInt(answer[0]))
                        .putExtra("_wxapi_baseresp_transaction", answer[1]);
                // WXEntryActivity finishes during create for every one of these replies.
                assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
            }
            assertEquals("[cw_share_ok_home, cw_share_ok_result]", MobclickAgent.events.toString());
        } finally {
            collector.stop();
        }
    }

    @Test
    public void rateLeadsToTheMarketOrToFeedback() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.rate);
        // The positive button opens the app's own market page.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.eldebex", next(home).getDataString());

        shadowOf(home).clickMenuItem(R.id.rate);
        // The negative button leads to RateActivity for feedback instead.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        Intent intent = next(home);
        assertEquals(RateActivity.class.getName(), intent.getComponent().getClassName());

        RateActivity rate = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
        ((EditText) rate.findViewById(R.id.et_rate)).setText("too slow");
        // The counter equals the 8 characters of the typed text.
        assertEquals("8", ((TextView) rate.findViewById(R.id.tv_number)).getText().toString());
        rate.findViewById(R.id.tv_next).performClick();
        // The feedback is recorded as an event with the prefix "error:".
        assertTrue(MobclickAgent.events.contains("error:too slow"));
        // After sending, the tip replaces the next button.
        assertTrue(rate.findViewById(R.id.ll_tip).isShown());
        assertFalse(rate.findViewById(R.id.tv_next).isShown());
    }

    @Test
    public void newerVersionShowsTheUpdateNotice() throws Exception {
        // A stored code of 1400 named 1.4.0 counts as newer than the installed 1.3.13 (see the
        // test below), so the notice shows on launch.
        PrefsUtil.put("version_code", 2, 1400);
        PrefsUtil.put("version_name", 2, "1.4.0");
        // The doubled backslash stores a literal backslash-n, which the dialog shows as a real
        // line break (checked two lines below).
        PrefsUtil.put("update_log", 2, "faster\\nsmaller");
        HomeActivity home = home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title is a fixed prefix followed by the stored version name.
        assertEquals("新版本 1.4.0", shadowOf(dialog).getTitle().toString());
        assertEquals("faster\nsmaller", ((TextView) dialog.findViewById(R.id.title_dialog_update)).getText().toString());
        assertEquals(home.getString(R.string.new_version) + "1.4.0", versionTitle(home));

        // Clicking the row ticks the checkbox and saves not_show_update_dialog at once, before any
        // button is pressed.
        dialog.findViewById(R.id.ll_dialog_update).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox_dialog_update)).isChecked());
        assertTrue(PrefsUtil.getBoolean("not_show_update_dialog", 0));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.eldebex", next(home).getDataString());
        assertFalse(dialog.isShowing());

        // The menu item reopens the notice even with not_show_update_dialog now set.
        shadowOf(home).clickMenuItem(R.id.version);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upToDateVersionIsToldOnlyWhenAsked() throws Exception {
        HomeActivity home = home();
        // With no newer version stored, the launch shows neither a dialog nor a toast.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals("1.3.13", versionTitle(home));
        shadowOf(home).clickMenuItem(R.id.version);
        // Asking from the menu answers with a toast only, and no dialog.
        assertEquals(home.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void termsOpenTheHtmlPrivacyText() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.terms_privacy_policy);
        // The intent started by the menu item is fed to a freshly built DisplayActivity.
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, next(home)).setup().get();
        assertEquals(home.getString(R.string.terms_and_privacy),
                ((TextView) display.findViewById(R.id.tv_display_header)).getText().toString());
        String content = ((TextView) display.findViewById(R.id.tv_display_content)).getText().toString();
        // A fixed phrase is present and no '<' appears, so the HTML was rendered to text instead
        // of shown raw.
        assertTrue(content.contains("隐私政策") && !content.contains("<"));
        display.findViewById(R.id.rl_header_back).performClick();
        // The header's back area finishes the page.
        assertTrue(display.isFinishing());
    }
}

/*
 * Checks the clean animation page. Its size text counts down to zero over a time that depends on
 * the size and a stored threshold; afterwards the share page opens and the animation page
 * finishes. Frames stay paused and are driven by HomeMenuTest's helpers, so the countdown moves
 * only as the test steps the clock.
 */
package com.stone.wechatcleaner.module.home;

import static com.stone.wechatcleaner.module.home.HomeMenuTest.frame;
import static com.stone.wechatcleaner.module.home.HomeMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.eldebex.R;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.module.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CleanAnimActivityTest {
    /**
     * The formatted text for zero bytes, which is the countdown's last value.
     */
    private static final String ZERO = FormatUtil.formatSize(0);

    @Before
    public void setUp() {
        HomeMenuTest.pauseFrames();
    }

    /** Frame by frame: each step of the clock draws one frame; the first one starts the countdown. */
    private static void idleFor(long millis) {
        // Rounds up to whole 20 ms frames; 2900 ms runs 145 frames.
        for (long i = 0; i < millis; i += 20) {
            frame();
        }
    }

    private static String text(ActivityController<CleanAnimActivity> controller) {
        return ((TextView) controller.get().findViewById(R.id.tv_size_clean_anim)).getText().toString();
    }

    @Test
    public void afterTheCleanTheSizeCountsDownThenTheResultOpens() throws Exception {
        HomeActivity home = HomeMenuTest.home();
        // Starting the clean stores the selected size that the animation page reads.
        home.findViewById(R.id.bt_home_bottom).performClick();
        long size = PrefsUtil.getLong("selected_size", 0);
        ActivityController<CleanAnimActivity> controller =
                Robolectric.buildActivity(CleanAnimActivity.class, next(home)).setup();
        assertEquals(FormatUtil.formatSize(size), text(controller));

        // Under 400 MB the countdown takes the 3 s floor.
        idleFor(2900);
        assertNotEquals(ZERO, text(controller));
        idleFor(120);
        assertEquals(ZERO, text(controller));

        Intent share = null;
        // Polls up to 500 times, a frame and 10 ms of real sleep each, for the next started
        // intent.
        for (int i = 0; i < 500 && (share = next(home)) == null; i++) {
            frame();
            Thread.sleep(10);
        }
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue((share.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void countdownIsCappedByTheThreshold() {
        // 1000 MB would take 8 s: the stored threshold caps it, or 6 s when it is 2 or less.
        for (int[] threshold : new int[][]{{4, 4000}, {2, 6000}}) {
            // The page reads this threshold and a 1000 MB selection when it is created.
            PrefsUtil.put("card_ad_clean_anim_threshold", 1, threshold[0]);
            PrefsUtil.put("selected_size", 0, 1000L * 1024 * 1024);
            ActivityController<CleanAnimActivity> controller = Robolectric.buildActivity(CleanAnimActivity.class).setup();
            // The text must still be above zero 100 ms before the expected end and reach zero
            // within the next 120 ms.
            idleFor(threshold[1] - 100);
            assertNotEquals(ZERO, text(controller));
            idleFor(120);
            assertEquals(ZERO, text(controller));
            // Destroyed so the next pass starts with a fresh page.
            controller.destroy();
        }
    }
}

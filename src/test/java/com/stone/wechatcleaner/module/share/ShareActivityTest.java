package com.stone.wechatcleaner.module.share;

import static com.stone.wechatcleaner.module.home.HomeMenuTest.click;
import static com.stone.wechatcleaner.module.home.HomeMenuTest.frame;
import static com.stone.wechatcleaner.module.home.HomeMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.base.application.App;
import com.report.collector.ReportCollector;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.module.home.HomeMenuTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() {
        HomeMenuTest.pauseFrames();
    }

    /** The result page of a clean of the given size. */
    private static ShareActivity open(long cleaned) {
        PrefsUtil.put("selected_size", 0, cleaned);
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private static boolean rateShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void resultShowsTheCleanOffersShareAndRateAndBackEndsIt() throws Exception {
        shadowOf(App.getContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        ReportCollector collector = new ReportCollector();
        collector.start();
        try {
            ShareActivity share = open(1536 * MB);
            assertEquals(FormatUtil.formatSize(1536 * MB),
                    ((TextView) share.findViewById(R.id.tv_size_result)).getText().toString());
            assertEquals(View.VISIBLE, share.findViewById(R.id.iv_share_back).getVisibility());
            Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
            assertFalse(send.getStringExtra("_wxapi_basereq_transaction").endsWith("isFromHomeActivity"));
            assertEquals(0, PrefsUtil.getLong("selected_size", 0));
            // The first clean is over 1 GiB.
            assertTrue(rateShown());

            // No native ad: the card ad takes its place, committed a frame later.
            frame();
            frame();
            assertNotNull(share.getFragmentManager().findFragmentById(R.id.fl_fragment_root));
            assertEquals("status:1", collector.await("result_page", 1, 10000).get(0).getString("actioninf"));

            // The back button only closes the page: a launch soon after still shows the no-junk page.
            share.findViewById(R.id.iv_share_back).performClick();
            assertTrue(share.isFinishing());
            assertFalse(PrefsUtil.getBoolean("is_manual_finish", 0));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void rateIsOfferedOnTheTotalsFromTheFirstCleanOnUntilAnswered() {
        // The first clean, of exactly 1 GiB, is not over it.
        open(1024 * MB);
        assertFalse(rateShown());
        long first = PrefsUtil.getLong("first_clean_finish_time", 200);
        assertTrue(first > 0);

        // Later cleans count from the first one's time: not yet three days.
        open(MB);
        assertFalse(rateShown());
        assertEquals(first, PrefsUtil.getLong("first_clean_finish_time", 200));

        // Three days on, the total cleaned so far is over 512 MiB, though this clean is empty.
        PrefsUtil.put("first_clean_finish_time", 200, first - 3 * 24 * 3600 * 1000L - 1000);
        open(0);
        assertTrue(rateShown());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        open(0);
        assertFalse(rateShown());
    }
}

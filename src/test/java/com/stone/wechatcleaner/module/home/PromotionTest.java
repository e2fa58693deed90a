/*
 * Robolectric tests cover three promotion screens: the full-page AdActivity chosen when
 * HomeActivity launches, NoJunkActivity with its promoted or plain layout, and AdWebActivity's web
 * page. The behavior is steered by PrefsUtil values and by whether the account manager holds the
 * account that addQqAccount adds. Results are read from started intents, finishing state and
 * MobclickAgent.events. The tests reuse HomeMenuTest's paused frame clock and its next and frame
 * helpers.
 */
package com.stone.wechatcleaner.module.home;

import static com.stone.wechatcleaner.module.home.HomeMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldebex.R;
import com.eldebex.base.application.App;
import com.eldebex.scan.ScannersTest;
import com.stone.wechatcleaner.ad.AdWebActivity;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The promotions: the full page on launch, the no-junk page's, and the promoted web page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Before
    public void setUp() {
        // This is the same paused clock as the home tests, so frames run only when back() or
        // HomeMenuTest.frame() moves it on.
        HomeMenuTest.pauseFrames();
        // A picture file that can't be read gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The event list is static and would otherwise carry events over from earlier tests.
        MobclickAgent.events.clear();
    }

    private static void addQqAccount() {
        // With this account present, the full page is not shown at launch and NoJunkActivity uses
        // its plain layout.
        shadowOf(AccountManager.get(App.getContext())).addAccount(new Account("me", "com.tencent.mobileqq.account"));
    }

    /** A back key press, down and up, once the window is attached (its first frame). */
    private static void back(Activity activity) {
        HomeMenuTest.frame();
        // Both down and up are sent, as a real key press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void fullPageComesOnTheSecondAndFifthLaunchWithoutAccount() throws Exception {
        // The tree is built once, since every case below builds a HomeActivity that scans it.
        ScannersTest.makeTree();
        // show, launch count, account present, shown
        int[][] cases = {{1, 2, 0, 1}, {1, 3, 0, 0}, {1, 5, 0, 1}, {0, 5, 0, 0}, {1, 2, 1, 0}};
        // Each row holds the show flag, the launch count, whether an account is present, and the
        // expected result. With the flag on, launches 2 and 5 show the page and launch 3 does not.
        // Flag 0 at launch 5 does not show it, and an account at launch 2 blocks it.
        for (int[] c : cases) {
            PrefsUtil.put("qq_ad_full_page_show", 3, c[0]);
            PrefsUtil.put("launch_count", 0, c[1]);
            // The added account is never removed, so a case that adds it must come last.
            if (c[2] == 1) {
                addQqAccount();
            }
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            Intent intent = next(controller.get());
            // A null intent and any other started activity both count as "not shown".
            assertEquals(c[3] == 1, intent != null && intent.getComponent().getClassName().equals(AdActivity.class.getName()));
            // The activity is destroyed before the next case builds a fresh one.
            controller.destroy();
        }
    }

    @Test
    public void fullPageShowsThePictureSwallowsBackAndRoutesInstall() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "ad.png");
        // A real 8×8 PNG is written so the decoder, which rejects invalid data, returns a bitmap
        // whose width of 8 is checked below.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        PrefsUtil.put("qq_ad_full_page_picture", 3, picture.getPath());
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ImageView background = ad.findViewById(R.id.background_activity_ad);
        assertEquals(8, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        assertTrue(MobclickAgent.events.contains("cw_advdaoliu_show_home"));

        back(ad);
        // The back press is swallowed, and the page stays open.
        assertFalse(ad.isFinishing());
        // A tap on the picture starts AdWebActivity, records the click event and finishes the
        // page.
        background.performClick();
        assertEquals(AdWebActivity.class.getName(), next(ad).getComponent().getClassName());
        assertTrue(MobclickAgent.events.contains("cw_advdaoliu_click_home"));
        assertTrue(ad.isFinishing());

        // A second instance checks that the close button finishes the page without starting
        // anything.
        AdActivity closed = Robolectric.buildActivity(AdActivity.class).setup().get();
        closed.findViewById(R.id.iv_close_activity_ad).performClick();
        assertTrue(closed.isFinishing());
        assertNull(next(closed));
    }

    @Test
    public void noJunkPageShowsThePromotionOrThePlainPage() {
        PrefsUtil.put("qq_ad_clear_page_show", 3, 1);
        // A picture that can't be read leaves the placeholder.
        PrefsUtil.put("qq_ad_clear_page_picture", 3, "http://example.invalid/a.png");
        NoJunkActivity promotion = Robolectric.buildActivity(NoJunkActivity.class).setup().get();
        // The promoted layout has no with-account button, so the lookup returns null.
        assertNull(promotion.findViewById(R.id.button_with_qq));
        ImageView background = promotion.findViewById(R.id.iv_background_without_qq);
        // The width matches the bundled mipmap, which shows that the placeholder stayed because
        // the picture could not be loaded.
        assertEquals(BitmapFactory.decodeResource(promotion.getResources(), R.mipmap.no_junk_background).getWidth(),
                ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        background.performClick();
        assertEquals("market://details?id=com.tencent.mobileqq", next(promotion).getDataString());
        // Exactly two events are recorded, the show and then the click, in that order.
        assertEquals("[cw_advdaoliu_show_clear, cw_advdaoliu_click_clear]", MobclickAgent.events.toString());
        assertFalse(promotion.isFinishing());
        promotion.findViewById(R.id.bt_exit_without_qq).performClick();
        assertTrue(promotion.isFinishing());
        // A manual exit sets is_manual_finish, and LauncherActivity reads it to skip the no-junk
        // page on the next launch.
        assertTrue(PrefsUtil.getBoolean("is_manual_finish", 0));

        // The flag is reset so that the check on the plain page proves that page sets it too.
        PrefsUtil.put("is_manual_finish", 0, false);
        addQqAccount();
        NoJunkActivity plain = Robolectric.buildActivity(NoJunkActivity.class).setup().get();
        // The plain layout has no exit button, and its own button both exits and sets the flag.
        assertNull(plain.findViewById(R.id.bt_exit_without_qq));
        plain.findViewById(R.id.button_with_qq).performClick();
        assertTrue(plain.isFinishing());
        assertTrue(PrefsUtil.getBoolean("is_manual_finish", 0));
    }

    @Test
    public void webPageLoadsShowsProgressHandsOnDownloadsAndGoesBack() {
        AdWebActivity web = Robolectric.buildActivity(AdWebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.ad_web);
        ShadowWebView shadow = shadowOf(view);
        // The page is loaded with an appKey query parameter appended.
        assertTrue(shadow.getLastLoadedUrl().startsWith("http://m.cudaojia.com?appKey="));

        ProgressBar bar = web.findViewById(R.id.pb_ad);
        // Progress reports from the WebChromeClient drive the bar: at 40 the bar shows that value,
        // and at 100 it is hidden.
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // A download of an APK is handed off as an ACTION_VIEW intent for the same URL.
        shadow.getDownloadListener().onDownloadStart("http://example.invalid/app.apk", "", "",
                "application/vnd.android.package-archive", 10);
        Intent download = next(web);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://example.invalid/app.apk", download.getDataString());

        // The page, a link followed from it, then back: to the page, then out.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        // With two history entries, the view can go back exactly once.
        shadow.pushEntryToHistory("http://m.cudaojia.com/detail");
        back(web);
        // The first back press steps back in the page history and does not close the activity.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        back(web);
        // With only the first page left, back finishes the activity without calling goBack again,
        // so the count stays at 1.
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(web.isFinishing());
    }
}

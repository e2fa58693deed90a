/*
 * Shows the cleaning result page. initData creates a CleanCalculator bound to this activity and
 * starts it, then loads a native express ad into the top container. The contract methods write the
 * size text and back-button visibility, and on finish show the share helper and reset the
 * calculator. A missing ad, an unusable or failed ad view, or a closed ad all fall back to a
 * card-ad fragment chosen by a stored type. The rate check reads the calculator's total, so it
 * needs initData to have run.
 */
package com.stone.wechatcleaner.module.share;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldebex.R;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.eldebex.base.application.App;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.AdConfig;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.base.util.ShareHelper;
import com.stone.wechatcleaner.base.util.StatsReporter;
import com.stone.wechatcleaner.lib.rate.RateManager;

import java.util.HashMap;
import java.util.List;

public class ShareActivity extends BaseActivity implements ShareContract.View,
        CleanContract.View {
    private FrameLayout adContainer;
    private TextView sizeText;
    private View backButton;
    private ImageView hotIcon;
    private CleanCalculator cleaner;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);

        sizeText = findViewById(R.id.tv_size_result);
        backButton = findViewById(R.id.iv_share_back);
        backButton.setOnClickListener(v -> finish());
        adContainer = findViewById(R.id.fragment_ad);
        hotIcon = findViewById(R.id.iv_hot);
    }

    @Override
    protected void initData() {
        cleaner = new CleanCalculator(this);
        cleaner.start();
        loadNativeAd();
    }

    @Override
    public void updateSizeText(long size) {
        sizeText.setText(FormatUtil.formatSize(size));
    }

    @Override
    public void setBackVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while hidden.
        backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onRetry() {
        finishPage();
    }

    @Override
    public void onCleanFinished() {
        ShareHelper.show(this, false);
        cleaner.reset();
    }

    /**
     * Reports result_page with status 2 on mobile data and 1 on Wi-Fi; other network types and no
     * network send nothing, and the ad request goes ahead in every case.
     */
    private void loadNativeAd() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                switch (activeNetInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        HashMap<String, String> params = new HashMap<>();
                        params.put("status", "2");
                        StatsReporter.reportWithParams("result_page", params);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("status", "1");
                        StatsReporter.reportWithParams("result_page", params2);
                        break;
                    default:
                }
            }

        }
        AdConfig.loadNativeAd(new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adViews) {
                // Only the first ad view is used; a null or empty list falls back to the card ad.
                if (adViews == null || adViews.isEmpty()) {
                    loadCardAd();
                    return;
                }
                // A view that already has a parent cannot be added to another container, so that
                // case also falls back.
                if (adViews.get(0).getParent() != null) {
                    loadCardAd();
                    return;
                }
                if (adContainer.getVisibility() != View.VISIBLE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                // Clearing first keeps a single ad in the container if this callback runs again.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adViews.get(0));
                // render is called after the view is attached; its outcome arrives in onRenderFail
                // or onRenderSuccess.
                adViews.get(0).render();
                // push_okresult marks a loaded ad and show_okresult below a rendered one, both
                // tagged with the result ad id.
                HashMap<String, String> params = new HashMap<>();
                params.put("id", AdConfig.resultAdId);
                StatsReporter.reportWithParams("push_okresult", params);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                loadCardAd();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                hotIcon.setVisibility(View.VISIBLE);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", AdConfig.resultAdId);
                StatsReporter.reportWithParams("show_okresult", params);

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Closing the ad hides the hot badge and fills the space with a card ad instead.
                hotIcon.setVisibility(View.GONE);
                loadCardAd();
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", AdConfig.resultAdId);
                StatsReporter.reportWithParams("click_okresult", params);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                loadCardAd();
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }
        });

    }

    /**
     * Does nothing once the activity is finishing or destroyed, so no transaction is committed for
     * a page that is going away. replace swaps out any earlier card, so several fallbacks in a row
     * leave one fragment.
     */
    public void loadCardAd() {
        if (isFinishing()) {
            return;
        }
        if (!isDestroyed()) {
            Fragment fragment = CardAdFactory
                    .create(PrefsUtil.getInt("card_ad_type", 1));
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_root, fragment).commit();
        }
    }

    @Override
    public void showRateDialogIfNeeded() {
        // prepare runs before any canShow check.
        RateManager.prepare();
        long firstCleanTime = PrefsUtil.getLong("first_clean_finish_time", 200);
        // A stored 0 means no first finish time has been saved yet. The time is saved now, and the
        // first dialog kind needs a total above 1024^3 = 1,073,741,824.
        if (firstCleanTime == 0) {
            PrefsUtil.put("first_clean_finish_time", 200,
                    System.currentTimeMillis());
            if (cleaner.getTotalSize() > 1024.0 * 1024 * 1024 // 大于1G
                    && RateManager.canShow()) {
                // show dialog
                RateManager.show(this, 1);
            }
        } else {
            // Later calls need more than 24*60*60*1000*3 = 259,200,000 ms (three days) since that
            // first time and a total above 536,870,912. For example, four days and 600 MiB pass,
            // while two days does not.
            long interval = System.currentTimeMillis() - firstCleanTime;
            if (interval > 24 * 60 * 60 * 1000 * 3
                    && cleaner.getTotalSize() > 512.0 * 1024 * 1024 // 大于512M
                    && RateManager.canShow()) {
                // show dialog
                RateManager.show(this, 2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad held by AdConfig when the page is destroyed.
        AdConfig.destroyNativeAd();
    }


}

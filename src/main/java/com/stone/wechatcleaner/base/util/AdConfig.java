package com.stone.wechatcleaner.base.util;

import com.eldebex.base.application.App;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

/**
 * The ad slots of the part and the result page's native ad.
 */
public class AdConfig {
    public static final String APP_ID = "1106798085";
    public static String splashPosId = "YOUR_SPLASH_POS_ID";
    public static String backupSplashPosId = "YOUR_BACKUP_SPLASH_POS_ID";
    public static String resultAdId = "YOUR_RESULT_AD_ID";

    private static NativeExpressAD nativeAd;

    /**
     * Asks for the result page's ad ahead of the page; with a null listener nobody takes the answer,
     * so nothing is asked.
     */
    public static void loadAd(NativeExpressAD.NativeExpressADListener listener) {
        if (listener != null) {
            loadNativeAd(listener);
        }
    }

    public static void loadNativeAd(NativeExpressAD.NativeExpressADListener listener) {
        nativeAd = new NativeExpressAD(App.getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                APP_ID, resultAdId, listener);
        nativeAd.loadAD(1);
    }

    public static void destroyNativeAd() {
        nativeAd = null;
    }
}

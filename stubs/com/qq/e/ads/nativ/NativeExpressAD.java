package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Stand-in for the ad SDK's native express ad, a service that is not rebuilt: loadAD answers on
 * the main looper that there is no ad (onNoAD).
 */
public class NativeExpressAD {
    /** The error code of "no ad to show". */
    private static final int NO_AD_CODE = 5004;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD_CODE, "no ad")));
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> adViews);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onNoAD(AdError error);

        void onADCloseOverlay(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);
    }
}

package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's native express ad view. The stand-in SDK brings no ad, so none is
 * ever made by it; render() lays the view out.
 */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        requestLayout();
    }
}

package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's legend. The stand-in chart draws no legend, so turning it off
 * leaves nothing to do.
 */
public class Legend {

    public void setEnabled(boolean enabled) {
    }
}

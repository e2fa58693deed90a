package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart description. The stand-in chart draws no description, so
 * turning it off leaves nothing to do.
 */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}

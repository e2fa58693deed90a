package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's PieEntry: one slice's value. The object it stands for is not kept,
 * as the stand-in chart draws no labels.
 */
public class PieEntry {
    private final float value;

    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

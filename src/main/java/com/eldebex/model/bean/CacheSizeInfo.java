package com.eldebex.model.bean;

/**
 * A formatted size: the number, its unit, and both joined.
 */
public class CacheSizeInfo {
    public String value;
    public String unit;
    public String text;
}

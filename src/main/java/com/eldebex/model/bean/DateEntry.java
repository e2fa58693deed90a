package com.eldebex.model.bean;

/**
 * A section header: a day of a media group ("yyyy-MM-dd"), or a section label on the home list.
 */
public class DateEntry {
    public String date;
    public boolean checked;
    public boolean expanded;

    public DateEntry(String date, boolean checked, boolean expanded) {
        this.date = date;
        this.checked = checked;
        this.expanded = expanded;
    }
}

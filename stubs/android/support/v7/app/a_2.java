package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's ActionBar under its obfuscated name: hands on to the
 * framework's action bar.
 */
public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setElevation */
    public void a(float elevation) {
        actionBar.setElevation(elevation);
    }

    /** setTitle */
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }
}

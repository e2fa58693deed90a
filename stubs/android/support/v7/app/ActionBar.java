package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar: hands on to the framework's action bar.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setElevation(float elevation) {
        actionBar.setElevation(elevation);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }
}

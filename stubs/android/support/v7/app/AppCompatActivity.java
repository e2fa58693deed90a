package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: a framework Activity. The action bar and
 * the fragment manager hand on to the framework's. Permission results are handed on to the
 * activity's fragments, as the support library's FragmentActivity does.
 */
public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;
    private FragmentManager supportFragmentManager;

    /** The app theme has no action bar of its own, so the toolbar serves as one. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return null;
        }
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(actionBar);
        }
        return supportActionBar;
    }

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (android.app.Fragment fragment : getFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

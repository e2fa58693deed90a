package android.support.v7.app;

import android.app.Activity;
import android.app.ActionBar;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: a framework Activity. The action bar and
 * the fragment manager hand on to the framework's: a(toolbar) = setSupportActionBar,
 * f() = getSupportActionBar, e() = getSupportFragmentManager. Permission results are handed on
 * to the activity's fragments, as the support library's FragmentActivity does.
 */
public class AppCompatActivity extends Activity {
    private a_2 supportActionBar;
    private FragmentManager supportFragmentManager;

    /** setSupportActionBar: the app theme has no action bar of its own, so the toolbar serves as one */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = null;
    }

    /** getSupportActionBar */
    public a_2 f() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return null;
        }
        if (supportActionBar == null) {
            supportActionBar = new a_2(actionBar);
        }
        return supportActionBar;
    }

    /** getSupportFragmentManager */
    public FragmentManager e() {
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

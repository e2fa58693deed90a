package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's Fragment: the framework's Fragment.
 */
public class Fragment extends android.app.Fragment {

    /** getActivity */
    public final Activity g() {
        return getActivity();
    }
}

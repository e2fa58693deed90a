package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment under its obfuscated name: the Fragment stand-in,
 * with g(args) = setArguments.
 */
public class m extends Fragment {

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }
}

package se.emilsjolander.stickylistheaders;

import android.view.View;

/**
 * Stand-in for ExpandableStickyListHeadersListView.IAnimationExecutor under its obfuscated name:
 * a(header, type) animates a section's rows in (0 = expand) or out (1 = collapse).
 */
public interface a_2 {

    void a(View target, int animType);
}

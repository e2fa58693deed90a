package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for the StickyListHeaders library's list view under its obfuscated name.
 * StickyListHeadersListView extends it and holds the work, so the list is passed on wherever an h
 * is asked for.
 */
public abstract class h extends ScrollView {

    public h(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

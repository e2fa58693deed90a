package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toolbar;

/**
 * Stand-in for the design library's CollapsingToolbarLayout: a FrameLayout whose title, while
 * enabled, is shown by the toolbar inside it.
 */
public class CollapsingToolbarLayout extends FrameLayout {
    private CharSequence title;
    private boolean titleEnabled = true;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleEnabled(boolean enabled) {
        titleEnabled = enabled;
        showTitle();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        showTitle();
    }

    private void showTitle() {
        if (!titleEnabled || title == null) {
            return;
        }
        // The design library draws the title itself and scales it as the bar collapses; this stub
        // only sets it on direct android.widget.Toolbar children.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Toolbar) {
                ((Toolbar) getChildAt(i)).setTitle(title);
            }
        }
    }
}

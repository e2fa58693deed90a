package butterknife.internal;

import android.view.View;

/**
 * Stand-in for ButterKnife's binding helpers.
 */
public final class Utils {

    /** The view with this id, which must be there and of this type. */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who
                    + " was not found.");
        }
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type "
                    + view.getClass().getName() + ", not " + cls.getName() + ".");
        }
        return cls.cast(view);
    }
}

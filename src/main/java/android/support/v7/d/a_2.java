/*
 * Restricted helper whose one static method accepts a ViewGroup and returns without using it.
 */
package android.support.v7.d;

import android.support.annotation.RestrictTo;
import android.view.ViewGroup;

import static android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP;

@RestrictTo({LIBRARY_GROUP})
public class a_2 {
    // Intentionally does nothing.
    public static void a(ViewGroup group) {}
}

package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for ContextCompat under its obfuscated name.
 */
public class a_2 {

    /** checkSelfPermission */
    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}

package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the TastyToast library: shows the text as a framework Toast (length 0 short, 1
 * long) and returns it, already shown, as the library does. The type's animated icon is not
 * drawn.
 */
public class TastyToast {

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}

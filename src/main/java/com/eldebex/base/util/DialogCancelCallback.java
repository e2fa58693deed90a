package com.eldebex.base.util;

import android.content.DialogInterface;

/**
 * Interface that is called when dialog is canceled
 */
public interface DialogCancelCallback {
    /**
     * Receives the permission dialog when it is cancelled, including via Cancel.
     */
    void onDialogCancelled(DialogInterface dialogInterface);
}

/*
 * Stateless dialog click listener that passes the dialog and the clicked button index straight to
 * HomeActivity's static access$1100.
 */
package com.eldebex.view.activity;

import android.content.DialogInterface;

final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    private final void dispatch(DialogInterface dialogInterface, int i) {
        HomeActivity.access$1100(dialogInterface, i);
    }

    public HomeDialogClickListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dispatch(dialogInterface, i);
    }
}

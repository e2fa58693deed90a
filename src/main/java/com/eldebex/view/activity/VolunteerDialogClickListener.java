/*
 * Click listener holding a HomeActivity and the PopupWindow it was built for; each click passes
 * that same popup and the clicked view to showVolunteerDialog.
 */
package com.eldebex.view.activity;

import android.view.View;
import android.widget.PopupWindow;

final class VolunteerDialogClickListener implements View.OnClickListener {
    private final HomeActivity activity;
    private final PopupWindow popupWindow;

    private final void dispatch(View view) {
        activity.showVolunteerDialog(popupWindow, view);
    }

    public VolunteerDialogClickListener(HomeActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}

package com.eldebex.view.activity;

import android.view.View;
import android.widget.PopupWindow;

final class VolunteerDialogClickListener implements View.OnClickListener {
    private final Object activity;
    private final Object popupWindow;

    private final void dispatch(View view) {
        ((HomeActivity) activity).showVolunteerDialog((PopupWindow) popupWindow, view);
    }

    /**
     * The first argument must be the HomeActivity and the second the PopupWindow. Swapping them
     * fails only when clicked.
     */
    public VolunteerDialogClickListener(Object obj, Object obj2) {
        this.activity = obj;
        this.popupWindow = obj2;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}

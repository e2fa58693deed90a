/*
 * Click listener for a children row checkbox that forwards the box's current state to the holder's
 * listener, if one is set.
 */
package com.eldebex.view.adapter;

import android.view.View;

final class ChildrenCheckListener implements View.OnClickListener {

    final ChildrenHolder holder;

    ChildrenCheckListener(ChildrenHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onCheckedChanged(holder.checkBox.isChecked());
        }
    }
}

/*
 * Binds a date entry to a group header with a title, an expand arrow and a checkbox. A checkbox
 * click reports the box's new state to the HeaderListener without writing it back into the entry.
 */
package com.eldebex.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.model.bean.DateEntry;
import com.github.zagum.expandicon.ExpandIconView;

public class HeaderHolder extends BaseHolder<DateEntry> {

    private HeaderListener listener;

    private TextView title;
    private ExpandIconView arrow;
    private CheckBox checkBox;

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {

        rootView = inflater.inflate(R.layout.item_header_view, null);

        title = rootView.findViewById(R.id.header_text);
        arrow = rootView.findViewById(R.id.header_arrow);
        checkBox = rootView.findViewById(R.id.header_checkbox);
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(DateEntry entry) {

        title.setText(entry.date);
        // Arrow state 1 stands for expanded and 0 for collapsed.
        arrow.setState(entry.expanded ? 1 : 0, false);
        checkBox.setChecked(entry.checked);
        checkBox.setOnClickListener(v -> {
            onCheckClick(v);
        });
    }

    /**
     * Does nothing when no listener is set, so the box still toggles visually.
     */
    void onCheckClick(View v) {
        if (listener != null) {
            listener.onHeaderChecked(checkBox.isChecked());
        }
    }
}

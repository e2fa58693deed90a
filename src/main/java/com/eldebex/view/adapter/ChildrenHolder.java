/*
 * Binds a clean item to a children row: icon, title, a subtitle that becomes a colored warning
 * when reverting applies, the selected size and the checkbox state. Checkbox clicks go through
 * ChildrenCheckListener to the CheckedListener set here.
 */
package com.eldebex.view.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.base.util.FormatUtil;

public class ChildrenHolder extends BaseHolder<CleanItem> {

    private TextView title;
    private TextView subtitle;
    private TextView size;
    private ImageView icon;
    /**
     * Package-visible so ChildrenCheckListener can read the box state and the listener at click
     * time.
     */
    CheckBox checkBox;
    CheckedListener listener;

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        rootView = inflater.inflate(R.layout.item_children, null);

        icon = rootView.findViewById(R.id.children_iv_icon);
        title = rootView.findViewById(R.id.children_title);
        subtitle = rootView.findViewById(R.id.children_subtitle);
        checkBox = rootView.findViewById(R.id.children_checkbox);
        size = rootView.findViewById(R.id.children_tv_size);
    }

    @Override
    public void bindData(CleanItem item) {
        icon.setBackgroundDrawable(item.icon);
        title.setText(item.title);
        // Both conditions are needed: a revertable item with revertSize 0 still shows its plain
        // description.
        if (item.revertable && item.revertSize > 0) {
            String warning = String.format(context.getString(R.string.wraning_unable_revert), FormatUtil.formatSize(item.revertSize));
            SpannableStringBuilder spannable = new SpannableStringBuilder(warning);
            // The color spans the whole warning, and EXCLUSIVE_INCLUSIVE lets text appended at its
            // end take the same color.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bottom_button_normal)), 0, warning.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            subtitle.setText(spannable);
        } else {
            subtitle.setText(item.description);
        }
        size.setText(FormatUtil.formatSize(item.selectedSize));
        checkBox.setChecked(item.checked);
        // The listener reads holder.listener when clicked, so calling setListener after bindData
        // still takes effect.
        checkBox.setOnClickListener(new ChildrenCheckListener(this));
    }

    public void setListener(CheckedListener listener) {
        this.listener = listener;
    }
}

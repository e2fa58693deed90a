/*
 * Combines an inflated check box and an overlay view into a three-state control whose state is an
 * int: unchecked, partly checked (overlay shown) or fully checked. Touches never reach the inner
 * views. A press goes through performClick, which advances the state with cycleCheckStatus, and
 * setCheckStatus applies a state to the views.
 */
package com.stone.wechatcleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.eldebex.R;

public class CustomCheckBox extends RelativeLayout {
    private final CheckBox checkBox;
    private final View rectView;
    private int checkStatus;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with no parent and then added, so the layout's own root layout parameters are
        // not used and addView supplies default ones.
        View view = inflate(context, R.layout.layout_custom_checkbox, null);
        checkBox = view.findViewById(R.id.checkbox);
        rectView = view.findViewById(R.id.view_rect);
        addView(view);
    }

    public void cycleCheckStatus() {
        // A partly checked box becomes fully checked on a tap, never unchecked. Values other than
        // 0, 1 and 2 match no case and stay as they are.
        switch (checkStatus) {
            case 0:
                //0为不选，1为部分选中，2为全部选中
                //当前为不选，切换到全选
                setCheckStatus(2);
                break;
            case 1:
                setCheckStatus(2);
                break;
            case 2:
                setCheckStatus(0);
                break;
        }
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so the inner check box never toggles itself; its state only follows
        // checkStatus.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Acts on press rather than release, and returns true to receive the rest of the
            // gesture.
            performClick();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        cycleCheckStatus();
        //播放点击声音
        return super.performClick();
    }

    public void setCheckStatus(int checkStatus) {
        // The value is stored even when it is outside 0..2; in that case the views are left
        // unchanged.
        this.checkStatus = checkStatus;
        switch (checkStatus) {
            case 0:
                checkBox.setChecked(false);
                rectView.setVisibility(INVISIBLE);
                break;
            case 1:
                checkBox.setChecked(false);
                rectView.setVisibility(VISIBLE);
                break;
            case 2:
                checkBox.setChecked(true);
                rectView.setVisibility(INVISIBLE);
                break;
        }
    }
}

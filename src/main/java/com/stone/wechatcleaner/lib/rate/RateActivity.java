/*
 * Collects feedback text: the box shows a live character count, and pressing next hides the
 * keyboard. When the text is not empty, next also sends it to Umeng as an error report and swaps
 * the button for a tip. All the wiring happens in initView, and initData does nothing.
 */
package com.stone.wechatcleaner.lib.rate;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldebex.R;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class RateActivity extends BaseActivity {

    ImageView backButton;
    EditText inputEdit;
    TextView nextButton;
    TextView numberText;
    LinearLayout tipLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rate);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        backButton = findViewById(R.id.iv_back_title);
        inputEdit = findViewById(R.id.et_rate);
        nextButton = findViewById(R.id.tv_next);
        numberText = findViewById(R.id.tv_number);
        tipLayout = findViewById(R.id.ll_tip);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) RateActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // isActive is true when some view is taking input; otherwise there is no keyboard
                // to hide.
                if (imm != null && imm.isActive()) {

                    // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
                    imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String feedback = inputEdit.getText().toString();
                // Empty text only hides the keyboard; nothing is sent and the button stays.
                if (!TextUtils.isEmpty(feedback)) {
                    // The Umeng error-report call carries the feedback text as its message.
                    MobclickAgent.reportError(RateActivity.this, feedback);
                    // Hiding the button means the same screen cannot send the feedback twice.
                    nextButton.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Adding "" makes a String, so setText(CharSequence) runs rather than
                // setText(int), which would look the number up as a resource ID; "hello" shows 5.
                numberText.setText(s.toString().length() + "");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

}

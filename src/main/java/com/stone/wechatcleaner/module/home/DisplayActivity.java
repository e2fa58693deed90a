/*
 * Static text page with a back-arrow header. The "display_type" extra picks the content; only type
 * 0, which is also the value when the extra is absent, fills in the terms-and-privacy title and
 * the privacy text parsed as HTML.
 */
package com.stone.wechatcleaner.module.home;

import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldebex.R;
import com.stone.wechatcleaner.base.BaseActivity;

public class DisplayActivity extends BaseActivity {

    private TextView headerText;
    private TextView contentText;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_display);
        RelativeLayout backLayout = findViewById(R.id.rl_header_back);
        contentText = findViewById(R.id.tv_display_content);
        headerText = findViewById(R.id.tv_display_header);
        // The back arrow behaves the same as the system back key.
        backLayout.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initData() {
        int displayType = getIntent().getIntExtra("display_type", 0);
        // Any other type leaves the header and body as the layout defines them.
        if (displayType == 0) {
            headerText.setText(getString(R.string.terms_and_privacy));
            contentText.setText(Html.fromHtml(getString(R.string.privacy_content)));
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}

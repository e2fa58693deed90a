package com.stone.wechatcleaner.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.stone.wechatcleaner.base.util.PrefsUtil;

/**
 * Base of the part's screens. onCreate sets the window style, then runs the view hook and the data
 * hook.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen page draws under a translucent status bar.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Closes the page by the user's choice, so the next start goes to the home page rather than the
     * no-junk page.
     */
    protected void finishPage() {
        PrefsUtil.put("is_manual_finish", 0, true);
        finish();
    }

    protected void navigateBack() {
        onBackPressed();
    }
}

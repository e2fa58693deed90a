/*
 * Shows a full-page promotional screen. The background image URL comes from preferences, and a
 * show event is logged when the screen opens. Tapping the background or the install button logs a
 * click, routes to target 1 through ActivityRouter and closes the screen. The back key is
 * consumed, so the screen is left through the close button or the install path.
 */
package com.stone.wechatcleaner.module.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.eldebex.R;
import com.eldebex.base.application.App;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.ActivityRouter;
import com.stone.wechatcleaner.base.util.ImageLoader;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.base.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

public class AdActivity extends BaseActivity {

    private ImageView closeButton;
    private ImageView installButton;
    private ImageView backgroundImage;

    private void reportShow() {
        MobclickAgent.onEvent(App.getContext(), "cw_advdaoliu_show_home");
    }

    private void reportClick() {
        MobclickAgent.onEvent(App.getContext(), "cw_advdaoliu_click_home");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ad);
        closeButton = findViewById(R.id.iv_close_activity_ad);
        installButton = findViewById(R.id.iv_install_activity_ad);
        backgroundImage = findViewById(R.id.background_activity_ad);
        ViewHelper.animateButton(installButton);
    }

    @Override
    protected void initData() {
        // An empty or missing URL skips loading and leaves the background image that the layout
        // defines.
        String url = PrefsUtil.getString("qq_ad_full_page_picture", 3);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(this, url, backgroundImage, R.mipmap.no_junk_background);
        }
        reportShow();
        // Background taps reuse the install button's handler through callOnClick, so both taps log
        // the click and route the same way. The listener is only looked up when a tap happens, so
        // it does not matter that it is set on the next line.
        backgroundImage.setOnClickListener(view -> installButton.callOnClick());
        installButton.setOnClickListener(view -> {
            reportClick();
            ActivityRouter.open(AdActivity.this, 1);
            finish();
        });
        closeButton.setOnClickListener(view -> finish());
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for BACK consumes the key, so the back key does not close this screen.
        // Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}

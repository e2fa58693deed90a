/*
 * Shows the screen for when nothing is left to clean, using one of two layouts held in view stubs
 * that initView finds and initData inflates. A stored promotion setting and the current account
 * pick the layout. The plain layout only offers a close button. The promotional layout loads an
 * optional stored picture, logs one display event, animates an install image that logs a click and
 * opens a routed screen, and has an exit button.
 */
package com.stone.wechatcleaner.module.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import com.eldebex.R;
import com.eldebex.base.application.App;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.ActivityRouter;
import com.stone.wechatcleaner.base.util.AccountManager;
import com.stone.wechatcleaner.base.util.ImageLoader;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.base.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

public class NoJunkActivity extends BaseActivity {

    private ViewStub withQqStub;
    private ViewStub withoutQqStub;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_no_junk);
        withQqStub = findViewById(R.id.view_stub_with_qq);
        withoutQqStub = findViewById(R.id.view_stub_without_qq);
    }

    @Override
    protected void initData() {
        // A stored value of 0 turns the promotion off and any other value keeps it on; a non-null
        // account also suppresses it.
        boolean showPromotion = PrefsUtil.getInt("qq_ad_clear_page_show", 3) != 0;
        if (!showPromotion || AccountManager.getAccount() != null) {
            // Only one of the two stubs is ever inflated, and a ViewStub can be inflated just
            // once, so initData must run only once per instance.
            View stubView = withQqStub.inflate();
            Button button = stubView.findViewById(R.id.button_with_qq);
            button.setOnClickListener(v -> finishPage());
        } else {
            View stubView = withoutQqStub.inflate();
            ImageView background = stubView.findViewById(R.id.iv_background_without_qq);
            ImageView install = stubView.findViewById(R.id.iv_install_no_junk_without_qq);
            Button exit = stubView.findViewById(R.id.bt_exit_without_qq);
            String path = PrefsUtil.getString("qq_ad_clear_page_picture", 3);
            // Without a stored picture path the layout's own background is kept.
            if (!TextUtils.isEmpty(path)) {
                ImageLoader.load(this, path, background, R.mipmap.no_junk_background);
            }
            reportAdShown();
            ViewHelper.animateButton(install);

            // callOnClick runs whatever listener the install image holds at tap time, so the
            // listener assigned below applies and both taps log the click.
            background.setOnClickListener(v -> {
                install.callOnClick();
            });
            exit.setOnClickListener(v -> finishPage());

            install.setOnClickListener(v -> {
                reportAdClicked();
                ActivityRouter.open(this, 2);
            });
        }
    }

    private void reportAdShown() {
        MobclickAgent.onEvent(App.getInstance(), "cw_advdaoliu_show_clear");
    }

    private void reportAdClicked() {
        MobclickAgent.onEvent(App.getInstance(), "cw_advdaoliu_click_clear");
    }
}

/*
 * Receives the results that the WeChat SDK sends back to this app, records a successful share as a
 * Umeng analytics event, then closes. onCreate must create and register the API object before
 * handling the launch intent, and onNewIntent reuses that same object for later intents. Only a
 * successful response is reported, and the transaction tag chooses between the home-screen event
 * and the result-screen event.
 */
package com.eldebex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldebex.base.application.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWeChat();
        try {
            // Errors while handling the launch intent are printed instead of thrown.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored so that later getIntent calls return this newest one rather than
        // the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An error code of 0 is the WeChat SDK's success code; any other response only closes the
        // activity.
        if (resp.errCode == 0) {
            if (resp.transaction.endsWith("isFromHomeActivity")) {
                reportShare(true);
            } else {
                reportShare(false);
            }
        }
        finish();
    }

    private void reportShare(boolean fromHome) {
        if (fromHome) {
            MobclickAgent.onEvent(App.getContext(), "cw_share_ok_home");
        } else {
            MobclickAgent.onEvent(App.getContext(), "cw_share_ok_result");
        }
    }

    private void registerWeChat() {
        // The same app ID string is used both to create the API object and to register it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}

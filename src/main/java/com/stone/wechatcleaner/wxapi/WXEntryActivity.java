/*
 * Receives WeChat SDK callbacks after a share, logs successful shares to analytics and closes
 * itself. onCreate and onNewIntent hand the incoming intent to the SDK, which calls back into
 * onResp. A response with ERR_OK is sorted by its transaction suffix and passed to reportShareOk.
 */
package com.stone.wechatcleaner.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.analytics.agent.EventAgent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldebex.base.application.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent depends on it already being set.
     */
    private IWXAPI api;


    // Logs a successful share, split by the screen the share was started from
    private void reportShareOk(boolean isFromHomeActivity) {
        if (isFromHomeActivity){
            EventAgent.onEvent(App.getContext(), "cw_share_ok_home");
        }else {
            EventAgent.onEvent(App.getContext(), "cw_share_ok_result");
        }
    }

    private void initWxApi(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
        try {
            // Exceptions while parsing the launch intent are only printed, so onCreate still
            // completes.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so later getIntent calls return it instead of the original launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String transaction = baseResp.transaction;
            // A transaction such as "share_isFromHomeActivity" logs the home event; any other
            // suffix logs the result event.
            if (transaction.endsWith("isFromHomeActivity")) {
                reportShareOk(true);
            } else {
                reportShareOk(false);
            }
        }
        // Runs whatever the error code, so cancelled or failed shares also close the activity.
        finish();
    }
}

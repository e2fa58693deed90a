package com.stone.wechatcleaner.base.util;

import android.app.Activity;

import com.eldebex.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares the app's page to WeChat. A share from the home page is marked in its transaction, so the
 * WeChat answer (wxapi.WXEntryActivity) can tell the two apart.
 */
public class ShareHelper {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static void show(Activity activity, boolean fromHome) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
        WXWebpageObject page = new WXWebpageObject(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = activity.getString(R.string.share_app_title);
        message.description = activity.getString(R.string.share_app_description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + (fromHome ? "isFromHomeActivity" : "");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}

package cn.sharesdk.framework;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the ShareSDK service, which is not rebuilt: initSDK keeps the context that later
 * shares start from, getPlatform names the platform a share goes to.
 */
public class ShareSDK {
    private static WeakReference<Context> context = new WeakReference<>(null);

    public static void initSDK(Context context) {
        ShareSDK.context = new WeakReference<>(context);
    }

    public static Platform getPlatform(String name) {
        return new Platform(context.get(), name);
    }
}

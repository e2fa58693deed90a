package com.eldebex.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.eldebex.base.util.PermissionUtil;

/**
 * Subclasses that override onCreate or onDestroy must call super, so the b_2 calls made with this
 * activity stay paired.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        org.greenrobot.eventbus.b_2.a().d(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.b_2.c();
        org.greenrobot.eventbus.b_2.a().h(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.a_2.d(this);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        // PermissionUtil sees each permission result before the framework default handling runs.
        PermissionUtil.onRequestPermissionsResult(i, strArr, iArr);
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.a_2.e(this);
    }
}

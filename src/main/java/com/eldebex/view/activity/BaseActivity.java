package com.eldebex.view.activity;

import android.app.Activity;
import android.os.Bundle;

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
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.d String[] permissions, @android.support.annotation.d int[] grantResults) {
        // PermissionUtil sees each permission result before the framework default handling runs.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.a_2.e(this);
    }
}

/*
 * Base activity that links each subclass to two shared services for the life of the screen. It
 * registers the activity with the default EventBus when created and unregisters it when destroyed.
 * It reports each resume and pause to MobclickAgent, and passes permission results to
 * PermissionUtil.
 */
package com.eldebex.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.eldebex.base.util.PermissionUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses that override onCreate or onDestroy must call super, so the EventBus calls made with
 * this activity stay paired.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCaches empties EventBus's static subscriber and event-type caches before this
        // instance is unregistered from the default bus.
        EventBus.clearCaches();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtil sees the result before the framework's own handling runs.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

package com.eldebex.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eldebex.R;

/**
 * Base for screens that close with the pre_in/pre_out transition, whether through the rl_root_back
 * view or the back key.
 */
public abstract class BackActionActivity extends BaseActivity implements View.OnClickListener {

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only rl_root_back is handled; subclasses must attach this listener to it.
            case R.id.rl_root_back:
                finish();
                // Set straight after finish so the closing uses this animation.
                overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before initData, so data loading can use the views it set up. A screen
        // that initViews closed has no data to load.
        initViews();
        if (isFinishing()) {
            return;
        }
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always plays the same transition as rl_root_back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

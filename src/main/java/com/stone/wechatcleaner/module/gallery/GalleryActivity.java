/*
 * Pages through the image paths held in DataManager's shared galleryPaths list, starting at the
 * index passed as "gallery_position", or 0 when the extra is absent.
 */
package com.stone.wechatcleaner.module.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldebex.R;
import com.stone.wechatcleaner.data.junk.DataManager;
import com.stone.wechatcleaner.base.BaseActivity;

public class GalleryActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gallery);
        viewPager = findViewById(R.id.view_pager);
        View backView = findViewById(R.id.iv_back_gallery);
        // The adapter is set here, before initData calls setCurrentItem, so the starting page has
        // pages to move to.
        viewPager.setAdapter(new GalleryAdapter(DataManager.getInstance().galleryPaths));
        backView.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        int position = getIntent().getIntExtra("gallery_position", 0);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}

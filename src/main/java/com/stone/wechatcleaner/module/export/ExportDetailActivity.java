/*
 * Shows exported items in five tabs (video, image, audio, file, others), each an ExportFragment
 * given its tab index, and ties one shared header checkbox and delete button to whichever tab is
 * showing. initData picks the starting tab from the "export_type" extra, builds the pager adapter,
 * and records each fragment in pageFragments as the pager instantiates it. Fragments report their
 * check state back through updateCheckStatus and updateDeleteButtonColor. Switching tabs pulls the
 * new tab's state into the header, and the header checkbox and delete button act on the current
 * tab's fragment. initData uses the views that initView looks up, so it relies on initView having
 * run first.
 */
package com.stone.wechatcleaner.module.export;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldebex.R;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.ActivityUtil;
import com.stone.wechatcleaner.base.util.AudioUtil;
import com.stone.wechatcleaner.widget.CustomCheckBox;

public class ExportDetailActivity extends BaseActivity implements ExportFragment.ExportListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    private CustomCheckBox headerCheckBox;
    private TextView deleteButton;
    private TextView storePathView;
    private RelativeLayout backLayout;

    /**
     * Keyed by tab position and filled when the pager instantiates a page, made or restored, so a
     * lookup can return null for a tab not yet built.
     */
    private SparseArray<ExportFragment> pageFragments;

    /**
     * Called by fragments through ExportListener and by the tab-change listener. It copies a
     * fragment's check status into the header checkbox.
     */
    @Override
    public void updateCheckStatus(int status) {
        headerCheckBox.setCheckStatus(status);
    }

    /**
     * A status of 0 greys the button and any other status gives it the active colour. Only the
     * colour changes, so the click listener stays active either way.
     */
    @Override
    public void updateDeleteButtonColor(int status) {
        if (status == 0) {
            deleteButton.setBackgroundColor(getResources().getColor(R.color.colorUnavailable));
        } else {
            deleteButton.setBackgroundColor(getResources().getColor(R.color.colorExportDetailButton));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_export_detail);
        tabLayout = findViewById(R.id.tab_layout_copy_detail);
        viewPager = findViewById(R.id.vp_copy_detail);
        headerCheckBox = findViewById(R.id.custom_checkbox_header);
        storePathView = findViewById(R.id.tv_export_store_path);
        deleteButton = findViewById(R.id.tv_export_delete);
        backLayout = findViewById(R.id.rl_header_back);
    }

    @Override
    protected void initData() {
        int predefinedPage = 0;
        pageFragments = new SparseArray<ExportFragment>();
        tabTitles = new String[]{getString(R.string.tab_video), getString(R.string.tab_image),
                getString(R.string.audio), getString(R.string.tab_file), getString(R.string.others)};

        // map the export type to the initial tab
        switch (getIntent().getIntExtra("export_type", 0)) {
            case 3:
            case 7:
                predefinedPage = 1;
                break;
            case 4:
                predefinedPage = 2;
                break;
            case 5:
            case 6:
                predefinedPage = 0;
                break;
            case 8:
                predefinedPage = 3;
                break;
            default:
                predefinedPage = 4;
                break;
        }

        tabLayout.setupWithViewPager(viewPager);
        // With the limit equal to the tab count, every page stays within range of any selected
        // tab. No page is detached, so the entries in pageFragments keep pointing at attached
        // fragments.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ExportFragment fragment = new ExportFragment();
                Bundle args = new Bundle();
                args.putInt("index", position);
                fragment.setArguments(args);
                // instantiateItem puts the same fragment at this position again right after, so
                // the second put just overwrites this one.
                pageFragments.put(position, fragment);
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page restored with the screen (made anew, as when turned) skips getItem(position).
                Object fragment = super.instantiateItem(container, position);
                pageFragments.put(position, (ExportFragment) fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // This is called before the change listener is added, so the starting tab does not fire
        // onPageSelected. The header state for the first tab comes only from the fragment's own
        // callbacks.
        viewPager.setCurrentItem(predefinedPage);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ExportFragment fragment = pageFragments.get(position);
                // The value is null when this tab's fragment has not been instantiated yet, and
                // the header is then left as it was.
                if (fragment != null) {
                    int status = fragment.getCheckStatus();
                    updateCheckStatus(status);
                    updateDeleteButtonColor(status);
                }
            }
        });

        headerCheckBox.setOnClickListener(view -> {
            CustomCheckBox checkBox = (CustomCheckBox) view;
            int status = checkBox.getCheckStatus();
            // Unlike onPageSelected there is no null check here, so this relies on the current
            // tab's fragment already being in pageFragments.
            ExportFragment fragment = pageFragments.get(viewPager.getCurrentItem());
            // The status read from the checkbox sets the delete button colour and is passed to the
            // current fragment to apply to its items.
            updateDeleteButtonColor(status);
            fragment.applyCheckStatus(status);
        });

        // Only the selection in the visible tab is deleted; other tabs keep theirs.
        deleteButton.setOnClickListener(view -> pageFragments.get(viewPager.getCurrentItem()).deleteSelected());
        backLayout.setOnClickListener(view -> finish());
        storePathView.setOnClickListener(view -> ActivityUtil.openStorePath(ExportDetailActivity.this));
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AudioUtil is reached through a shared instance, so audio started from an audio page is
        // released when this screen is destroyed.
        AudioUtil.getInstance().release();
    }
}

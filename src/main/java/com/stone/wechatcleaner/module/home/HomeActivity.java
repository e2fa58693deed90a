/*
 * Main screen with three parts: a collapsing header whose circular scan view shows the total junk
 * size, a RecyclerView of clean items backed by DataManager's shared items list, and a bottom
 * button that either stops the scan or starts cleaning. The HomePresenter created in initData runs
 * scanning and cleaning and calls back through the HomeView methods, which refresh the adapter,
 * header and button. The scanFinished flag decides how list clicks, the button, the back key and
 * the resume refresh behave. Update prompts, the guide overlay and the ad screen are shown
 * according to stored preferences.
 */
package com.stone.wechatcleaner.module.home;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.R;
import com.stone.wechatcleaner.data.junk.DataManager;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.eldebex.base.application.App;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.AccountManager;
import com.stone.wechatcleaner.base.util.AdConfig;
import com.stone.wechatcleaner.base.util.DensityUtil;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.base.util.ShareHelper;
import com.stone.wechatcleaner.base.util.ViewHelper;
import com.stone.wechatcleaner.lib.rate.RateManager;
import com.stone.wechatcleaner.module.desc.DescActivity;
import com.stone.wechatcleaner.widget.CircleScanView;
import com.stone.wechatcleaner.widget.CustomCheckBox;
import com.stone.wechatcleaner.widget.MaskSlideView;
import com.stone.wechatcleaner.widget.RippleView;

public class HomeActivity extends BaseActivity implements HomeContract.HomeView {

    private RecyclerView recyclerView;
    private Button cleanButton;
    private CleanAdapter cleanAdapter;
    private CircleScanView scanView;
    private TextView scanPathText;
    private RippleView bottomRipple;
    private AlertDialog updateDialog;

    /**
     * Set in initData. Click handlers and key handling call it and assume it already exists by
     * then.
     */
    private HomeContract.HomePresenter presenter;
    private DataManager dataManager;
    /**
     * Set to true only in onScanFinished and never cleared here. Until then, list clicks are
     * ignored, the button stops the scan and the back key cancels it.
     */
    private boolean scanFinished;

    private void openTermsPage() {
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("display_type", 0);
        startActivity(intent);
    }

    private void openCleanAnim() {
        startActivity(new Intent(this, CleanAnimActivity.class));
    }

    private void openDescPage(int position, int pageIndex) {
        Intent intent = new Intent(this, DescActivity.class);
        intent.putExtra("page_index", pageIndex);
        intent.putExtra("item_position", position);
        startActivity(intent);
    }

    private void openMarket(String link) {
        RateManager.openMarket();
    }

    /**
     * When "not_show_update_dialog" is set, automatic checks show nothing, and a manual check
     * (showLatestMessage true) still runs the dialog logic. When the flag is not set, the argument
     * is passed straight through.
     */
    private void checkUpdate(final boolean showLatestMessage) {
        if (PrefsUtil.getBoolean("not_show_update_dialog", 0)) {
            if (showLatestMessage) {
                showUpdateDialog(true);
            }
        } else {
            showUpdateDialog(showLatestMessage);
        }
    }

    private void showUpdateDialog(boolean showLatestMessage) {
        int newVersionCode = PrefsUtil.getInt("version_code", 2);
        // A stored code of 1313 or less means there is no newer version, and the "latest" toast
        // only appears for a manual check.
        if (1313 >= newVersionCode) {
            if (showLatestMessage) {
                Toast.makeText(App.getContext(), R.string.latest_version, Toast.LENGTH_SHORT).show();
            }
        } else if (updateDialog == null || !updateDialog.isShowing()) {
            String newVersionName = PrefsUtil.getString("version_name", 2);
            String updateInfo = PrefsUtil.getString("update_log", 2);
            String downloadLink = PrefsUtil.getString("download_link", 2);

            View updateView = View.inflate(this, R.layout.layout_update_dialog, null);
            TextView contentView = updateView.findViewById(R.id.title_dialog_update);
            LinearLayout checkBoxLayout = updateView.findViewById(R.id.ll_dialog_update);
            CheckBox checkBox = updateView.findViewById(R.id.checkbox_dialog_update);
            // Tapping the row toggles the box, and each change is saved straight away, so the
            // choice is kept even if the dialog is closed with Ignore.
            checkBoxLayout.setOnClickListener(view -> checkBox.performClick());
            checkBox.setOnCheckedChangeListener((compoundButton, checked) ->
                    PrefsUtil.put("not_show_update_dialog", 0, checked));

            // The stored update text holds literal backslash-n pairs, and replacing them turns
            // them into real line breaks.
            contentView.setText(updateInfo.replace("\\n", "\n"));
            String title = getString(R.string.new_version) + newVersionName;

            updateDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setView(updateView)
                    .setPositiveButton(R.string.update, ((dialog, which) -> {
                        openMarket(downloadLink);
                        dialog.dismiss();
                    }))
                    .setNegativeButton(R.string.ignore, (dialog, which) -> dialog.cancel())
                    .create();

            updateDialog.show();
        }
    }

    private void initToolbar() {
        dataManager = DataManager.getInstance();
        // DataManager is a shared instance whose totalSize, selectedSize and items are read by the
        // header, the button and the list. It is initialised here, before initContent reads them.
        dataManager.init();

        Toolbar toolbar = findViewById(R.id.toolbar);
        final TextView backView = findViewById(R.id.tv_toolbar_back);
        if (!TextUtils.equals("gp", "jj")) {
            backView.setCompoundDrawables(null, null, null, null);
        }
        RelativeLayout headerLayout = findViewById(R.id.rl_home_header);
        CollapsingToolbarLayout collapsingLayout = findViewById(R.id.collapsing_toolbar_layout_home);
        scanView = findViewById(R.id.circle_scan_view_home_header);

        setSupportActionBar(toolbar);

        // From Lollipop on, the collapsing header grows by the status bar height and is padded by
        // the same amount. Its collapsed minimum height grows to match, so the content sits below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(HomeActivity.this);
            ViewGroup.LayoutParams layoutParams = collapsingLayout.getLayoutParams();
            layoutParams.height += statusBarHeight;
            collapsingLayout.setLayoutParams(layoutParams);
            collapsingLayout.setPadding(0, statusBarHeight, 0, 0);
            collapsingLayout.setMinimumHeight(statusBarHeight + collapsingLayout.getMinimumHeight());
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0f);
            AppBarLayout appBarLayout = findViewById(R.id.appbar_layout_home);
            appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
                int scrollRange = appBarLayout1.getTotalScrollRange();
                // When the header is fully collapsed, the formatted total size becomes the toolbar
                // title and the scan header is faded out and hidden.
                if (-verticalOffset == scrollRange) {
                    collapsingLayout.setTitleEnabled(true);
                    backView.setVisibility(View.GONE);
                    collapsingLayout.setTitle(FormatUtil.formatSize(dataManager.totalSize));
                    ViewHelper.fadeOut(headerLayout);
                    scanView.setVisibility(View.INVISIBLE);
                } else if (-verticalOffset < scrollRange) {
                    // The INVISIBLE check makes the fade-in run only once each time the header
                    // comes back from fully collapsed.
                    if (scanView.getVisibility() == View.INVISIBLE) {
                        scanView.setVisibility(View.VISIBLE);
                        ViewHelper.fadeIn(headerLayout);
                    }

                    collapsingLayout.setTitleEnabled(false);
                    actionBar.setTitle("");
                    backView.setVisibility(View.VISIBLE);

                    float factor = Math.abs(verticalOffset * 1.0f / scrollRange);
                    scanView.setAlpha(1.0f - factor);
                    scanView.setScaleX(1.0f - (factor / 2));
                    scanView.setScaleY(1.0f - (factor / 2));
                }
            });
        }

        if (TextUtils.equals("gp", "jj")) {
            backView.setOnClickListener(view -> navigateBack());
        }
    }

    private void initContent() {
        cleanButton = findViewById(R.id.bt_home_bottom);
        recyclerView = findViewById(R.id.recyclerview_home);
        bottomRipple = findViewById(R.id.ripple_view_home_bottom);
        scanPathText = findViewById(R.id.tv_home_header_path);

        // Sets the header, button and scan path to their pre-scan state. scanFinished is still
        // false here, so the button shows the stop text.
        updateHeaderSize();
        updateCleanButton();
        updateScanPath(getString(R.string.wechat));
        scanView.startScan();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cleanAdapter = new CleanAdapter(dataManager.items);
        recyclerView.setAdapter(cleanAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        cleanAdapter.setOnItemClickListener((adapter, view, position) -> {
            // List clicks are ignored until scanning ends. Only chat-media rows open the detail
            // page, and an empty one shows a toast instead.
            if (scanFinished) {
                // position indexes DataManager.items directly, which is the same list the adapter
                // was built on.
                MultiItemEntity entity = dataManager.items.get(position);
                int type = entity.getItemType();
                if (type == DescItem.TYPE_MEDIA) {
                    DescItem descItem = (DescItem) entity;
                    // A size of 0 or less counts as nothing to clean.
                    if (descItem.size > 0) {
                        openDescPage(position, descItem.pageIndex);
                    } else {
                        String noCleanText = getString(R.string.very_clean);
                        Toast.makeText(App.getContext(), noCleanText, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Before the scan ends, this button stops it with stopScan(false). After the scan, it
        // starts cleaning in the presenter, opens the clean animation and calls AdConfig.loadAd
        // with no listener.
        cleanButton.setOnClickListener(view -> {
            if (scanFinished) {
                presenter.clean();
                openCleanAnim();
                AdConfig.loadAd(null);
            } else {
                presenter.stopScan(false);
            }
        });
    }

    private void showAdIfNeeded() {
        // Nothing is shown when the stored switch is 0 or AccountManager returns an account.
        // Otherwise the ad screen opens only when the launch count is 2 or 5.
        int showAd = PrefsUtil.getInt("qq_ad_full_page_show", 3);
        if (showAd == 0 || AccountManager.getAccount() != null) {
            return;
        }

        int launchCount = PrefsUtil.getInt("launch_count", 0);
        if (launchCount == 2 || launchCount == 5) {
            startActivity(new Intent(this, AdActivity.class));
        }
    }

    /**
     * Runs when the scan view's end animations finish. The first time, it lays a slide guide 40 dp
     * below the list's top and records that it was shown; after that, it starts the bottom ripple
     * instead.
     */
    private void showGuide() {
        if (!PrefsUtil.getBoolean("not_show_guide", 0)) {
            RelativeLayout rootLayout = findViewById(R.id.rl_holder);
            int top = this.recyclerView.getTop() + DensityUtil.dp2px(40.0f);
            MaskSlideView maskSlideView = new MaskSlideView(HomeActivity.this, top);
            maskSlideView.setTextKey(getString(R.string.guide_slide_intro_key));
            maskSlideView.setTextNormal(getString(R.string.guide_slide_intro_normal));
            // Tapping the overlay removes it from the root layout.
            maskSlideView.setOnClickListener(rootLayout::removeView);
            rootLayout.addView(maskSlideView);
            PrefsUtil.put("not_show_guide", 0, true);
        } else {
            bottomRipple.setVisibility(View.VISIBLE);
            bottomRipple.startRipple();
        }
    }

    @Override
    public void updateScanPath(String category) {
        // The category is put into the localized "scanning" format string.
        scanPathText.setText(String.format(getString(R.string.scanning), category));
    }

    @Override
    public void onCleanItemUpdated(int position) {
        cleanAdapter.notifyItemChanged(position);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_stone_home);
        initToolbar();
        initContent();
        // The ad check and update check run after the views exist; checkUpdate(false) is the
        // silent automatic check.
        showAdIfNeeded();
        checkUpdate(false);
    }

    @Override
    protected void initData() {
        presenter = new HomePresenterImpl(this);
        presenter.start();
    }

    @Override
    public void onCleanItemInserted() {
        // Reports an insertion at position 1, so the presenter must already have added the item at
        // that index in DataManager's items.
        cleanAdapter.notifyItemInserted(1);
    }

    @Override
    public void onScanItemInserted() {
        cleanAdapter.notifyItemInserted(0);
        // Scrolls to the top so the row just inserted at position 0 is visible.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuItem item = menu.findItem(R.id.version);
        int version = PrefsUtil.getInt("version_code", 2);
        // Uses the same 1313 threshold as showUpdateDialog. The menu shows "1.3.13" unless a newer
        // code is stored, in which case it shows the new version's name.
        if (1313 >= version) {
            item.setTitle("1.3.13");
        } else {
            String newVersion = PrefsUtil.getString("version_name", 2);
            item.setTitle(getString(R.string.new_version) + newVersion);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The menu key is consumed, so it does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            result = true;
        } else {
            // Back during a scan cancels the scan in the presenter and then still goes on to the
            // default key handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && !scanFinished) {
                presenter.cancelScan();
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.terms_privacy_policy:
                openTermsPage();
                break;
            case R.id.rate:
                RateManager.show(this, 3);
                break;
            case R.id.share:
                ShareHelper.show(this, true);
                // Reports the currently selected byte count along with the share.
                presenter.reportShare(dataManager.selectedSize);
                break;
            case R.id.version:
                checkUpdate(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The guard skips refreshing the views until initContent has created the adapter.
        if (cleanAdapter != null) {
            updateHeaderSize();
            updateCleanButton();
            cleanAdapter.notifyDataSetChanged();
        }

        // After the scan, each resume asks the presenter to refresh: 3 when coming back from the
        // clean result, 4 from the detail page and 2 otherwise. The flags are cleared after use,
        // so the next resume falls back to 2.
        if (scanFinished) {
            boolean fromCleanResult = PrefsUtil.getBoolean("from_result", 0);
            boolean fromDesc = PrefsUtil.getBoolean("from_desc", 0);
            if (fromCleanResult) {
                presenter.refresh(3);
                PrefsUtil.put("from_result", 0, false);
            } else if (fromDesc) {
                presenter.refresh(4);
                PrefsUtil.put("from_desc", 0, false);
            } else {
                presenter.refresh(2);
            }
        }
    }

    @Override
    public void onScanItemChanged() {
        cleanAdapter.notifyItemChanged(1);
    }

    @Override
    public void onScanFinished() {
        // Only sets the flag; onScanReady is what switches the list and header to their post-scan
        // state.
        scanFinished = true;
    }

    @Override
    public void onScanReady() {
        cleanAdapter.finishScan();
        // The listener is set before finishScan so that showGuide runs when the scan view's
        // animations end.
        scanView.setOnAllAnimEndListener(this::showGuide);
        scanView.finishScan();
        ViewHelper.fadeOut(scanPathText);
        // Checkbox clicks are wired only now, so row checkboxes do nothing during the scan.
        cleanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.custom_checkbox_item_home_content) {
                CustomCheckBox checkBox = (CustomCheckBox) view;
                int status = checkBox.getCheckStatus();
                presenter.onCheckChanged(status, position);
            }
        });

        // empty footer as spacing below the last item
        View view = new View(HomeActivity.this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(80.0f)));
        cleanAdapter.addFooterView(view);
    }

    @Override
    public void updateCleanButton() {
        if (scanFinished) {
            // The label shows the selected size, not the total size.
            String cleanText = String.format(getString(R.string.clean_size), FormatUtil.formatSize(dataManager.selectedSize));
            cleanButton.setText(cleanText);
        } else {
            cleanButton.setText(R.string.stop);
        }
    }

    @Override
    public void updateHeaderSize() {
        // 500 MB and 1000 MB thresholds
        if (dataManager.totalSize > 1024 * 1024 * 1000L) {
            // The checks run largest first, so a size above both thresholds (1000 MB is
            // 1,048,576,000 bytes) starts only the red animation. At 500 MB or less, neither
            // animation starts.
            scanView.startRedAnim();
        } else if (dataManager.totalSize > 1024 * 1024 * 500L) {
            scanView.startOrangeAnim();
        }

        // splitSize separates the number from its unit, filling the scan view's two text parts.
        FormatUtil.SizeParts sizeParts = FormatUtil.splitSize(dataManager.totalSize);
        scanView.setSize(sizeParts.size);
        scanView.setSuffix(sizeParts.suffix);
    }

    @Override
    public void openNoJunkPage() {
        // finish removes this screen once the no-junk page opens, so back does not return to it.
        startActivity(new Intent(this, NoJunkActivity.class));
        finish();
    }
}

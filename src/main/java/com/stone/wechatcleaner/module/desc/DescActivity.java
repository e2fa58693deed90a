/*
 * Shows the files of one cleanup category from the shared DataManager and lets the user select,
 * export, play or view them. initData finds the category item and the page's entity list from the
 * intent extras, then starts a DescPresenterImpl that drives the screen through the DescView
 * methods. setupContent builds the list or grid and sends checkbox and item clicks to the
 * presenter, and setupBottom wires up export. The refresh, progress, audio and gallery methods
 * then update the screen. The entity list and the category item are shared objects passed to the
 * presenter on each call and read by the adapter.
 */
package com.stone.wechatcleaner.module.desc;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.R;
import com.stone.wechatcleaner.data.junk.DataManager;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.stone.wechatcleaner.data.model.FileItem;
import com.stone.wechatcleaner.data.model.SectionItem;
import com.eldebex.base.application.App;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.ActivityUtil;
import com.stone.wechatcleaner.base.util.AudioUtil;
import com.stone.wechatcleaner.base.util.DensityUtil;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.base.util.ToastUtil;
import com.stone.wechatcleaner.module.export.ExportDetailActivity;
import com.stone.wechatcleaner.module.gallery.GalleryActivity;
import com.stone.wechatcleaner.widget.CustomCheckBox;

import java.util.List;

public class DescActivity extends BaseActivity implements DescContract.DescView {

    private CustomCheckBox headerCheckBox;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView confirmButton;
    private TextView exportButton;
    private View exportBottomView;
    private ProgressDialog progressDialog;
    /**
     * Counts the files exported since the progress dialog was last shown.
     */
    private int exportProgress;
    private RelativeLayout headerBack;

    private List<MultiItemEntity> items;
    private BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> adapter;
    /**
     * Counts pages from the end of dataManager.pageItems.
     */
    private int pageIndex;

    private DataManager dataManager;
    private DescItem currentItem;

    private DescContract.DescPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_desc);
        exportBottomView = findViewById(R.id.tv_desc_bottom_view_export);
        headerBack = findViewById(R.id.rl_header_back);
        titleText = findViewById(R.id.tv_header_title);
        recyclerView = findViewById(R.id.recyclerview_desc);
        exportButton = findViewById(R.id.tv_desc_bottom_export);
        confirmButton = findViewById(R.id.tv_desc_bottom_confirm);
        headerCheckBox = findViewById(R.id.custom_checkbox_header);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        dataManager = DataManager.getInstance();
        // Missing extras default to page 0 and item position 1.
        pageIndex = intent.getIntExtra("page_index", 0);
        int itemPosition = intent.getIntExtra("item_position", 1);
        currentItem = (DescItem) dataManager.items.get(itemPosition);
        List<List<MultiItemEntity>> lists = dataManager.pageItems;
        // Pages are taken from the end: with 3 lists, pageIndex 0 picks index 2 and pageIndex 2
        // picks index 0.
        items = lists.get(lists.size() - pageIndex - 1);
        // The presenter is started only after items and currentItem are set, because the view
        // methods it may call read them.
        presenter = new DescPresenterImpl(this);
        presenter.start();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void setupContent() {
        // The confirm text and header checkbox start from the item's current selection.
        refreshConfirmText();
        refreshHeaderCheck();

        titleText.setText(currentItem.title);
        headerBack.setOnClickListener(v -> finish());
        // Confirm only finishes the activity, the same as the back header.
        confirmButton.setOnClickListener(v -> finish());

        // With change animations off, notifyItemChanged redraws a row without a cross-fade, which
        // matters for the frequent audio-state refreshes in refreshItem.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // 类型 400 使用网格布局，其余使用列表布局
        if (currentItem.viewType == 400) {
            setupGridList();
        } else {
            setupLinearList();
        }

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // The linear and grid checkboxes are handled the same way; isChecked is read after
                // the click, so it is the new state.
                case R.id.checkbox_item_linear_desc: {
                    boolean checked = ((CheckBox) view).isChecked();
                    presenter.checkItem(checked, position, items, currentItem);
                    break;
                }
                case R.id.checkbox_item_grid_desc: {
                    boolean checked = ((CheckBox) view).isChecked();
                    presenter.checkItem(checked, position, items, currentItem);
                    break;
                }
                case R.id.custom_checkbox_item_desc_section: {
                    CustomCheckBox checkBox = (CustomCheckBox) view;
                    // The section box passes its CustomCheckBox status value rather than a
                    // boolean.
                    presenter.checkSection(position, checkBox.getCheckStatus(), items, currentItem);
                    break;
                }
            }
        });

        // Every expandable section is opened before the list is first shown.
        adapter.expandAll();
        View footerView = new View(this);
        // An empty footer 80dp tall is added after the last row.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(80.0F)));
        adapter.addFooterView(footerView);

        // A header click passes the header's status so the presenter can apply it to the whole
        // category.
        headerCheckBox.setOnClickListener(view -> presenter.checkAll(headerCheckBox.getCheckStatus(), currentItem, items));
        adapter.setOnItemClickListener((adapter, view, position) -> presenter.onItemClick(items, pageIndex, position));
    }

    private void setupLinearList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new FileListAdapter(items, currentItem.category, pageIndex);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void setupGridList() {
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        adapter = new FileGridAdapter(items, pageIndex);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // 类型 200 的条目占满整行
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            int spanSize = 1;
            if (items.get(position).getItemType() == SectionItem.TYPE_SECTION) {
                spanSize = 4;
            }
            return spanSize;
        });
    }

    @Override
    public void setupBottom() {
        refreshExportButton();
        // Export works on this page's list and index; the bottom view opens the export detail
        // screen for this category's export type.
        exportButton.setOnClickListener(v -> presenter.export(items, pageIndex));
        exportBottomView.setOnClickListener(v -> openExportDetail());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the shared player stops any clip and sends onComplete to this screen's
        // listener.
        AudioUtil.getInstance().release();
    }

    private void openExportDetail() {
        Intent intent = new Intent(this, ExportDetailActivity.class);
        intent.putExtra("export_type", currentItem.exportType);
        startActivity(intent);
    }

    @Override
    public void showDialog() {
        ActivityUtil.showDialog(this);
    }

    @Override
    public void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshHeaderCheck() {
        headerCheckBox.setCheckStatus(currentItem.checkStatus);
    }

    @Override
    public void refreshConfirmText() {
        // The selected byte count is formatted as a readable size and put into the confirm_size
        // string.
        String format = String.format(getString(R.string.confirm_size), FormatUtil.formatSize(currentItem.selectedSize));
        confirmButton.setText(format);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.show(this, text);
    }

    @Override
    public void showExportProgress(List<FileItem> items) {
        // The counter restarts with each dialog, and its maximum is the file count: with 10 files,
        // three increments show 3 of 10.
        exportProgress = 0;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.exporting);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside taps cannot close the dialog; only Cancel does, which first tells the
        // presenter to stop the export.
        progressDialog.setCancelable(false);
        progressDialog.setMax(items.size());
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                (dialog, which) -> {
                    presenter.cancelExport();
                    dialog.cancel();
                });
        progressDialog.show();
    }

    @Override
    public void incrementExportProgress() {
        // The pre-increment makes the first call show 1, and the null check skips updates when no
        // dialog was ever shown.
        if (progressDialog != null)
            progressDialog.setProgress(++exportProgress);
    }

    @Override
    public void onExportSuccess() {
        if (progressDialog != null) progressDialog.cancel();
        Toast.makeText(App.getContext(), R.string.export_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlayAudio(final FileItem item, final int position) {
        // The file name names the MP3 copy and the path is the identity key; each callback sets
        // the item's flags, then redraws only its row.
        AudioUtil.getInstance().playAmr(item.name, item.path, new AudioUtil.PlaybackListener() {
            @Override
            public void onStart() {
                item.playing = true;
                item.paused = false;
                refreshItem(position);
            }

            @Override
            public void onComplete() {
                item.paused = false;
                item.playing = false;
                refreshItem(position);
            }

            @Override
            public void onPause() {
                // A pause also shows a short toast.
                item.paused = true;
                item.playing = false;
                refreshItem(position);
                Toast.makeText(App.getContext(), R.string.pause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void refreshExportButton() {
        // Only the colour changes here: the export colour when anything is selected, otherwise the
        // unavailable colour.
        exportButton.setBackgroundColor(getResources().getColor(currentItem.selectedSize > 0 ? R.color.colorExportButton : R.color.colorUnavailable));
    }

    @Override
    public void openGallery(final List<String> paths, final int position) {
        Intent intent = new Intent(this, GalleryActivity.class);
        Bundle bundle = new Bundle();
        // The path list goes through the shared DataManager field, and only the starting index
        // goes in the intent.
        dataManager.galleryPaths = paths;
        bundle.putInt("gallery_position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}

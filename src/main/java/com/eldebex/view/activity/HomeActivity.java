/*
 * Shows the result of a scan that arrives as a sticky EventBus event, lets the user pick what to
 * delete, deletes it, and then shows a share screen with a pie chart of the cleaned sizes.
 * onCreate loads and consumes the result, binds views and calls setViewState(1), which builds the
 * grouped, collapsible list. The clean button reports analytics, switches to state 2, and starts
 * the deletion on an io thread. The selected total, totalSize, is shared state: checkbox EventBus
 * messages change it and onResume recomputes it from items, which is indexed at positions 0 to 5.
 * Detail screens open after the chosen item is posted as a sticky event.
 */
package com.eldebex.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.CacheSizeInfo;
import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.model.bean.ScanResult;
import com.eldebex.base.util.CleanOperations;
import com.eldebex.base.util.FileUtil;
import com.eldebex.base.util.FormatUtil;
import com.eldebex.base.util.StickyHeaderAnimator;
import com.eldebex.base.util.UiUtil;
import com.eldebex.view.adapter2.GroupedAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.zagum.expandicon.ExpandIconView;
import com.sdsmdg.tastytoast.TastyToast;
import com.umeng.analytics.MobclickAgent;

import com.report.core.ReportManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * HomeActivity
 * 处理无文件、微信未安装及扫描结束显示扫描结果的逻辑
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scan items. The size loops treat positions 0 and 1 as all-or-nothing items counted by their
     * checked flag and totalSize. They treat positions 2 to 5 as typed items counted by
     * selectedSize, so the list needs at least six entries.
     */
    private List<CleanItem> items;
    /**
     * Size from the scan, shown in the large header number by updateCacheSize.
     */
    private long cacheSize;
    /**
     * onResume skips all recalculation while this is null or no longer exists.
     */
    private File cacheDir;
    private Context context;
    private TextView cacheSizeView;
    private TextView cacheSuffixView;
    private ExpandableStickyListHeadersListView listView;
    private AppCompatButton cleanButton;
    private GroupedAdapter resultAdapter;
    private RelativeLayout rootResultLayout;

    private AppCompatButton checkVersionButton;
    private PieChart pieChart;
    private RelativeLayout shareLayout;
    private TextView shareGarbageSizeView;
    private TextView picSizeView;
    private TextView fileSizeView;
    private TextView voiceSizeView;
    private TextView videoSizeView;
    private TextView friendsSizeView;
    private AppCompatButton shareButton;
    /**
     * Bytes currently selected for cleaning. It is 0 when setViewState(1) first draws the button,
     * so the button starts disabled until onResume or a checkbox message fills it in.
     */
    private long totalSize;

    /**
     * Runs resetBackPressCount on the main thread after the back-press window.
     */
    private Handler handler = new Handler();
    /**
     * Number of back presses in the current 3-second window. Only the value 0 makes a press get
     * swallowed.
     */
    private int backPressCount;

    /**
     * When true, the next onResume clears it and returns before recalculating anything.
     */
    private boolean skipNextResume;

    /**
     * Stays 0 until setViewState runs. 1 is the list, 2 is the share screen, and 3 and 4 show a
     * dialog without changing layouts.
     */
    private int viewState;

    /**
     * The two list headers. onHeaderClick uses the header id as an index here, and onResume
     * updates entry 1.
     */
    private List<DateEntry> headers;

    /**
     * Takes the scan result once. It copies items and cacheSize, then removes the sticky event so
     * no later screen reuses it.
     */
    private void loadScanResult() {
        ScanResult result = EventBus.getDefault().getStickyEvent(ScanResult.class);
        // A screen made anew (turned, or its process restarted) finds the result already taken.
        if (result == null) {
            finish();
            return;
        }

        items = result.items;
        cacheSize = result.cacheSize;

        EventBus.getDefault().removeStickyEvent(ScanResult.class);
        // onResume uses this directory as its gate for recalculating.
        cacheDir = FileUtil.getCacheDir();
    }

    private List<DateEntry> buildHeaders() {
        // The string array must hold at least two entries, one per header.
        String[] headerStrings = getResources().getStringArray(R.array.header_string);
        List<DateEntry> headers = new ArrayList<>();
        DateEntry header = new DateEntry(headerStrings[0], true, true);
        headers.add(header);
        headers.add(new DateEntry(headerStrings[1], false, true));
        return headers;
    }

    /**
     * Runs only from state 1. It needs bindViews to have run first and items to be loaded.
     */
    private void setupList() {
        // set button listener
        checkVersionButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);

        // Draws the cache size and the clean button before the list exists. The button text uses
        // the current totalSize.
        updateCacheSize();
        updateCleanButton();

        // Headers are built before the adapter so that header ids 0 and 1 index into this list.
        headers = buildHeaders();

        resultAdapter = new GroupedAdapter(headers, items);
        listView.setAdapter(resultAdapter);
        listView.setAnimExecutor(new StickyHeaderAnimator());

        listView.setOnHeaderClickListener(this::onHeaderClick);
        listView.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Runs on an io thread as the Flowable source. Items that carry a files list have each
     * existing file deleted only when the item is checked. Other items are dispatched by
     * childrenType.
     */
    private void cleanSelectedItems(FlowableEmitter emitter) throws Exception {
        for (CleanItem item : items) {
            if (item.files != null) {
                // clean files
                if (item.checked) {
                    for (File file : item.files) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } else {
                // The casts below assume image and video items are CleanSession objects, and voice
                // and received-file items are CleanGroup objects. A mismatch throws
                // ClassCastException.
                if (item.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE
                        || item.childrenType == ChildrenType.CHILDREN_TYPE_VIDEO) {
                    // clean session
                    if (item.checked) {
                        if (item.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
                            MobclickAgent.onEvent(context, "wx_003");
                        } else {
                            MobclickAgent.onEvent(context, "wx_004");
                        }
                    }

                    CleanOperations.cleanSession((CleanSession) item, null);
                } else if (item.childrenType == ChildrenType.CHILDREN_TYPE_VOICE
                        || item.childrenType == ChildrenType.CHILDREN_TYPE_REC_FILE) {
                    // clean group
                    if (item.checked) {
                        if (item.childrenType == ChildrenType.CHILDREN_TYPE_VOICE) {
                            MobclickAgent.onEvent(context, "wx_005");
                        } else {
                            MobclickAgent.onEvent(context, "wx_006");
                        }
                    }

                    CleanOperations.cleanGroup((CleanGroup) item, null);
                }
            }
            emitter.onComplete();
        }
    }

    /**
     * Fills the share screen from the item sizes as they stand before the clean. It hides a sub
     * card, sums sizes per category, draws a five-slice pie and writes the per-category labels and
     * the highlighted total.
     */
    private void updateShareView() {

        findViewById(R.id.cardview_share_sub).setVisibility(View.GONE);

        long picSize = 0;
        long fileSize = 0;
        long voiceSize = 0;
        long videoSize = 0;
        long friendsSize = 0;

        for (CleanItem item : items) {

            // Cache-group items add their whole totalSize when checked, so several of them add up.
            // Typed items assign selectedSize instead, so the last item of a type wins.
            if (item.groupType == ChildrenType.GROUP_TYPE_CACHE) {
                if (item.checked){
                    friendsSize += item.totalSize;
                }
            } else {
                if (item.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
                    picSize = item.selectedSize;
                } else if (item.childrenType == ChildrenType.CHILDREN_TYPE_VOICE) {
                    voiceSize = item.selectedSize;
                } else if (item.childrenType == ChildrenType.CHILDREN_TYPE_VIDEO) {
                    videoSize = item.selectedSize;
                } else if (item.childrenType == ChildrenType.CHILDREN_TYPE_REC_FILE) {
                    fileSize = item.selectedSize;
                }
            }

        }

        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(picSize, Integer.valueOf(1)));
        entries.add(new PieEntry(fileSize, Integer.valueOf(2)));
        entries.add(new PieEntry(voiceSize, Integer.valueOf(3)));
        entries.add(new PieEntry(videoSize, Integer.valueOf(4)));
        entries.add(new PieEntry(friendsSize, Integer.valueOf(5)));

        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.app_name));
        dataSet.setSliceSpace(0f);
        dataSet.setColors(getResources().getColor(R.color.pic_color),
                getResources().getColor(R.color.file_color),
                getResources().getColor(R.color.voice_color),
                getResources().getColor(R.color.video_color),
                getResources().getColor(R.color.friends_color));

        // Slice values are hidden because the same sizes appear in the text views below.
        dataSet.setDrawValues(false);

        PieData data = new PieData(dataSet);

        pieChart.setData(data);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.getLegend().setEnabled(false);
        // The slices animate for 2000 ms on both axes.
        pieChart.animateXY(2000, 2000);

        shareButton.setOnClickListener(this);


        picSizeView.setText(String.format(getString(R.string.image), FormatUtil.formatSize(picSize)));
        fileSizeView.setText(String.format(getString(R.string.file) , FormatUtil.formatSize(fileSize)));
        voiceSizeView.setText(String.format(getString(R.string.voice), FormatUtil.formatSize(voiceSize)));
        videoSizeView.setText(String.format(getString(R.string.video), FormatUtil.formatSize(videoSize)));
        friendsSizeView.setText(String.format(getString(R.string.friends), FormatUtil.formatSize(friendsSize)));

        String template = getString(R.string.share_garbage_size);
        int numberIndex = template.indexOf("%s");
        String number = FormatUtil.formatSize(totalSize);
        String preFormat = String.format(template, number);
        SpannableStringBuilder formatString = new SpannableStringBuilder(preFormat);
        // numberIndex is the position of "%s" in the raw template. It stays valid only while no
        // other format specifier comes before "%s". For example, "Cleaned %s" with number "12.5
        // MB" gives the span 8..15. If the template has no "%s", the index is -1 and setSpan
        // throws.
        formatString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bottom_button_normal)), numberIndex, numberIndex + number.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        formatString.setSpan(new AbsoluteSizeSpan(UiUtil.dpToPx(34.0F)), numberIndex, numberIndex + number.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        shareGarbageSizeView.setText(formatString);
    }

    /**
     * Must run before setViewState, which touches rootResultLayout, shareLayout and the list views
     * found here.
     */
    private void bindViews() {
        cacheSizeView = findViewById(R.id.tv_cache_size);
        ImageView iconView = findViewById(R.id.iv_wechat_icon);
        cacheSuffixView = findViewById(R.id.tv_cache_size_suffix);
        listView = findViewById(R.id.lv_result);
        rootResultLayout = findViewById(R.id.root_rl_result);
        checkVersionButton = findViewById(R.id.btn_check_version);
        cleanButton = findViewById(R.id.btn_bottom_clean);

        pieChart = findViewById(R.id.piechart);
        shareLayout = findViewById(R.id.rl_root_share);

        shareGarbageSizeView = findViewById(R.id.tv_share_garbage_size);
        picSizeView = findViewById(R.id.tv_pic_size);
        fileSizeView = findViewById(R.id.tv_file_size);
        voiceSizeView = findViewById(R.id.tv_voice_size);
        videoSizeView = findViewById(R.id.tv_video_size);
        friendsSizeView = findViewById(R.id.tv_friends_size);
        shareButton = findViewById(R.id.share_button);

        iconView.setVisibility(View.GONE);
    }

    /**
     * Splits the scan size into a number and a unit so they can be styled apart.
     */
    private void updateCacheSize() {
        CacheSizeInfo info = FormatUtil.formatSizeDetail(context, cacheSize);
        cacheSizeView.setText(info.value);
        cacheSuffixView.setText(info.unit);
    }

    /**
     * Formats totalSize into the button label. Zero makes the button unclickable with the disabled
     * background. For example, 0 gives a grey, inert button, and 5 MB selected gives the normal
     * selector and a working click.
     */
    private void updateCleanButton() {
        CacheSizeInfo info = FormatUtil.formatSizeDetail(context, totalSize);
        cleanButton.setText(String.format(getString(R.string.clean_button_text), info.text));

        if (totalSize == 0){
            cleanButton.setClickable(false);
            cleanButton.setBackgroundResource(R.drawable.common_button_background_disable);
        } else {
            cleanButton.setClickable(true);
            cleanButton.setBackgroundResource(R.drawable.selector_home_bottom_button_bg);
        }

    }

    /**
     * Holds the latest dialog from showShareDialog so the cancel handler can close it. Each call
     * replaces it.
     */
    AlertDialog shareDialog;

    private void showShareDialog() {
        // Each share target in the inflated layout gets its own handler. Each handler shows a
        // toast, then starts that platform's share.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_dialog, null);
        view.findViewById(R.id.share_button_cancel).setOnClickListener(this::onCancelShareClick);
        view.findViewById(R.id.rl_root_share_wechat).setOnClickListener(this::onShareWechatClick);
        view.findViewById(R.id.rl_root_share_wechat_friends).setOnClickListener(this::onShareFriendsClick);

        shareDialog = new AlertDialog.Builder(context, R.style.wrapper_dialog).setView(view).create();
        shareDialog.show();
    }

    void onCancelShareClick(View view){
        shareDialog.cancel();
    }

    void onShareWechatClick(View view) {
        TastyToast.makeText(context, getString(R.string.share_to_wechat), 0, 1).show();
        shareToWechat();
    }

    void onShareFriendsClick(View view) {
        TastyToast.makeText(context, getString(R.string.share_to_wechat_friends), 0, 1).show();
        shareToWechatMoments();
    }

    /**
     * Stores the state first, so onPause and onResume see it even for the dialog cases.
     */
    public void setViewState(int state) {
        viewState = state;

        switch (state) {
            case 1:
                UiUtil.setStatusBarColor(this, R.color.all_background);
                rootResultLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
                setupList();
                break;
            case 4:
                UiUtil.showConfirmDialog(this, getString(R.string.nothing_to_clean));
                break;
            case 3:
                UiUtil.showConfirmDialog(this, getString(R.string.wechat_uninstalled));
                break;
            case 2:
                // Automatic activity duration tracking is turned off before the named page starts.
                // onPause ends this page only while viewState is 2.
                MobclickAgent.openActivityDurationTrack(false);
                MobclickAgent.onPageStart("Share_View");
                UiUtil.setStatusBarColor(this, R.color.scanning_background);
                rootResultLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                updateShareView();
                break;
            default:
        }

    }

    /**
     * Shares through the WeChat platform with share type 4, a fixed URL, the app's title and text
     * strings, and the launcher icon as image data.
     */
    public void shareToWechat() {
        Platform.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(4);
        sp.setUrl("http://qzs.qq.com/open/yyb/red_flower/html/detail.html#articleId=1139347677199958016");
        sp.setTitle(getString(R.string.share_title));
        sp.setText(getString(R.string.share_content));
        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new HomeShareListener(HomeActivity.this));
        wechat.share(sp);
    }

    /**
     * Builds the same content as shareToWechat but for WechatMoments, with a different result
     * listener.
     */
    public void shareToWechatMoments() {
        Platform.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(4);
        sp.setUrl("http://qzs.qq.com/open/yyb/red_flower/html/detail.html#articleId=1139347677199958016");
        sp.setTitle(getString(R.string.share_title));
        sp.setText(getString(R.string.share_content));
        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new HomeShareCallback(HomeActivity.this));
        wechatMoments.share(sp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        context = this;
        // On a missing result, loadScanResult calls finish. The isFinishing check then stops
        // onCreate before any view code runs with items still null.
        loadScanResult();
        if (isFinishing()) {
            return;
        }
        bindViews();
        setViewState(1);

        // The SDK is set up here, before the share buttons in state 2 can be reached.
        ShareSDK.initSDK(this);

    }

    /**
     * The header id indexes headers. The list's own collapsed state decides the toggle, and the
     * entry's expanded flag is kept in step so the arrow shows 1 when open and 0 when closed.
     */
    void onHeaderClick(StickyListHeadersListView list, View view, int position, long id, boolean currentlySticky) {
        ExpandIconView headerArrowView = view.findViewById(R.id.header_arrow);

        DateEntry entry = headers.get((int) id);
        if (listView.isHeaderCollapsed(id)) {
            listView.expand(id);
            entry.expanded = true;
        } else {
            listView.collapse(id);
            entry.expanded = false;
        }
        headerArrowView.setState(entry.expanded ? 1 : 0, true);
    }

    /**
     * Positions 0 and 1 only toggle their row checkbox. Later positions are read straight from
     * items, so list positions must line up with item indices.
     */
    void onItemClick(AdapterView parent, View view, int position, long id) {

        if (position < 2) {
            view.findViewById(R.id.children_checkbox).performClick();
            return;
        }

        CleanItem clean = items.get(position);
        if (clean == null)
            return;
        String name = clean.title;

        Intent intent = null;
        // The item's title picks the detail screen. Voice and file groups open the list screen,
        // and image and video sessions open the grid screen. Any other title leaves intent null,
        // so nothing opens.
        if (TextUtils.equals(getString(R.string.voice_section_title), name) || TextUtils.equals(getString(R.string.file_section_title), name)) {
            CleanGroup group = (CleanGroup) clean;

            // An emptied group or session shows a toast and opens nothing.
            if (group.fileItems.size() == 0) {
                TastyToast.makeText(context, getString(R.string.item_already_clean), 0, 6).show();
                return;
            }

            intent = new Intent(context, ShowListActivity.class);
            // The item is posted sticky so the detail screen can pick it up after it starts.
            EventBus.getDefault().postSticky(clean);
        } else if (TextUtils.equals(getString(R.string.image_section_title), name) || TextUtils.equals(getString(R.string.video_section_title), name)) {

            CleanSession session = (CleanSession) clean;

            if (session.groupedFiles.size() == 0) {
                TastyToast.makeText(context, getString(R.string.item_already_clean), 0, 6).show();
                return;
            }

            intent = new Intent(context, ShowGridActivity.class);
            EventBus.getDefault().postSticky(clean);
        }

        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.next_in, R.anim.next_out);
        }
    }

    /**
     * Opens the description dialog and closes the popup that launched it.
     */
    void showVolunteerDialog(PopupWindow popupWindow, View view) {
        new AlertDialog.Builder(this).setMessage(R.string.valunteer_desc)
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> dialog.dismiss()).show();
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_version:

                String currentVersion = "";
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    currentVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // A focusable, wrap-content popup under the version button. Clicking anywhere in
                // it opens the description dialog.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_window, null);
                PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView volunteerText = view.findViewById(R.id.tv_popup_check_version);
                volunteerText.setText(R.string.volunteer);
                view.setOnClickListener(view1 ->
                        showVolunteerDialog(popupWindow, view1));
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                popupWindow.showAsDropDown(checkVersionButton);

                break;
            case R.id.btn_bottom_clean:
                MobclickAgent.onEvent(context, "wx_002");
                // Builds a comma-separated code list of the checked typed items, trailing comma
                // included. For example, checked image and video items give "1,2,". Items of other
                // types add nothing.
                StringBuilder cleanedTypes = new StringBuilder();
                for (CleanItem item : items) {
                    if (item.checked){
                        switch (item.childrenType){
                            case CHILDREN_TYPE_IMAGE:
                                cleanedTypes.append(1).append(",");
                                break;
                            case CHILDREN_TYPE_VOICE:
                                cleanedTypes.append(3).append(",");
                                break;
                            case CHILDREN_TYPE_VIDEO:
                                cleanedTypes.append(2).append(",");
                                break;
                            case CHILDREN_TYPE_REC_FILE:
                                cleanedTypes.append(4).append(",");
                                break;
                            default:
                                break;
                        }
                    }
                }
                ReportManager.report(true,"wx_cl_no","clno",cleanedTypes.toString());

                // The junk size is reported as an Android-formatted string of totalSize.
                ReportManager.report(true,"wx_cl_junk","junksize", Formatter.formatFileSize(context,totalSize));
                // updateShareView reads item sizes and totalSize before the clean lowers them.
                setViewState(2);
                // Errors from starting the clean are only printed.
                try{
                    cleanInBackground();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.share_button:

                showShareDialog();
                break;
            default:
                break;
        }
    }

    // deletes the selected items in the background
    private void cleanInBackground() {
        // Subscribes with no handlers. Exceptions thrown by cleanSelectedItems go through RxJava's
        // error path, not through the try block in onClick.
        Flowable.create(this::cleanSelectedItems, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }


    // recalculate the selected size when a checkbox changes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeItemCheckBoxClick(EventMessage message) {

        // A single checkbox change moves the total by that file's size. For example, 10 MB
        // selected and a 2 MB file unchecked gives 8 MB. The recalculate message rebuilds the
        // total the same way onResume does.
        if (message.type == EventType.HOME_ITEM_CHECKBOX_CLICK_DOWN) {
            FileItem item = (FileItem) message.data;

            if (item.checked) {
                totalSize += item.size;
            } else {
                totalSize -= item.size;
            }
        } else if (message.type == EventType.RE_CALCULATE_SIZE_HOME_BUTTON) {
            totalSize = 0;

            for (int i = 0; i < 2; i++) {
                CleanItem item = items.get(i);

                if (item.checked) {
                    totalSize += item.totalSize;
                }
            }

            for (int i = 2; i < 6; i++) {
                CleanItem item = items.get(i);
                totalSize += item.selectedSize;
            }
        }

        // Either message ends with a redraw of the button label and its enabled state.
        updateCleanButton();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed with a toast, and a reset is posted 3000 ms later. A
        // second press inside that window reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressCount < 1) {
            backPressCount += 1;
            Toast.makeText(context, R.string.on_key_back_pressed_toast, Toast.LENGTH_SHORT).show();
            handler.postDelayed(this::resetBackPressCount, 3000);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    void resetBackPressCount() {
        backPressCount = 0;
    }

    /**
     * Closes the page tracking that state 2 opened.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewState == 2) {
            MobclickAgent.onPageEnd("Share_View");
        }
    }

    /**
     * Recomputes the selected total and header 1's checked mark from items, so changes made on a
     * detail screen show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        if (cacheDir == null || !cacheDir.exists())
            return;

        // nothing to recalculate before a view state is set
        if (viewState == 0)
            return;

        // Same rule as the recalculate message: positions 0 and 1 count their full totalSize when
        // checked, and positions 2 to 5 always add selectedSize.
        totalSize = 0;

        // calculate the total size
        for (int i = 0; i < 2; i++) {
            CleanItem item = items.get(i);

            if (item.checked) {
                totalSize += item.totalSize;
            }
        }

        // Counts unchecked items among positions 2 to 5. Header 1 is marked checked only when all
        // four are checked.
        int count = 0;
        for (int i = 2; i < 6; i++) {
            CleanItem item = items.get(i);
            totalSize += item.selectedSize;

            if (!item.checked) {
                count += 1;
            }
        }

        DateEntry entry = headers.get(1);
        entry.checked = count == 0;

        updateCleanButton();
        // The adapter exists only after setupList has run. The null check covers any other path.
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }

    }

}

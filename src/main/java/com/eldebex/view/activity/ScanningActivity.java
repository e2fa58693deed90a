/*
 * Runs a scan with an animated screen, then hands the results to HomeActivity. onCreate calls
 * initViews, which binds views and shows the running size text. If runtime permissions are missing
 * it shows a dialog first, and the scan then starts from onResume once the grants come back.
 * startScan starts CleanerService. When the directory from FileUtil.getWeChatRoot exists, it
 * starts the needle animation and runs six scanners on an io thread through a Flowable observed on
 * the main thread by a ScanningObserver. finishScan merges the six groups, sorts them and keeps
 * the screen up for at least three seconds before state 3 posts a sticky ScanResult, while
 * junkSize grows from UPDATE_SIZE_SUM events and onDestroy reports time and size buckets.
 */
package com.eldebex.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.eldebex.R;
import com.eldebex.api.model.VersionResult;
import com.eldebex.base.util.ActivityUtil;
import com.eldebex.base.util.FileUtil;
import com.eldebex.base.util.FormatUtil;
import com.eldebex.base.util.ListUtil;
import com.eldebex.base.util.PermissionUtil;
import com.eldebex.base.util.ServiceUtil;
import com.eldebex.base.util.UiUtil;
import com.eldebex.model.bean.CacheSizeInfo;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.ScanResult;
import com.eldebex.model.constants.EventType;
import com.eldebex.scan.CacheScanner;
import com.eldebex.scan.FileScanner;
import com.eldebex.scan.GarbageScanner;
import com.eldebex.scan.ImageScanner;
import com.eldebex.scan.VideoScanner;
import com.eldebex.scan.VoiceScanner;
import com.eldebex.service.CleanerService;
import com.report.core.ReportManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描界面
 */
public class ScanningActivity extends BaseActivity {


    /**
     * Filled by ScanningActivity_ViewBinding when initViews calls ButterKnife.bind; the needle
     * image gets the endless rotation and images 1 to 5 get the pulsing alpha animators.
     */
    @BindView(R.id.sv_image_2)
    ImageView mSvImage2;
    @BindView(R.id.sv_image_1)
    ImageView mSvImage1;
    @BindView(R.id.sv_image_5)
    ImageView mSvImage5;
    @BindView(R.id.sv_image_needle)
    ImageView mSvImageNeedle;
    @BindView(R.id.root_rl_scanning)
    RelativeLayout mRootRlScanning;
    @BindView(R.id.sv_image_3)
    ImageView mSvImage3;
    @BindView(R.id.sv_image_4)
    ImageView mSvImage4;
    @BindView(R.id.scanning_text)
    TextView mScanningText;

    /**
     * 传递给结果界面的扫描结果列表
     */
    private List<CleanItem> scanResults;
    /**
     * 扫描总共消耗的时间
     */
    private long elapsedTime;
    /**
     * 扫描开始的系统时间
     */
    private long startTime;
    //指针动画的计时器
    private Timer needleTimer;
    /**
     * 各扫描任务的结果
     */
    private CleanItem cacheGroup;
    /**
     * Each group is assigned by initScanTasks on an io thread and read on the main thread by
     * finishScan, which appends them in the order garbage, cache, image, voice, file, video before
     * sorting.
     */
    private CleanItem fileGroup;
    private CleanItem garbageGroup;
    private CleanItem imageGroup;
    private CleanItem videoGroup;
    private CleanItem voiceGroup;
    /**
     * 扫描到的垃圾总大小
     */
    private long junkSize;
    /**
     * 第一次按下返回按键的计数，防止用户误操作导致提前退出
     */
    private int backPressCount;
    /**
     * 当前上下文
     */
    Context context;
    /**
     * Created on the main thread when the activity is constructed; it carries the delayed jump to
     * state 3, the one-second auto finish and the back-press reset, and onDestroy removes all its
     * callbacks and then sets it to null.
     */
    Handler handler = new Handler();
    /**
     * 等待权限授权结果返回的标记
     */
    boolean waitingPermissionReturn;
    /**
     * Set only by onResume when it starts the scan after a permission return, so a later resume
     * cannot start a second scan; the direct startScan call in initViews does not set it.
     */
    private boolean scanStarted;

    /**
     * needleTimer is null until state 0 has run, which is why the cancel is guarded; this stops
     * both the rotation and the timer thread that replays the fading circles.
     */
    private void stopAnimations() {
        mSvImageNeedle.clearAnimation();
        if (needleTimer != null) {
            needleTimer.cancel();
        }
    }

    /**
     * 请求需要的权限
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions() {
        // Asks for storage and phone-state permissions with request code 1, and the grant result
        // is delivered to ScanningPermissionCallback.
        PermissionUtil.requestPermissions(
                this,
                1,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                },
                new ScanningPermissionCallback(this));
    }

    private void resetScanState() {
    }

    /**
     * 当前扫描完成，扫描结果处理
     */
    final void finishScan() {
        // A scan that ends after onDestroy has nothing to show and no handler to post to.
        if (isDestroyed()) {
            return;
        }
        //将扫描结果组合到一起
        scanResults.add(garbageGroup);
        // scanResults is created in startScan, so finishScan relies on startScan having run first,
        // and calling it twice would append the six groups twice.
        scanResults.add(cacheGroup);
        scanResults.add(imageGroup);
        scanResults.add(voiceGroup);
        scanResults.add(fileGroup);
        scanResults.add(videoGroup);
        //没有清理东西
        if (junkSize == 0) {
            // junkSize rises only through UPDATE_SIZE_SUM events, so zero means no scanner
            // reported any size; state 2 shows the nothing-to-clean dialog and the screen stays
            // open.
            handleScanState(2);
            return;
        }
        //排序列表
        ListUtil.moveLargestToFront(scanResults);
        //扫描耗时不足3秒则延迟到3秒再跳转
        elapsedTime = System.currentTimeMillis() - startTime;
        // elapsedTime is kept in the field for onDestroy's report. For example, a 1200 ms scan
        // posts state 3 after 1800 ms, so the screen shows for three seconds, while a 4500 ms scan
        // jumps at once.
        if (elapsedTime > 3000) {
            handleScanState(3);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleScanState(3);
                }
            }, 3000 - elapsedTime);
        }
    }

    /**
     * 开始扫描！
     */
    final void startScan() {
        //初始化结果传递列表
        scanResults = new ArrayList<>();
        //启动CleanerService
        startService(new Intent(ScanningActivity.this, CleanerService.class));
        //判断微信文件是否存在
        File file = FileUtil.getWeChatRoot();
        if (file != null && file.exists()) {
            // startTime is set only on this branch, so when the directory is missing it stays 0
            // and onDestroy reports an elapsed time of 0.
            startTime = System.currentTimeMillis();
            handleScanState(0);
            scanInBackground();
        } else {
            //提示没安装微信
            handleScanState(1);
        }

        //满足条件时1秒后直接跳转到结果界面
        if (ActivityUtil.shouldAutoFinish(this)) {
            // This forces state 3 after one second no matter how far the scan has got, so the
            // ScanResult carries whatever junkSize and scanResults hold then, possibly the
            // still-empty list.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult();
                }
            }, 1000L);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setContentView(R.layout.activity_scanning);
        ButterKnife.bind(this);

        // junkSize is still 0 here, so the text shows a zero size before any scan.
        setJunkSizeText(FormatUtil.formatSizeDetail(context, junkSize));

        // Only on this direct path is ShareSDK initialized before the scan; when permissions are
        // missing the dialog takes over, and the scan later starts from onResume without this
        // call.
        if (PermissionUtil.needsRuntimePermission()) {
            if (!PermissionUtil.hasRequiredPermissions(context)) {
                showPermissionDialog();
                return;
            }
        }
        ShareSDK.initSDK(ScanningActivity.this);
        startScan();
    }

    /**
     * 设置垃圾大小和单位
     *
     * @param formattedSizeDetail 大小
     */
    private synchronized void setJunkSizeText(CacheSizeInfo formattedSizeDetail) {
        String text = getString(R.string.scanning_text);
        // start is the index of the placeholder in the raw template, which is where the value
        // begins after formatting. For example, %s at index 4 and value "12.5" enlarge characters
        // 4 to 8 to 34 dp, leaving the unit at normal size.
        int start = text.indexOf("%s");
        text = String.format(text, formattedSizeDetail.value + formattedSizeDetail.unit);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(UiUtil.dpToPx(34)), start, start + formattedSizeDetail.value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mScanningText.setText(spannableStringBuilder);
    }

    /**
     * 在后台执行扫描任务
     */
    private void scanInBackground() {
        // initScanTasks runs inside subscribe on an io thread. Flowable.create catches anything it
        // throws and passes it to the observer as an error, and BUFFER holds emitted items until
        // the main-thread observer takes them.
        Flowable.create(
                new FlowableOnSubscribe<Object>() {
                    //1.异步操作
                    @Override
                    public void subscribe(FlowableEmitter<Object> e) throws Exception {
                        initScanTasks(e);
                    }
                },
                //2.背压模式
                BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanningObserver(this));
    }

    /**
     * 提供首个权限授权对话框
     */
    private void showPermissionDialog() {
        // The dialog cannot be cancelled, so the user must choose: cancel finishes the activity,
        // and grant requests the permissions and dismisses the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_permission_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.wrapper_dialog)
                .setView(view).setCancelable(false)
                .create();
        //1.取消按钮
        view.findViewById(R.id.permission_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        //2.授权按钮
        view.findViewById(R.id.permission_dialog_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPermissionGrant(dialog, v);
            }
        });
        dialog.show();
    }

    /**
     * Shown only by onUpdateChecked when result.code is 1; the title fills in the version name,
     * confirm hands the result to onUpdateConfirm, and cancel only closes the dialog.
     */
    private void showUpdateDialog(final VersionResult versionResult) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_version_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.transparent_dialog_style).setView(view).create();
        TextView title = view.findViewById(R.id.update_dialog_title);
        TextView desc = view.findViewById(R.id.update_dialog_desc);

        title.setText(String.format(getString(R.string.update_dialog_title), versionResult.info.versionName));
        desc.setText(versionResult.info.description);
        view.findViewById(R.id.update_dialog_button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateConfirm(versionResult, dialog, v);
            }

        });
        view.findViewById(R.id.update_dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 开始扫描动画
     */
    private void startNeedleAnimation() {
        //指针
        RotateAnimation needleAnim = new RotateAnimation(0f, 3600,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 3600 degrees over 10000 ms is ten turns at 360 degrees per second around the image
        // centre, restarted forever with a linear rate.
        needleAnim.setDuration(10000);
        needleAnim.setInterpolator(new LinearInterpolator());
        needleAnim.setRepeatMode(Animation.RESTART);
        needleAnim.setRepeatCount(Animation.INFINITE);
        //设置随转动消失的图片
        List<Animator> animators = new ArrayList<>();
        // Thirteen keyframes rise from 0 to 1 and fall back to 0 within each 300 ms animator, a
        // single fade in and out.
        float[] alphaSteps = new float[]{0, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0};
        ObjectAnimator circleAnim5 = ObjectAnimator.ofFloat(mSvImage5, "alpha", alphaSteps);
        animators.add(circleAnim5.setDuration(300));
        ObjectAnimator circleAnim4 = ObjectAnimator.ofFloat(mSvImage4, "alpha", alphaSteps);
        animators.add(circleAnim4.setDuration(300));
        ObjectAnimator circleAnim3 = ObjectAnimator.ofFloat(mSvImage3, "alpha", alphaSteps);
        animators.add(circleAnim3.setDuration(300));
        ObjectAnimator circleAnim2 = ObjectAnimator.ofFloat(mSvImage2, "alpha", alphaSteps);
        animators.add(circleAnim2.setDuration(300));
        ObjectAnimator circleAnim1 = ObjectAnimator.ofFloat(mSvImage1, "alpha", alphaSteps);
        animators.add(circleAnim1.setDuration(300));
        ScanAnimationTask animationTask = new ScanAnimationTask(ScanningActivity.this, animators);
        needleTimer = new Timer();
        mSvImageNeedle.startAnimation(needleAnim);
        // The timer fires ScanAnimationTask 300 ms after the needle starts and every 1000 ms after
        // that, handing it all five animators; it runs until stopAnimations cancels it.
        needleTimer.schedule(animationTask, 300, 1000);
    }

    /**
     * 0 starts the animations, 1 and 2 show a confirm dialog and stay, 3 leaves for HomeActivity,
     * and any other value does nothing.
     */
    public void handleScanState(int scanState) {
        switch (scanState) {
            case 0:
                startNeedleAnimation();
                break;
            case 1:
                UiUtil.showConfirmDialog(this, getString(R.string.wechat_uninstalled));
                break;
            case 2:
                UiUtil.showConfirmDialog(this, getString(R.string.nothing_to_clean));
                break;
            case 3:
                // The post is sticky so HomeActivity can still read the result after it is created
                // and registers, which happens after this post.
                EventBus.getDefault().postSticky(new ScanResult(junkSize, scanResults));
                startActivity(new Intent(context, HomeActivity.class));
                stopAnimations();
                finish();
                break;
        }
    }

    void onScanRefresh() {
        resetScanState();
    }

    void initScanTasks(FlowableEmitter e) throws Exception {
        //初始化多个扫描任务
        garbageGroup = new GarbageScanner().buildGroup();
        cacheGroup = new CacheScanner().buildGroup();
        imageGroup = new ImageScanner().buildGroup();
        videoGroup = new VideoScanner().buildGroup();
        voiceGroup = new VoiceScanner().buildGroup();
        fileGroup = new FileScanner().buildGroup();
        // Completion is signalled only after every buildGroup has returned; an exception from one
        // skips the rest and arrives at the observer as an error.
        e.onComplete();
    }

    void finishWithResult() {
        handleScanState(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer and every pending handler callback stops a delayed jump to state 3
        // or a back-press reset from running on a destroyed screen.
        stopAnimations();
        handler.removeCallbacksAndMessages(null);
        handler = null;

        // elapsedTime is 0 here only if finishScan never measured it (smtype 1), so it is measured
        // at destroy time instead, unless no scan started (startTime 0).
        int scanType = elapsedTime == 0L ? 1 : 0;
        if (elapsedTime == 0L && startTime != 0L) {
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        // smtime is whole seconds by integer division, so 4500 ms reports 4; junksize is formatted
        // by Android's Formatter into a readable size.
        ReportManager.report(true, "wx_sm_time",
                "smtime", String.valueOf(elapsedTime / 1000),
                "smtype", String.valueOf(scanType)
                ,
                "junksize", String.valueOf(Formatter.formatFileSize(context, junkSize)));
        String timeEvent;
        // The buckets include their upper bound, so 10000 ms gives wx_011 and 10001 ms gives
        // wx_012; the second bucket runs to 21000 ms, and anything over 600000 ms gives wx_019.
        if (elapsedTime <= 10000) {
            timeEvent = "wx_011";
        } else if (elapsedTime <= 21000) {
            timeEvent = "wx_012";
        } else if (elapsedTime <= 30000) {
            timeEvent = "wx_013";
        } else if (elapsedTime <= 40000) {
            timeEvent = "wx_014";
        } else if (elapsedTime <= 50000) {
            timeEvent = "wx_015";
        } else if (elapsedTime <= 60000) {
            timeEvent = "wx_016";
        } else if (elapsedTime <= 120000) {
            timeEvent = "wx_017";
        } else if (elapsedTime <= 600000) {
            timeEvent = "wx_018";
        } else {
            timeEvent = "wx_019";
        }

        MobclickAgent.onEvent(context, timeEvent);

        // junk size in Mb
        long junkMb = junkSize / 1024 / 1024;
        String sizeEvent;
        // Integer division truncates twice, so a size just under 201 MB counts as 200 and gives
        // wx_020, while exactly 524288000 bytes (500 MB) gives wx_021.
        if (junkMb <= 200) {
            sizeEvent = "wx_020";
        } else if (junkMb <= 500) {
            sizeEvent = "wx_021";
        } else if (junkMb <= 1024) {
            sizeEvent = "wx_022";
        } else if (junkMb <= 2048) {
            sizeEvent = "wx_023";
        } else if (junkMb <= 5120) {
            sizeEvent = "wx_024";
        } else if (junkMb <= 7168) {
            sizeEvent = "wx_025";
        } else if (junkMb <= 10240) {
            sizeEvent = "wx_026";
        } else {
            sizeEvent = "wx_027";
        }

        MobclickAgent.onEvent(context, sizeEvent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //如果按下第一次返回键则给出提示，防止误按,超过返回次数则不动
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressCount < 1) {
            backPressCount++;
            Toast.makeText(context, R.string.on_key_back_pressed_toast, Toast.LENGTH_SHORT).show();
            //三秒后重置返回计数器
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetBackPressCount();
                }
            }, 3000);
            // Consuming the first back press keeps the screen open. A second press within three
            // seconds passes to super, and any other key always does.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    void resetBackPressCount() {
        backPressCount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a permission request returns, missing grants close the screen and granted ones
        // start the scan once. The flag is then cleared, so later resumes do nothing.
        if (waitingPermissionReturn) {
            if (!PermissionUtil.hasRequiredPermissions(context)) {
                finish();
            } else if (!scanStarted) {
                startScan();
                scanStarted = true;
            }
            waitingPermissionReturn = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSizeSumChange(EventMessage e) {
        if (e.type == EventType.UPDATE_SIZE_SUM) {
            // e.data must be a Long, or the cast throws; each event adds its size, so the text
            // grows as scanners report, always on the main thread.
            junkSize += (Long) e.data;
            setJunkSizeText(FormatUtil.formatSizeDetail(context, junkSize));
        }
    }

    void onUpdateChecked(final VersionResult result) throws Exception {
        if (result.code == 1) {
            showUpdateDialog(result);
        }
    }

    void onUpdateConfirm(final VersionResult result, final AlertDialog dialog, View v) {
        // The service is started only if it is not already running; the DOWNLOAD event then
        // carries the whole VersionResult over EventBus before the dialog closes.
        if (!ServiceUtil.isServiceRunning(CleanerService.class)) {
            startService(new Intent(context, CleanerService.class));
        }
        EventBus.getDefault().post(new EventMessage(result, EventType.DOWNLOAD));
        dialog.dismiss();
    }

    void onCancelClick(View v) {
        // Declining in the permission dialog closes the scan screen without scanning.
        finish();
    }

    void onPermissionGrant(AlertDialog dialog, View v) {
        requestStoragePermissions();
        dialog.dismiss();
    }

}

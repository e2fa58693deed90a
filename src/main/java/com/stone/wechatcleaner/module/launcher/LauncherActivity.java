/*
 * Gets missing runtime permissions, logs the network type and shows a splash ad before routing to
 * the home or no-junk screen. initData sends requests through the permission requester that
 * initView creates, so initView has to run first. Permissions are asked for one at a time. A
 * denial opens a dialog that either restarts the check or sends the user to system settings, after
 * which onResume restarts it. Once nothing is missing, a primary splash ad loads, with a second
 * one as fallback. Dismissal of either goes through tryEnterApp, whose splashReady flag, shared
 * with onPause and onResume, makes navigation wait for the foreground.
 */
package com.stone.wechatcleaner.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldebex.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.eldebex.base.application.App;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.stone.wechatcleaner.base.AppTracker;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.AdConfig;
import com.stone.wechatcleaner.base.util.PermissionConfig;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.base.util.StatsReporter;
import com.stone.wechatcleaner.module.home.HomeActivity;
import com.stone.wechatcleaner.module.home.NoJunkActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LauncherActivity extends BaseActivity implements LauncherContract.View {
    private boolean normalStart;
    private RxPermissions permissionRequester;
    private CompositeDisposable disposables;
    /**
     * Kept so showPermissionDialog can tell whether a dialog is already on screen.
     */
    private AlertDialog permissionDialog;
    /**
     * Set when the user is sent to system settings; onResume then re-runs initData once and clears
     * it.
     */
    private boolean recheckPermissions;
    private FrameLayout splashContainer;
    private TextView skipView;
    /**
     * Handshake between "screen resumed" and "ad dismissed": whichever of the two happens second
     * triggers entering the app.
     */
    private boolean splashReady;
    private Context context;
    private Window window;
    /**
     * Permissions still to ask for, head first; each granted one is removed until the list is
     * empty.
     */
    private List<String> pendingPermissions;

    @Override
    protected void initData() {
        // Rebuilt from scratch on every call, so after a retry or a return from settings only
        // permissions still denied are asked again.
        pendingPermissions = collectMissingPermissions(PermissionConfig.primary, PermissionConfig.secondary);
        if (pendingPermissions.size() > 0) {
            requestPermissionsOneByOne();
        } else {
            checkNetworkAndStart();
        }
    }

    /**
     * Checks the groups in argument order and keeps that order, so primary permissions are asked
     * before secondary ones; the list is empty when all are granted.
     */
    private List<String> collectMissingPermissions(String[]... permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String[] group : permissions) {
            addMissingPermissions(group, permissionsToRequest);
        }
        return permissionsToRequest;
    }

    private void showPermissionDialog(String permission, boolean fromSetting) {
        // While a dialog is showing, further calls do nothing, so repeated denials cannot stack
        // dialogs.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            String allow = getString(R.string.allow);
            String buttonText = fromSetting ? getString(R.string.to_settings) : allow;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View view = View.inflate(App.getInstance(), R.layout.permission_dialog, null);
            builder.setView(view);

            TextView tvPermission = view.findViewById(R.id.tv_permission_content);

            // Only the phone-state permission gets its own explanation; every other permission
            // gets the storage text.
            if (TextUtils.equals("android.permission.READ_PHONE_STATE", permission)) {
                tvPermission.setText(Html.fromHtml(App.getInstance().getString(R.string.permission_content_phone_state)));
            } else {
                tvPermission.setText(Html.fromHtml(App.getInstance().getString(R.string.permission_content_storage)));
            }

            // With fromSetting the button opens this app's settings page and arms
            // recheckPermissions for onResume; otherwise it calls initData at once, which asks for
            // the next missing permission.
            builder.setPositiveButton(buttonText, (dialog, which) -> {
                if (fromSetting) {
                    openAppSettings();
                    recheckPermissions = true;
                } else {
                    initData();
                }
            });
            // Not cancelable, so the user must choose; cancel finishes the launcher.
            builder.setCancelable(false);
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> finish());
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    private void addMissingPermissions(String[] group, List<String> permissionsToRequest) {
        for (String permission : group) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            // Only PERMISSION_DENIED counts as missing. Any other value is treated as granted.
            if (result == PackageManager.PERMISSION_DENIED) {
                permissionsToRequest.add(permission);
            }
        }
    }

    /**
     * Asks only for the head of the list and recurses on a grant. For example, with [A, B] it asks
     * A, removes it, then asks B, and reaches checkNetworkAndStart once the list is empty.
     */
    private void requestPermissionsOneByOne() {
        if (pendingPermissions.size() <= 0) {
            checkNetworkAndStart();
            return;
        }
        final String permission = pendingPermissions.get(0);
        permissionRequester.requestEach(new String[]{permission}).subscribe(result -> {
            if (result.granted) {
                //granted
                pendingPermissions.remove(permission);
                requestPermissionsOneByOne();
            } else if (result.shouldShowRequestPermissionRationale) {
                //denied
                showPermissionDialog(result.name, false);
            } else {
                //neverAskAgain
                showPermissionDialog(result.name, true);
            }
        });
    }

    /**
     * Starts the presenter, reports the network, then loads the splash ad. start_net is sent
     * whenever an active network exists, so Wi-Fi reports start_net then start_wifi, while an
     * active network of another type reports start_net then start_no_net.
     */
    private void checkNetworkAndStart() {
        new LauncherPresenter(this).start();
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance()
                .getSystemService(CONNECTIVITY_SERVICE);
        String statsName;
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                StatsReporter.report("start_net");
                switch (activeNetInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        statsName = "start_shuju";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        statsName = "start_wifi";
                        break;
                    default:
                        statsName = "start_no_net";
                }
            } else {
                statsName = "start_no_net";
            }
        } else {
            statsName = "start_no_net";
        }
        StatsReporter.report(statsName);
        loadSplashAd();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen open on this app's own detail page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        // A failure to open settings is only logged; the caller still sets recheckPermissions, so
        // onResume re-runs the check either way.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_launcher);
        // Saved for building intents later inside ad listener callbacks.
        context = this;
        window = getWindow();

        normalStart = PrefsUtil.getBoolean("normal_start", 0);
        if (normalStart) {
            applyWindowStyle();
        } else {
            applyWindowStyle();
        }

        permissionRequester = new RxPermissions(this);
        disposables = new CompositeDisposable();
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracked before super.onCreate, so it happens before any creation work of the base class.
        AppTracker.getInstance().track(1);
        super.onCreate(savedInstanceState);
    }

    /**
     * Colors the window, the decor view and, on API 21 and up, the status bar, then inflates the
     * normal-start stub; the stub can inflate only once, so this must run once per instance.
     */
    private void applyWindowStyle() {
        window.setBackgroundDrawableResource(R.color.colorPrimary);
        window.getDecorView()
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 以上的状态栏设置
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        ((ViewStub) findViewById(R.id.viewstub_normal_start)).inflate();
    }

    /**
     * Requests the primary splash ad into splashContainer with skipView as the skip control; no ad
     * hands over to loadFallbackSplashAd, and dismissal goes through tryEnterApp.
     */
    private void loadSplashAd() {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", "1");
                StatsReporter.reportWithParams("click_okkaiping", params);
            }

            @Override
            public void onADDismissed() {
                tryEnterApp();
            }

            @Override
            public void onADPresent() {
                // The skip view is made visible only once an ad is on screen.
                skipView.setVisibility(View.VISIBLE);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", "1");
                StatsReporter.reportWithParams("push_okkaiping", params);
                StatsReporter.reportWithParams("show_okkaiping", params);
            }

            @Override
            public void onADTick(long left) {
                // left is in milliseconds and is rounded to whole seconds for the label; for
                // example, 2600 becomes 2.6, shown as 3.
                skipView.setText(
                        String.format(LauncherActivity.this.getString(R.string.click_to_skip),
                                Math.round(
                                        left / 1000f)));
            }

            @Override
            public void onNoAD(AdError adError) {
                loadFallbackSplashAd();
            }
        };

        // Nothing else is done with this object; all further flow arrives through the listener
        // above.
        SplashAD splashAD =
                new SplashAD(this, splashContainer, skipView, "1106798085", AdConfig.splashPosId,
                        splashADListener, 3 * 1000);
    }

    /**
     * Same as the primary listener except that it reports id 2 when shown, and when no ad is
     * available it opens HomeActivity directly, bypassing the no-junk check in enterHome.
     */
    private void loadFallbackSplashAd() {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", "1");
                StatsReporter.reportWithParams("click_okkaiping", params);
            }

            @Override
            public void onADDismissed() {
                tryEnterApp();
            }

            @Override
            public void onADPresent() {
                skipView.setVisibility(View.VISIBLE);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", "2");
                StatsReporter.reportWithParams("push_okkaiping", params);
                StatsReporter.reportWithParams("show_okkaiping", params);
            }

            @Override
            public void onADTick(long left) {
                skipView.setText(
                        String.format(LauncherActivity.this.getString(R.string.click_to_skip),
                                Math.round(
                                        left / 1000f)));
            }

            @Override
            public void onNoAD(AdError adError) {
                startActivity(new Intent(context, HomeActivity.class));
                finish();
            }
        };

        SplashAD splashAD =
                new SplashAD(this, splashContainer, skipView, "1106798085", AdConfig.backupSplashPosId,
                        splashADListener, 3 * 1000);
    }

    /**
     * If the screen is resumed the flag is already set, so it navigates at once; if paused it only
     * sets the flag, leaving onResume to call back here.
     */
    private void tryEnterApp() {
        if (splashReady) {
            // onResume 已经执行完.
            enterHome();
            finish();
        } else {
            splashReady = true;
        }
    }

    /**
     * 进入
     * 1. 一键清理页
     * 2. 无垃圾页
     * 根据上次清理时间来判断，超过时间都进入1界面，否则进入2界面
     */
    private void enterHome() {
        // Elapsed whole seconds since the last full clean, where under 120 selects the no-junk
        // page. For example, a clean 90 s ago gives 90 and the no-junk page, while 300 s ago opens
        // home.
        long lastCleanTime = PrefsUtil.getLong("last_all_clean_time", 0);
        long currentTime = System.currentTimeMillis();
        long seconds = (currentTime - lastCleanTime) / 1000;
        boolean shouldEnterNoJunkPage = seconds < 120;

        // A set manual-finish flag forces the home page even after a recent clean; the flag is
        // cleared only on that home path.
        boolean manualFinish = PrefsUtil.getBoolean("is_manual_finish", 0);
        Intent intent;
        if (shouldEnterNoJunkPage && !manualFinish) {
            intent = new Intent(context, NoJunkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            PrefsUtil.put("is_manual_finish", 0, false);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a splash dismissal while the screen is hidden only arms the flag instead of
        // navigating.
        splashReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the permission check after a return from settings, before the splash handshake
        // below.
        if (recheckPermissions) {
            initData();
            recheckPermissions = false;
        }
        // A dismissal that arrived while paused left the flag set, so resuming completes the
        // entry; afterwards the flag marks the screen as resumed.
        if (splashReady) {
            tryEnterApp();
        }
        splashReady = true;
    }
}

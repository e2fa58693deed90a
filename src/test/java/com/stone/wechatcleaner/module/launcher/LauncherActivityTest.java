/*
 * Robolectric tests cover the start screen, which asks for the READ, WRITE and PHONE permissions
 * one at a time and explains each refusal in a dialog. It then counts down a splash from 3 and
 * starts HomeActivity or NoJunkActivity. The helpers answer the last single-permission request,
 * check the dialog's text, click its buttons and step the main looper through the splash. The
 * target page depends on last_all_clean_time and is_manual_finish, and each launch raises
 * launch_count.
 */
package com.stone.wechatcleaner.module.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.eldebex.R;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.module.home.HomeActivity;
import com.stone.wechatcleaner.module.home.NoJunkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * The application's shadow is where permissions are granted or denied for the activity's own
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idleFor(long millis) {
        // idleFor runs the main-looper tasks due within the window, and idleFor(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Answers the last request, which must be for the one permission given.
     */
    private void answer(LauncherActivity activity, String permission, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Asserting a single permission per request is what proves they are asked one at a time
        // and in order.
        assertEquals(1, request.requestedPermissions.length);
        assertEquals(permission, request.requestedPermissions[0]);
        if (granted) {
            // The grant is recorded before the callback so that the activity's next self-check
            // sees it; the result array alone would not change that check.
            shadowOf(app).grantPermissions(permission);
        }
        // The recorded request code is passed back so that the activity matches the result to its
        // request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static AlertDialog dialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The expected text is the resource rendered through Html.fromHtml, because the dialog
        // shows the rendered form.
        assertEquals(Html.fromHtml(text).toString(),
                ((TextView) dialog.findViewById(R.id.tv_permission_content)).getText().toString());
        return dialog;
    }

    /**
     * The dialog hands a button's click on through the main looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the click handler that the dialog posted to the main looper.
        idleFor(0);
    }

    private Intent startedAfterSplash(LauncherActivity activity) {
        // Lets the posted start-up work run before the countdown view is read.
        idleFor(0);
        TextView skip = activity.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown shows 3, then 2 after 1000 ms, and the activity has finished 2500 ms
        // later, 3.5 s in all.
        assertEquals(activity.getString(R.string.click_to_skip, 3), skip.getText().toString());
        idleFor(1000);
        assertEquals(activity.getString(R.string.click_to_skip, 2), skip.getText().toString());
        idleFor(2500);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void missingPermissionsAreAskedOneByOneWithTheirExplanation() {
        // With the rationale flag set, a refusal of READ can be asked again and the dialog offers
        // "allow". PHONE has no flag, so its refusal counts as final and the dialog leads to
        // settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity activity = controller.get();

        // A refusal explains storage; "allow" asks again.
        answer(activity, READ, false);
        AlertDialog dialog = dialog(activity.getString(R.string.permission_content_storage));
        assertEquals(activity.getString(R.string.allow), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // "Allow" asks for READ again; once it is granted, WRITE follows.
        answer(activity, READ, true);
        answer(activity, WRITE, true);

        // Refused for good: the explanation leads to the app's settings, and the return rechecks.
        answer(activity, PHONE, false);
        dialog = dialog(activity.getString(R.string.permission_content_phone_state));
        assertEquals(activity.getString(R.string.to_settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's own details page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(PHONE);
        // Returning from settings rechecks permissions in resume, and with PHONE now granted the
        // splash goes on.
        controller.pause().resume();
        assertEquals(HomeActivity.class.getName(), startedAfterSplash(activity).getComponent().getClassName());

        // Cancel closes the start screen.
        shadowOf(app).denyPermissions(PHONE);
        // READ and WRITE are still granted from above, so this activity's first request is for
        // PHONE.
        LauncherActivity other = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        answer(other, PHONE, false);
        // The dialog's negative button closes the start screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void withAllGrantedTheSplashTicksAndTheLastCleanPicksThePage() {
        shadowOf(app).grantPermissions(READ, WRITE, PHONE);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedAfterSplash(activity).getComponent().getClassName());
        // The launch count goes up by one on each launch.
        assertEquals(1, PrefsUtil.getInt("launch_count", 0));

        // A full clean under 120 s ago leads to the no-junk page, unless that page was left by hand.
        PrefsUtil.put("last_all_clean_time", 0, System.currentTimeMillis() - 90 * 1000);
        // A clean 90 s ago falls within the 120 s window.
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(NoJunkActivity.class.getName(), startedAfterSplash(activity).getComponent().getClassName());

        PrefsUtil.put("is_manual_finish", 0, true);
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedAfterSplash(activity).getComponent().getClassName());
        // The flag is cleared once it has been used, so later launches follow only the clean time.
        assertFalse(PrefsUtil.getBoolean("is_manual_finish", 0));

        // A clean 150 s ago is outside the window, so the home page is chosen.
        PrefsUtil.put("last_all_clean_time", 0, System.currentTimeMillis() - 150 * 1000);
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedAfterSplash(activity).getComponent().getClassName());
        // Four launches in this test leave the count at 4.
        assertEquals(4, PrefsUtil.getInt("launch_count", 0));
    }
}

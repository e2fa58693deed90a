/*
 * A single JUnit method drives the whole run, so Robolectric's runner and shadows host it. It does
 * the setup first, then runs a timed loop that pumps the main looper and follows activity starts,
 * then reports what is on screen. The stack holds the activities in launch order, and its top is
 * what the report reads. printTexts walks a view tree to dump the text of both the activity and
 * any dialog that is showing.
 */
package com.eldebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.report.collector.ReportCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts one part of the app the way Android would, with Robolectric as the host: the folder of
 * -Dstart.storage as external storage, the manifest's permissions granted, the report collector on
 * loopback, the part's launcher activity (-Dstart.part=stone|eldebex), the main looper run for
 * -Dstart.seconds, started activities brought to the front. Then it prints the activity in front
 * and its texts, and writes target/start-<part>.png. Not a test: run it as the README says.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String part = System.getProperty("start.part", "eldebex");
        String storage = System.getProperty("start.storage", "");
        if (!storage.isEmpty()) {
            // A relative folder is made absolute against the working directory.
            ShadowEnvironment.setExternalStorageDirectory(new File(storage).getAbsoluteFile().toPath());
        }
        // Frames run only as the loop below moves the clock, so endless animations can't hold the looper.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted, so no permission prompt stands in
        // front of the launcher.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ReportCollector collector = new ReportCollector();
        collector.start();
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Class<? extends Activity> launcher = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            // The two booleans must be equal to pick a launcher: with stone, the activity under
            // com.stone.; with any other part, one outside it. When several match, the last one
            // wins.
            if (info.activityInfo.name.startsWith("com.stone.") == "stone".equals(part)) {
                launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            }
        }
        // setup takes the activity through create to resume and makes it visible.
        stack.push(Robolectric.buildActivity(launcher, new Intent(Intent.ACTION_MAIN)).setup());
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 8);
        while (System.currentTimeMillis() < end) {
            // The real sleep gives background threads time to work; idleFor then moves the looper
            // clock by the same 20 ms and runs what was posted, including the paused frames.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // One started activity is taken per pass; another comes on the next pass, 20 ms later.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(cls, next).setup());
            }
            // Finished activities leave from the top down, but the first one always stays, so
            // there is always a front to report.
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
            }
        }
        Activity front = stack.peek().get();
        System.out.println("In front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        View root = front.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
            // A dialog that is showing replaces the activity as what the picture draws.
            root = dialog.getWindow().getDecorView();
        }
        // A view that was never laid out has zero size, and the bitmap needs at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + part + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        collector.stop();
    }

    private static void printTexts(View view) {
        // A view that is gone or invisible is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts print nothing; each text goes on its own line, indented two spaces, in tree
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

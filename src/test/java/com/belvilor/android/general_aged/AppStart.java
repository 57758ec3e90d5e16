package com.belvilor.android.general_aged;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.server.StandInServer;
import unnamed.StandIn;

/**
 * The start (run by {@code mvn -B test -Dtest=AppStart}): starts the stand-in server, points the
 * app's host settings at it, launches the app from the manifest's launcher intent, runs the clock
 * while the splash hands over, then prints what the screen shows and saves it as
 * target/app-start.png. It only plays the device's part: activities that the app starts are
 * brought up in turn, and the paused main looper's clock moves in 100 ms steps with real time in
 * between for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a common phone screen
public class AppStart {

    private static final int MAX_STEPS = 200; // 20 s of the app's clock
    private static final int SETTLE_STEPS = 40; // 4 s more once the main tab shows

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.use();
        System.out.println("stand-in server on " + server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        ActivityController<? extends Activity> shown = launch(intent.setClassName(app, launcher.activityInfo.name));

        int settle = SETTLE_STEPS;
        for (int i = 0; i < MAX_STEPS && settle > 0; i++) {
            Intent next = shadowOf(shown.get()).getNextStartedActivity();
            if (next != null) {
                ActivityController<? extends Activity> previous = shown.pause();
                shown = launch(next);
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            if (shown.get() instanceof TabActivity) {
                settle--;
            }
        }

        Activity activity = shown.get();
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof TabActivity) {
            TabHost tabs = ((TabActivity) activity).getTabHost();
            Activity tab = ((TabActivity) activity).getLocalActivityManager().getCurrentActivity();
            System.out.println("selected tab: " + tabs.getCurrentTab() + " \"" + tabs.getCurrentTabTag() + "\" ("
                    + (tab == null ? "no activity" : tab.getClass().getName()) + ")");
        }
        View window = activity.getWindow().getDecorView();
        System.out.println("visible texts:");
        printTexts(window);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView());
        }

        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("started: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

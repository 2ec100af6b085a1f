/*
 * Robolectric tests for LoadingActivity that move the main looper's clock by hand, so each ticker
 * step and delayed launch runs at an exact millisecond. They check that the launcher resolves to
 * the loading screen, its full-screen black layout, the per-step percent text, the three-second
 * timeout, the half-second delay after reaching 100 and that nothing is opened after destroy. The
 * tests read the activity's fields progressValue, percentView, textView and progressBar directly.
 */
package com.WELVIVIA;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Advances the main looper clock by millis and runs every message due within that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this helper reads it once. Building
     * MainActivity from that intent shows the target screen starts up.
     */
    private static void assertOpensMainScreen(LoadingActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launcherStartsFullScreenLoadingScreen() {
        // Limiting the intent to the app's package means resolution considers only this app's
        // launcher activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.WELVIVIA");
        assertEquals(LoadingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF000000, ((ColorDrawable) layout.getBackground()).getColor());
        assertTrue(layout.getChildAt(0) instanceof ProgressBar);
        assertEquals("正在加载中...", ((TextView) layout.getChildAt(1)).getText().toString());
    }

    @Test
    public void oddProgressNeverLaunchesAndMainScreenOpensAtThreeSeconds() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class);
        LoadingActivity activity = controller.create().get();
        long created = SystemClock.uptimeMillis();
        activity.progressValue = 1;
        controller.start().resume().visible();
        // Idles until exactly 2999 ms after creation, whatever time has already passed. Starting
        // from 1, the screen shows 99% here and progressValue is 101 one millisecond later. It
        // therefore never equals 100, and only the three-second timeout opens the main screen.
        idle(created + 2999 - SystemClock.uptimeMillis());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("99%", activity.percentView.getText().toString());
        idle(1);
        assertOpensMainScreen(activity);
        assertEquals(101, activity.progressValue);
    }

    @Test
    public void tickerFillsBarThenOpensMainScreenHalfSecondLater() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Steps 1 ms at a time until the value reaches 100. The cap of 3000 steps stops a stalled
        // ticker from looping forever.
        for (int step = 0; step < 3000 && activity.progressValue < 100; step++) {
            assertEquals("正在加载中...", activity.textView.getText().toString());
            idle(1);
            assertEquals(activity.progressValue, activity.progressBar.getProgress());
            assertEquals(activity.progressValue + "%", activity.percentView.getText().toString());
        }
        assertEquals("加载完成", activity.textView.getText().toString());
        // 499 ms followed by 1 ms pins the launch to exactly 500 ms after completion.
        idle(499);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1);
        assertOpensMainScreen(activity);
    }

    @Test
    public void screenDestroyedWhileLoadingOpensNothingLater() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        idle(1000);
        controller.pause().stop().destroy();
        // This runs well past the three-second mark, so any launch still pending from before
        // destroy would have fired.
        idle(3000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}

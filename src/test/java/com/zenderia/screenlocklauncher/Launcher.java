package com.zenderia.screenlocklauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** What the tests share: starting screens the way the app reaches them, and waiting. */
final class Launcher {

    private Launcher() {
    }

    /** Preferences start empty in each test (PreferenceManager keeps one instance for good). */
    static void clearPreferences() {
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** MainActivity as the home screen's launcher starts it. */
    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Settings, reached from the Home page's settings icon. */
    static Settings settings() {
        MainActivity main = launch();
        main.findViewById(R.id.imageViewSettingsApplication).performClick();
        return follow(main, Settings.class);
    }

    /** Taps the view that shows this text, as an android:onClick button. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Presses the keypad's digit buttons. */
    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            int id = activity.getResources().getIdentifier("button" + digit, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    /** Starts the activity that {@code from} asked for last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Half a second of frames: drawing is what moves scrolls and drawers on. */
    static void frames(Activity activity) {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** Runs the main looper until the condition holds, as background loaders post back to it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}

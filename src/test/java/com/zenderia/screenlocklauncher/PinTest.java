/*
 * Robolectric tests for the PIN: unlocking on the lock screen, setting a PIN with a confirmation
 * entry, being asked for the current PIN before the lock settings open, and removing the PIN. The
 * PIN lives in the shared preferences as is_password_enable and password, which savePin writes
 * directly. Progress is read from four circle images (filled or empty), the title text, the shake
 * animation on cirlceImageLayout, and the shadow vibrator's last duration. The end of the shake is
 * reached by advancing the main looper's clock.
 */
package com.zenderia.screenlocklauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 3, 8 and 9: unlock with the PIN, set and remove it, and the protected settings. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    SharedPreferences preferences;

    @Before
    public void setUp() {
        Launcher.clearPreferences();
        preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private void savePin(String pin) {
        // commit() writes synchronously, so the PIN is stored before the screen under test reads
        // it.
        preferences.edit().putBoolean("is_password_enable", true).putString("password", pin).commit();
    }

    /** The lock screen as the user reaches it: swiped to page 0. */
    private MainActivity lockScreen() {
        MainActivity activity = Launcher.launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        // Idling lets the page change posted by setCurrentItem settle before any digits are typed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int filledCircles(Activity activity) {
        int filled = 0;
        for (int id : new int[] {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4}) {
            ImageView circle = (ImageView) activity.findViewById(id);
            // A circle counts as filled when its drawable came from circle_full_small, so the
            // result ranges from 0 to 4.
            if (shadowOf(circle.getDrawable()).getCreatedFromResId() == R.drawable.circle_full_small) {
                filled++;
            }
        }
        return filled;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString();
    }

    /** Lets the shake play out. */
    private static void shakeEnds() {
        // Two seconds of the looper's clock runs past the end of the shake, after which the entry
        // is expected to reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static long vibrated() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow reports the duration of the last vibrate call, expected to be 700 after a
        // wrong or mismatched entry.
        return shadowOf(vibrator).getMilliseconds();
    }

    @Test
    public void rightPinOpensTheApps() {
        savePin("2580");
        MainActivity activity = lockScreen();
        // Three digits fill three circles. The fourth completes the PIN and starts AppScreen at
        // once, with no confirm key.
        Launcher.type(activity, "258");
        assertEquals(3, filledCircles(activity));
        Launcher.type(activity, "0");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPinShakesVibratesAndClears() {
        savePin("2580");
        MainActivity activity = lockScreen();
        Launcher.type(activity, "1111");
        assertEquals("Incorrect Password", title(activity));
        // After a wrong PIN the four circles stay filled and root is disabled during the shake, so
        // digits are not taken until it ends.
        assertEquals(4, filledCircles(activity));
        assertNotNull(activity.findViewById(R.id.cirlceImageLayout).getAnimation());
        assertEquals(700, vibrated());
        assertFalse(activity.findViewById(R.id.root).isEnabled());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shakeEnds();
        assertEquals("Try Again", title(activity));
        assertEquals(0, filledCircles(activity));
        assertTrue(activity.findViewById(R.id.root).isEnabled());
        Launcher.type(activity, "2580");
        assertEquals(AppScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackDropsAPartEntryAndReadsThePinAgain() {
        savePin("2580");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        Launcher.type(activity, "25");
        assertEquals(2, filledCircles(activity));
        // The PIN is changed while the activity is paused. Resume must discard the two typed
        // digits and check against the new PIN.
        controller.pause();
        savePin("1397");
        controller.resume();
        assertEquals("Enter Password", title(activity));
        assertEquals(0, filledCircles(activity));
        Launcher.type(activity, "1397");
        assertEquals(AppScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emergencyDialsAndCancelGoesHome() {
        savePin("2580");
        MainActivity activity = lockScreen();
        activity.findViewById(R.id.buttonEmergency).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // Cancel takes the pager back to Home, page 1.
        activity.findViewById(R.id.buttonCancel).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * Reaches PasswordLockerSettings through the Settings button, the way a user does.
     */
    private static PasswordLockerSettings passwordLocker() {
        Settings settings = Launcher.settings();
        Launcher.click(settings, "Password Lock");
        return Launcher.follow(settings, PasswordLockerSettings.class);
    }

    @Test
    public void setAPin() {
        PasswordLockerSettings activity = passwordLocker();
        View keypad = activity.findViewById(R.id.linearlayoutPassword);
        // The keypad stays hidden until the toggle is switched on. Switching it on sets
        // is_password_enable at once, before any PIN is saved.
        assertEquals(View.INVISIBLE, keypad.getVisibility());
        activity.findViewById(R.id.toggleButtonPass).performClick();
        assertEquals(View.VISIBLE, keypad.getVisibility());
        assertTrue(preferences.getBoolean("is_password_enable", false));

        Launcher.type(activity, "1234");
        assertEquals("Confirm Password", title(activity));
        // The first entry is held, not saved, and the circles clear for the confirmation.
        assertEquals(0, filledCircles(activity));
        Launcher.type(activity, "1234");
        assertEquals("1234", preferences.getString("password", ""));
        assertEquals("Your password has been set...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMismatchedConfirmationIsAskedForAgain() {
        PasswordLockerSettings activity = passwordLocker();
        activity.findViewById(R.id.toggleButtonPass).performClick();
        Launcher.type(activity, "1234");
        Launcher.type(activity, "4321");
        assertEquals("Password Mismatch", title(activity));
        assertNotNull(activity.findViewById(R.id.cirlceImageLayout).getAnimation());
        assertEquals(700, vibrated());
        // A mismatch saves nothing. After the shake the first entry is still held, so only the
        // confirmation is typed again.
        assertEquals("", preferences.getString("password", ""));

        shakeEnds();
        assertEquals("Confirm Password", title(activity));
        assertEquals(0, filledCircles(activity));
        Launcher.type(activity, "1234");
        assertEquals("1234", preferences.getString("password", ""));
    }

    @Test
    public void aSetPinIsAskedForFirstAndCanBeRemoved() {
        savePin("2580");
        PasswordLockerSettings activity = passwordLocker();
        // With a PIN already set, opening PasswordLockerSettings is expected to start
        // PasswordProtected straight away, without its emergency or cancel buttons.
        PasswordProtected prompt = Launcher.follow(activity, PasswordProtected.class);
        assertEquals(View.INVISIBLE, prompt.findViewById(R.id.buttonEmergency).getVisibility());
        assertEquals(View.INVISIBLE, prompt.findViewById(R.id.buttonCancel).getVisibility());
        // Back must not close the prompt; only the right PIN closes it.
        prompt.onBackPressed();
        assertFalse(prompt.isFinishing());
        Launcher.type(prompt, "2580");
        assertTrue(prompt.isFinishing());

        assertTrue(((android.widget.ToggleButton) activity.findViewById(R.id.toggleButtonPass)).isChecked());
        // Switching the toggle off is expected to clear the flag, store an empty PIN and hide the
        // keypad.
        activity.findViewById(R.id.toggleButtonPass).performClick();
        assertFalse(preferences.getBoolean("is_password_enable", true));
        assertEquals("", preferences.getString("password", null));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linearlayoutPassword).getVisibility());
    }
}

/*
 * Robolectric tests for how MainActivity comes up. They cover the pager's starting page, which
 * layout its first page holds with and without a PIN, the back key, and the service and receivers
 * that bring it back on screen-on and on boot. Preferences are cleared before each test. app is
 * the Robolectric application, whose shadow records the services and activities that get started.
 */
package com.zenderia.screenlocklauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Jobs 1 and 2: the lock screen comes up on screen-on and boot, and its pager. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app;

    @Before
    public void setUp() {
        Launcher.clearPreferences();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherStartOpensThePagerOnHome() {
        MainActivity activity = Launcher.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Page 1 is Home, and a launcher start is expected to land there.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.slidingDrawerHome));
    }

    @Test
    public void screenOnAndBootBringUpTheLockScreen() {
        Launcher.launch();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WakeLockService.class.getName(), started.getComponent().getClassName());
        // Only create() runs, which is where WakeLockService registers its receiver for
        // ACTION_SCREEN_ON. onStartCommand is called directly to check that it returns
        // START_STICKY.
        ServiceController<WakeLockService> service = Robolectric.buildService(WakeLockService.class, started).create();
        assertEquals(Service.START_STICKY, service.get().onStartCommand(started, 0, 1));
        // Drops the activity that launch() started, so the next recorded start comes from the
        // broadcast.
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertStartsMainActivity();

        // only the manifest's registration hears the boot
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertStartsMainActivity();
        // After destroy() the service has unregistered its receiver, so screen-on must start
        // nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertStartsMainActivity() {
        // Broadcasts are delivered through the main looper, so it is idled before reading the
        // start. FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver, not
        // from an activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void firstPageIsTheLauncherWithoutAPinAndTheLockScreenWithOne() {
        MainActivity activity = Launcher.launch();
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNull(activity.findViewById(R.id.buttonEmergency));

        // Only the flag is set, with no password saved, yet the first page is expected to switch
        // from the launcher layout to the lock screen with its emergency button.
        PreferenceManager.getInstance(app).edit().putBoolean("is_password_enable", true).commit();
        activity = Launcher.launch();
        assertNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(activity.findViewById(R.id.buttonEmergency));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void backLeavesTheLockScreenUp() {
        MainActivity activity = Launcher.launch();
        // Back is expected to be swallowed, so the lock screen stays up.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}

/*
 * Robolectric tests for the launcher's Home page, its apps page, and what AppScreen shows after an
 * unlock. setUp installs three fake launchable packages in the shadow package manager, so together
 * with this app the grids are expected to hold four entries. Tests click views and read the intent
 * each click starts. They use Launcher.waitFor to pump the main looper while background loaders
 * fill the grids and clocks. One test holds the AsyncTask executor paused so it can close the
 * activity before loading runs, then counts threads by stack inspection to check that the
 * fragments' clock loops end.
 */
package com.zenderia.screenlocklauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Jobs 4, 5 and 6: the Home page, the launcher apps page and AppScreen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Launcher.clearPreferences();
        // one app with a bundled icon, one without, and a system app; this app is the fourth
        install("com.android.chrome", "Chrome", 0);
        install("org.example.notes", "Notes", 0);
        // FLAG_SYSTEM marks this package as a system app. The apps page's drawer list is expected
        // to hold three of the four launchable apps, while both grids hold all four.
        install("org.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Registers a package with one activity that answers ACTION_MAIN with CATEGORY_LAUNCHER, the
     * filter a launcher's app query matches. nonLocalizedLabel supplies the label without a string
     * resource.
     */
    private static void install(String pkg, String label, int flags) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        pm.installPackage(info);
        // The activity name is the package plus ".Main", for example com.android.chrome.Main.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Clicks the view and returns the intent it started, or null if it started none. Each call
     * consumes one recorded start.
     */
    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits until the time view has text, since the clock is filled from a background loop. It
     * then checks a two-digit:two-digit time, and today's date formatted as "MMM, dd yyyy" in the
     * default locale.
     */
    private static void assertClock(Activity activity, int time, int date) throws Exception {
        Launcher.waitFor(() -> ((TextView) activity.findViewById(time)).length() > 0);
        assertTrue(((TextView) activity.findViewById(time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("MMM, dd yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) activity.findViewById(date)).getText().toString());
    }

    @Test
    public void homePage() throws Exception {
        MainActivity activity = Launcher.launch();
        assertClock(activity, R.id.textViewHomeTime, R.id.textViewHomeDate);
        assertEquals(Intent.ACTION_DIAL, clicked(activity, R.id.imageViewHomeCall).getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, clicked(activity, R.id.imageViewHomeCamera).getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, clicked(activity, R.id.imageViewCamera).getAction());
        assertEquals("android.intent.action.MUSIC_PLAYER", clicked(activity, R.id.imageViewMusic).getAction());
        assertEquals(Uri.parse("http://www.google.com"), clicked(activity, R.id.imageViewWeb).getData());
        Intent settings = clicked(activity, R.id.imageViewSettingsApplication);
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());

        SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slidingDrawerHome);
        ImageView arrow = (ImageView) activity.findViewById(R.id.imageViewArrow);
        drawer.open();
        // Opening the drawer is expected to show the down arrow on a black background. Closing it
        // restores the up arrow on colour 0, which is transparent.
        assertEquals(R.drawable.arrow__down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(0xFF000000, ((android.graphics.drawable.ColorDrawable) arrow.getBackground()).getColor());
        drawer.close();
        assertEquals(R.drawable.arrow__up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) arrow.getBackground()).getColor());

        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.home_grid_layout);
        // Four cells: the three installed packages plus this app.
        Launcher.waitFor(() -> grid.getChildCount() == 4);
        int chrome = 0, ovals = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            ImageView icon = (ImageView) cell.getChildAt(0);
            // Only Chrome has the bundled R.drawable.chrome icon. Two cells are expected to carry
            // an oval ShapeDrawable background; they are counted but not tied to particular apps.
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.chrome) chrome++;
            if (cell.getBackground() instanceof ShapeDrawable) ovals++;
        }
        assertEquals(1, chrome);
        assertEquals(2, ovals);
    }

    @Test
    public void launcherAppsPage() throws Exception {
        MainActivity activity = Launcher.launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        assertClock(activity, R.id.textViewTime, R.id.textViewDate);
        assertEquals(android.provider.Settings.ACTION_SETTINGS, clicked(activity, R.id.imageViewSettings).getAction());
        assertEquals(Intent.ACTION_DIAL, clicked(activity, R.id.imageViewPhone).getAction());
        assertEquals("vnd.android-dir/mms-sms", clicked(activity, R.id.imageViewMessage).getType());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.linearLayoutOption).performClick();
        // The drawer only moves as frames are drawn, so frames() runs half a second of them before
        // the check.
        Launcher.frames(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        activity.findViewById(R.id.linearLayoutOption).performClick();
        Launcher.frames(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        GridView list = (GridView) activity.findViewById(R.id.list_slidermenu);
        Launcher.waitFor(() -> list.getAdapter() != null);
        // Three rows for four launchable apps: the drawer list is expected to leave one out.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if ("Notes".equals(((TextView) row.findViewById(R.id.textViewAppName)).getText().toString())) {
                // Notes has no bundled icon, yet its row must still show an icon, and clicking the
                // row must start that package.
                assertNotNull(((ImageView) row.findViewById(R.id.imageViewAppIcon)).getDrawable());
                row.performClick();
            }
        }
        assertEquals("org.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.grid_layout);
        Launcher.waitFor(() -> grid.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.chrome) {
                // Clicking Chrome's grid icon must start the Chrome package. The icon is found by
                // its resource id because the cell order is not fixed.
                icon.performClick();
            }
        }
        assertEquals("com.android.chrome", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Threads that run a fragment's clock loop. */
    private static long clockThreads() {
        // Counts live threads whose stack has a run() frame in a class under the fragment package.
        // The caller compares against a count taken first, so unrelated threads cancel out.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith("com.zenderia.screenlocklauncher.fragment.")
                        && frame.getMethodName().equals("run"))).count();
    }

    @Test
    public void closingTheLauncherBeforeItsAppsLoadStopsBothClocks() throws Exception {
        long before = clockThreads();
        // Robolectric runs AsyncTask work through this paused executor, so the app loading has not
        // run when the activity is destroyed. runAll then finishes those tasks afterwards, and the
        // clock threads must still stop.
        PausedExecutorService loaders = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loaders);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two clock threads are expected, one for each clock on the Home page and the apps page.
        Launcher.waitFor(() -> clockThreads() == before + 2);
        controller.pause().stop().destroy();
        loaders.runAll();
        Launcher.waitFor(() -> clockThreads() == before);
    }

    @Test
    public void unlockingOpensTheAppsOnTheBackground() {
        // With a PIN saved, typing it on the lock screen is expected to open AppScreen.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_password_enable", true).putString("password", "2580").commit();
        MainActivity main = Launcher.launch();
        Launcher.type(main, "2580");
        AppScreen appScreen = Launcher.follow(main, AppScreen.class);
        ViewGroup root = (ViewGroup) appScreen.findViewById(R.id.root);
        // AppScreen's root is expected to hold the drawer layout as its first child. With no
        // background saved, the root is expected to show the default drawable.
        assertEquals(R.id.drawer_layout, root.getChildAt(0).getId());
        assertEquals(R.drawable.transparents_icon, shadowOf(root.getBackground()).getCreatedFromResId());
    }
}

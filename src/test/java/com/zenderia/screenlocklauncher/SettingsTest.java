/*
 * Drives the Settings screen under Robolectric through the Launcher helpers. Each test starts from
 * cleared preferences and a fresh Settings activity. It taps buttons by their label and checks
 * what follows: the intent recorded as the next started activity, a panel's visibility, the Help
 * text, banners and toasts.
 */
package com.zenderia.screenlocklauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zenderia.screenlocklauncher.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 7, 11 and 12: the settings hub, Help, and the ad and analytics stand-ins joined. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Settings settings;

    @Before
    public void setUp() {
        // Preferences are cleared before Settings is built, so every test creates the screen from
        // the same state.
        Launcher.clearPreferences();
        settings = Launcher.settings();
    }

    private Intent tap(String button) {
        Launcher.click(settings, button);
        // Robolectric removes the intent it returns from its queue, so each check reads only the
        // intent its own tap caused; if nothing was started it returns null.
        return shadowOf(settings).getNextStartedActivity();
    }

    private void assertOpens(String button, Class<? extends Activity> screen) {
        // Only the component's class name is compared; a tap that starts no activity fails here on
        // the null intent.
        assertEquals(screen.getName(), tap(button).getComponent().getClassName());
    }

    private void assertViews(String button, String url) {
        Intent view = tap(button);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void eachButtonDoesWhatItsHandlerSays() {
        assertOpens("Password Lock", PasswordLockerSettings.class);
        assertOpens("Change Background", ChangeBackground.class);
        assertOpens("Help", Help.class);
        assertViews("Ad Free Version", "market://details?id=" + Constants.APP_PACKAGENAME_PAID);
        assertViews("Rate Us", "market://details?id=" + Constants.APP_PACKAGENAME_FREE);
        assertViews("Web", Constants.WEB_URL);

        // The Other Services panel starts hidden, and each click on its label toggles it, so its
        // three buttons are tapped only while the panel is shown.
        View others = settings.findViewById(R.id.linearLayoutOtherServices);
        assertEquals(View.GONE, others.getVisibility());
        Launcher.click(settings, "Other Services");
        assertEquals(View.VISIBLE, others.getVisibility());
        assertViews("Virus Protection", "market://details?id=" + Constants.ANTIVIRUS_PACKAGENAME);
        assertViews("Event Buzzer", "market://details?id=" + Constants.BUZZINGDHOL_PACKAGENAME);
        assertViews("Track Anyone", "market://details?id=" + Constants.TRACKANYONE_PACKAGENAME);
        Launcher.click(settings, "Other Services");
        assertEquals(View.GONE, others.getVisibility());
    }

    @Test
    public void helpShowsTheHelpText() {
        Launcher.click(settings, "Help");
        Help help = Launcher.follow(settings, Help.class);
        ArrayList<View> found = new ArrayList<View>();
        help.getWindow().getDecorView().findViewsWithText(found, "Remove the PIN", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    private static void assertBanner(Activity activity) {
        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.advertisinglayout);
        // Only the first child of the advertising layout is checked for an AdView.
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannersAndBubblesShow() {
        assertBanner(settings);
        // Toasts are counted relative to this baseline, so toasts shown while Settings was created
        // do not affect the checks.
        int bubbles = ShadowToast.shownToastCount();
        Launcher.click(settings, "Change Background");
        assertEquals(bubbles + 1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Appnext bubble"));
        assertBanner(Launcher.follow(settings, ChangeBackground.class));
        Launcher.click(settings, "Password Lock");
        assertBanner(Launcher.follow(settings, PasswordLockerSettings.class));

        MainActivity main = Launcher.launch();
        // The count is three above the baseline: one from Change Background, checked above, and
        // two more across the Password Lock tap and launching MainActivity.
        assertEquals(bubbles + 3, ShadowToast.shownToastCount());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        assertBanner(main);
    }
}

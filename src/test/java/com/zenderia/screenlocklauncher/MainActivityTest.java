package com.zenderia.screenlocklauncher;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Launcher.clearPreferences();
    }

    @Test
    public void launcherStartOpensThePagerOnHome() {
        MainActivity activity = Launcher.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
    }
}

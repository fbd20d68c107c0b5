/*
 * Acts as the lock screen: its window is flagged to dismiss the keyguard, show when locked and
 * turn the screen on, and onCreate starts WakeLockService. Each start repaints the ViewPager
 * background from the saved preferences and sets a new ViewPagerAdapter, opened on page index 1.
 * Through PasswordProtectionInterface, correctPassword opens AppScreen and inCorrectPassword does
 * nothing. Analytics are paused and resumed together with the activity, and an Appnext bubble ad
 * is shown on each resume.
 */
package com.zenderia.screenlocklauncher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.appnext.appnextsdk.Appnext;
import com.zenderia.screenlocklauncher.adapters.ViewPagerAdapter;
import com.zenderia.screenlocklauncher.interfaces.PasswordProtectionInterface;
import com.zenderia.screenlocklauncher.preferences.PreferenceManager;
import com.zenderia.screenlocklauncher.utils.GAnalyticsUtils;
import com.zenderia.screenlocklauncher.utils.MyAppNextAds;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends FragmentActivity implements PasswordProtectionInterface{

    Appnext appnext;
    SharedPreferences preferences;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Initialize google analytics
        GAnalyticsUtils.loadAnalytics(this);

        preferences = PreferenceManager.getInstance(this);

        viewPager = (ViewPager) findViewById(R.id.pager);

        // Slides this screen in from the top. correctPassword uses the same animation pair when it
        // opens AppScreen.
        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top);

        Intent intent = new Intent(MainActivity.this, WakeLockService.class);
        // Runs on every onCreate. Calling startService on a service that is already running
        // delivers a new start request rather than creating a second instance.
        startService(intent);

    }

    /**
     * Called from onResume, so a bubble is shown each time the activity comes to the foreground.
     */
    public void showAdd(){
        appnext = MyAppNextAds.getIntance(this);
        appnext.showBubble();
    }

    /**
     * Uses the same preference-driven background logic as the other screens, applied to the
     * ViewPager. Each fallback commits bg_default and recurses once, and an unknown bg_type leaves
     * the background unchanged.
     */
    private void setBg() {
        String bgType = preferences.getString("bg_type", "bg_default");
        String colorStrPref = preferences.getString("color_selected", "");
        String imageUriPref = preferences.getString("image_uri", "");

        if (bgType.equals("bg_color")) {
            if (colorStrPref.equals("")) {
                // No color saved, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
                return;
            }
            viewPager.setBackgroundColor(Color.parseColor(colorStrPref));
        }

        if (bgType.equals("bg_gallery")) {
            if (imageUriPref.equals("")) {
                // No image saved, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
                return;

            }

            try {
                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(imageUriPref));
                Drawable d = Drawable.createFromStream(inputStream, imageUriPref);
                if (inputStream != null)
                    inputStream.close();
                viewPager.setBackgroundDrawable(d);

            } catch (IOException e) {
                // Image is gone, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
            }

        }

        if (bgType.equals("bg_default")) {
            viewPager.setBackgroundResource(R.drawable.transparents_icon);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so a background changed in ChangeBackground appears when the user
        // returns here.
        setBg();

        // Set the ViewPagerAdapter into ViewPager
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this));
        // Open the second page
        viewPager.setCurrentItem(1);

        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the lock screen
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause google Analytics
        GAnalyticsUtils.pauseAnalytics(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume google Analytics
        GAnalyticsUtils.resumeAnalytics(this);
        // Load Appnext Ads
        showAdd();

    }

    @Override
    public void correctPassword() {
        // AppScreen is started with FLAG_ACTIVITY_NEW_TASK. This activity is not finished here, so
        // it stays behind AppScreen.
        startActivity(new Intent(MainActivity.this,AppScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top);
    }

    /**
     * A wrong password changes nothing on this screen.
     */
    @Override
    public void inCorrectPassword() {

    }
}

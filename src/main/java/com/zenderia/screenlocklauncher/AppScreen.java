/*
 * Hosts the LauncherApps fragment inside the root LinearLayout and paints that layout's background
 * from the shared preferences written by ChangeBackground. onCreate attaches the fragment once.
 * onStart re-reads bg_type, color_selected and image_uri on every start, so a background chosen
 * elsewhere shows when the user comes back. When the chosen color or image is missing, setBg
 * rewrites bg_type to bg_default and applies the default background instead.
 */
package com.zenderia.screenlocklauncher;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.zenderia.screenlocklauncher.fragment.LauncherApps;
import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the launcher apps on top of the chosen background.
 */

public class AppScreen extends FragmentActivity {

    SharedPreferences preferences;
    LinearLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_screen);
        preferences = PreferenceManager.getInstance(this);
        rootView = (LinearLayout) findViewById(R.id.root);
        // Adds the fragment, tagged LauncherApps, into R.id.root, which is the same layout whose
        // background setBg paints.
        getSupportFragmentManager().beginTransaction().add(R.id.root, new LauncherApps(), "LauncherApps").commit();


    }

    /**
     * Picks one of three branches by bg_type. Each fallback commits bg_default before calling
     * itself, so the nested call takes the bg_default branch and the recursion stops after one
     * level. A bg_type matching no branch leaves the background as it was.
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
            rootView.setBackgroundColor(Color.parseColor(colorStrPref));

        }

        if (bgType.equals("bg_gallery")) {
            if (imageUriPref.equals("")) {
                // No image saved, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
                return;
            }

            // The stream is decoded into a Drawable and closed before the Drawable is set. An
            // IOException from opening the URI, for example when the image has been deleted, sends
            // control to the fallback below.
            try {
                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(imageUriPref));
                Drawable d = Drawable.createFromStream(inputStream, imageUriPref);
                if (inputStream != null)
                    inputStream.close();
                rootView.setBackgroundDrawable(d);

            } catch (IOException e) {
                // Image is gone, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
            }

        }

        if (bgType.equals("bg_default")) {
            rootView.setBackgroundResource(R.drawable.transparents_icon);
        }
    }

    @Override
    protected void onStart() {
        setBg();
        super.onStart();
    }

}

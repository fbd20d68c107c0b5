/*
 * Lets the user pick a background from a fixed color palette dialog, from the gallery, or as the
 * default, and previews the choice in an ImageView. Each choice is committed straight to the
 * shared preferences keys bg_type, color_selected and image_uri, which the setBg methods of the
 * other screens read. setPreview then redraws from those same keys. The window flags dismiss the
 * keyguard and turn the screen on so the activity can be reached from the lock screen.
 */
package com.zenderia.screenlocklauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenderia.screenlocklauncher.adapters.ColorPickerAdapter;
import com.zenderia.screenlocklauncher.preferences.PreferenceManager;
import com.zenderia.screenlocklauncher.utils.AdMob;

import java.util.ArrayList;
import java.util.List;

public class ChangeBackground extends Activity {


    ImageView ivPreview;
    SharedPreferences preferences;
    Dialog dialog;
    /**
     * Palette shown in the dialog, rebuilt on each open. Because the same list backs the adapter,
     * a grid position maps straight to its hex string.
     */
    List<String> colorList;
    /**
     * Hex string of the last palette entry tapped. It is only passed on into color_selected.
     */
    String selectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        AdMob.loadAdmodAd(this, (LinearLayout) findViewById(R.id.advertisinglayout));

        preferences = PreferenceManager.getInstance(this);

        ivPreview = (ImageView) findViewById(R.id.imageViewPreview);
        // Draws the currently saved choice as soon as the screen opens.
        setPreview();
    }

    /**
     * Mirrors setBg, but on ivPreview. A color is shown as the view background behind
     * transparents_icon. A gallery image replaces the image and clears the background to fully
     * transparent, so an earlier color cannot show around it.
     */
    private void setPreview() {
        String bgType = preferences.getString("bg_type", "bg_default");
        String colorStrPref = preferences.getString("color_selected", "");
        String imageUriPref = preferences.getString("image_uri", "");

        if (bgType.equals("bg_color")) {
            if (colorStrPref.equals("")) {
                // No color saved, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default preview
                setPreview();
                return;
            }
            ivPreview.setBackgroundColor(Color.parseColor(colorStrPref));
            ivPreview.setImageResource(R.drawable.transparents_icon);
        }

        if (bgType.equals("bg_gallery")) {
            if (imageUriPref.equals("")) {
                // No image saved, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default preview
                setPreview();
                return;
            }
            ivPreview.setImageURI(Uri.parse(imageUriPref));
            ivPreview.setBackgroundColor(Color.TRANSPARENT);
        }

        if (bgType.equals("bg_default")) {
            ivPreview.setImageResource(R.drawable.transparents_icon);
            ivPreview.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds a new dialog on each call, backed by 13 fixed hex colors. Color.parseColor later
     * turns the chosen string, such as #2196F3, into the background color.
     */
    private void ShowDailogColorPicker() {
        dialog = new Dialog(ChangeBackground.this);
        dialog.setTitle("Select a Color :");

        View v = getLayoutInflater().inflate(R.layout.dialog_color_picker, null, false);

        GridView gridViewColor;
        colorList = new ArrayList<String>();
        colorList.add("#F44336");
        colorList.add("#E91E63");
        colorList.add("#9C27B0");
        colorList.add("#2196F3");
        colorList.add("#00BCD4");
        colorList.add("#009688");
        colorList.add("#8BC34A");
        colorList.add("#4CAF50");
        colorList.add("#CDDC39");
        colorList.add("#FFC107");
        colorList.add("#FF9800");
        colorList.add("#795548");
        colorList.add("#9E9E9E");

        gridViewColor = (GridView) v.findViewById(R.id.gridViewDialogColorPicker);
        gridViewColor.setAdapter(new ColorPickerAdapter(this, R.layout.adapter_color_picker, colorList));

        gridViewColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedColor = colorList.get(position);
                // bg_type and color_selected are committed separately, and both are in place
                // before setPreview reads them, so the preview shows the new color at once.
                preferences.edit().putString("bg_type", "bg_color").commit();
                preferences.edit().putString("color_selected", selectedColor).commit();
                dialog.dismiss();
                setPreview();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.show();

    }

    public void chooseColor(View view) {
        ShowDailogColorPicker();
    }

    public void chooseGallery(View view) {
        // Asks the system picker for an image from external media storage. The result arrives in
        // onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, 101);
    }

    public void chooseDefault(View view) {

        preferences.edit().putString("bg_type", "bg_default").commit();
        setPreview();
    }


    /**
     * Every choice was already committed when it was made, so saving only has to close the screen.
     */
    public void save(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked. A cancelled pick returns RESULT_CANCELED and leaves the
        // earlier background untouched.
        if (resultCode == RESULT_OK) {
            Uri _uri = data.getData();

            //User had pick an image.
            Log.d("ChangeBackground", "imageUri: "+_uri);

            preferences.edit().putString("bg_type", "bg_gallery").commit();
            // The URI is stored as text so that setBg in the other screens can parse it back and
            // open it through the content resolver.
            preferences.edit().putString("image_uri", "" + _uri).commit();

            setPreview();
        }
    }

}

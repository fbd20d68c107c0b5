package com.zenderia.screenlocklauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.appnext.appnextsdk.Appnext;
import com.zenderia.screenlocklauncher.preferences.PreferenceManager;
import com.zenderia.screenlocklauncher.utils.AdMob;
import com.zenderia.screenlocklauncher.utils.Constants;
import com.zenderia.screenlocklauncher.utils.MyAppNextAds;

import java.io.IOException;
import java.io.InputStream;

/**
 * Settings hub for background, password lock, help and store links; most handlers call showAdd
 * before opening their target.
 */
public class Settings extends Activity {
	
	
	SharedPreferences preferences;
	LinearLayout rootView;
	LinearLayout llOtherServices;

	Appnext appnext;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		 // Lets settings show over a non-secure system keyguard and turns the display on when
		 // opened.
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		 preferences = PreferenceManager.getInstance(this);
		 AdMob.loadAdmodAd(Settings.this,(LinearLayout)findViewById(R.id.advertisinglayout));
		 rootView = (LinearLayout) findViewById(R.id.root);
		 
		 llOtherServices = (LinearLayout) findViewById(R.id.linearLayoutOtherServices);
		 
		//slide in the settings
		this.overridePendingTransition(R.anim.abc_slide_in_top,
										R.anim.abc_slide_out_top);
	}

	/**
	 * Used to set the background for this Activity as per user selection
	 */
	private void setBg() {
		
		// Each fallback below saves bg_type as bg_default and calls setBg again; that second pass
		// reads bg_default, so the recursion ends after one level.
		String bg_type_selected = preferences.getString("bg_type", "bg_default");
		String color_selected = preferences.getString("color_selected", "");
		String image_uri_selected = preferences.getString("image_uri", "");
		
		//set the user choice color to the background
		if(bg_type_selected.equals("bg_color")) {
			 if(color_selected.equals("")) {
				 //if color string is invalid, revert the choice to default
				preferences.edit().putString("bg_type", "bg_default").commit();
				setBg();
				return;
			}
			rootView.setBackgroundColor(Color.parseColor(color_selected));
			}
		
		//set the image selected by user to the background 
		if(bg_type_selected.equals("bg_gallery")) {
			 if(image_uri_selected.equals("")) {
					 //if uri is invalid, revert the choice to default
					preferences.edit().putString("bg_type", "bg_default").commit();
					setBg();
					return;
				}
				InputStream inputStream;
				try {
					inputStream = this.getContentResolver().openInputStream(Uri.parse(image_uri_selected));
					Drawable d = Drawable.createFromStream(inputStream, image_uri_selected);
					if (inputStream != null)
						inputStream.close();
					rootView.setBackgroundDrawable(d);
				} catch (IOException e) {
					// A URI that cannot be opened resets the choice to default, and the recursive
					// call draws it.
					preferences.edit().putString("bg_type", "bg_default").commit();
					setBg();
				}
		}
		
		//revert to the default image for background
		if(bg_type_selected.equals("bg_default")) {
			// bg_type_selected keeps its entry value, so after a gallery fallback this block is
			// skipped; the recursive call already set the default.
			rootView.setBackgroundResource(R.drawable.transparents_icon);
		}			
	}

	@Override
	protected void onStart() {
		//set background 
		setBg();
				
		// setBg runs on every start, so a background picked in ChangeBackground appears when the
		// user returns here.
		super.onStart();
	}

	/*
	 * open passwordlock settings
	 */
	public void passwordLock(View v){
		showAdd();
		// Only this screen is started with FLAG_ACTIVITY_NEW_TASK, so its task placement follows
		// the target's affinity.
		startActivity(new Intent(Settings.this, PasswordLockerSettings.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	
	/*
	 * change wallpaper
	 */
	public void changeBg(View v) {
		showAdd();
		startActivity(new Intent(Settings.this, ChangeBackground.class));
	}
	/*
	 * launch Ad free version in play store
	 */
	public void adFreeVersion(View view){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+Constants.APP_PACKAGENAME_PAID)));
	}
	/*
	 * launch help
	 */
	public void help(View v){
		startActivity(new Intent(Settings.this, Help.class));
	}
	
	/*
	 * open the web page in browser
	 */
	public void web(View v){
		showAdd();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.WEB_URL)));
	}
	/*
	 * open the play store page to rate the app
	 */
	public void rateUs(View v){
		showAdd();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+Constants.APP_PACKAGENAME_FREE)));
	}
	
	/*
	 * to show other services list and function to open theses apps
	 */
	public void otherServices(View v) {
		showAdd();

		// Only GONE becomes VISIBLE; VISIBLE or INVISIBLE both become GONE.
		if(llOtherServices.getVisibility() == View.GONE) {
			llOtherServices.setVisibility(View.VISIBLE);
		} else {
			llOtherServices.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The three handlers below open store listings for package names from Constants, each after
	 * showAdd.
	 */
	public void virusProtection(View view){
		showAdd();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+Constants.ANTIVIRUS_PACKAGENAME)));
	}
	
	public void eventBuzzer(View view){
		showAdd();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+Constants.BUZZINGDHOL_PACKAGENAME)));
	}
	
	public void trackAnyone(View view){
		showAdd();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+Constants.TRACKANYONE_PACKAGENAME)));
	}
	
	public void showAdd() {
		appnext = MyAppNextAds.getIntance(this);
		appnext.showBubble();
	}
	
}

package com.zenderia.screenlocklauncher;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenderia.screenlocklauncher.fragment.LockScreen;
import com.zenderia.screenlocklauncher.interfaces.PasswordProtectionInterface;
import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Shows the lock screen fragment and finishes<br/>
 * once the correct password is entered<br/>
 *
 * 
 */
public class PasswordProtected extends FragmentActivity
									implements PasswordProtectionInterface {

	SharedPreferences preferences;
	LinearLayout rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_protected);
		
		// Lets this activity show in place of a non-secure system keyguard and turns the display
		// on when it starts.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
				
		//initialize shared preferences
		preferences = PreferenceManager.getInstance(this);
		rootView = (LinearLayout) findViewById(R.id.root);
		
		//load the lock screen fragment
		getSupportFragmentManager().beginTransaction()
			.add(R.id.root,
				 new LockScreen(),
				 "LockScreen")
			.commit();
		
		//slide in the lock screen
		this.overridePendingTransition(R.anim.abc_slide_in_top,
										R.anim.abc_slide_out_top);
				
	}
	
	/**
	 * Used to set the background for this Activity as per user selection
	 */
	private void setBg() {
		
		// Each fallback below saves bg_type as bg_default and calls setBg again; that second pass
		// reads bg_default, so the recursion stops after one level.
		String bg_type_selected = preferences.getString("bg_type", "bg_default");
		String color_selected = preferences.getString("color_selected", "");
		String image_uri_selected = preferences.getString("image_uri", "");
		
		//set the user choice color to the background
		if(bg_type_selected.equals("bg_color")) {
			 if(color_selected.equals("")) {
				 //if color string is invalid, revert the choise to default
				preferences.edit().putString("bg_type", "bg_default").commit();
				setBg();
				return;
			}
			rootView.setBackgroundColor(Color.parseColor(color_selected));
		}
		
		//set the image selected by user to the background 
		if(bg_type_selected.equals("bg_gallery")) {
			 if(image_uri_selected.equals("")) {
					 //if uri is invalid, revert the choise to default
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
					// A URI that cannot be opened is treated like an empty one: the saved choice
					// is reset and the default is drawn by the recursive call.
					preferences.edit().putString("bg_type", "bg_default").commit();
					setBg();
				}
		}
		
		//revert to the default image for background
		if(bg_type_selected.equals("bg_default")) {
			// bg_type_selected still holds the value read on entry, so after a gallery fallback
			// this block is skipped; the recursive call has already set the default.
			rootView.setBackgroundResource(R.drawable.transparents_icon);
		}		
	}
	
	/**
	 * Used to set the background when Activity starts.
	 */
	@Override
	protected void onStart() {
		//set background 
		setBg();
		
		// The background is reapplied on every start, so a choice saved while this screen was
		// hidden shows on return; preferences and rootView are set in onCreate, which runs first.
		super.onStart();
	}
	
	/**
	 * Used to hide the auxilliary buttons on LockScreen
	 */
	@Override
	protected void onResume() {
		// The fragment committed in onCreate is added asynchronously; by onResume its views are in
		// the hierarchy findViewById searches.
		super.onResume();
		
		//hide the emergency and cancel buttons at this point
		findViewById(R.id.buttonEmergency).setVisibility(View.INVISIBLE);
		findViewById(R.id.buttonCancel).setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Called when the back-button is pressed
	 * Doing nothing here, since there is no way to 
	 * get past this Lock Screen without entering a correct PIN 
	 */
	@Override
	public void onBackPressed() {
		//the lock screen cannot be de-feated without entering correct PIN
	}

	
	/** 
	 * PasswordProtectionInterface callbacks from the LockScreen fragment
	 */
	
	@Override
	public void correctPassword() {
		// Finishing here is the only way this activity closes, since back is ignored.
		this.finish();
	}

	/**
	 * A wrong entry changes nothing here; the lock screen stays up.
	 */
	@Override
	public void inCorrectPassword() {
	}

}

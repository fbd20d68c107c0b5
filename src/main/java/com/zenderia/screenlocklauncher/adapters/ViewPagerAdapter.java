/*
 * Supplies the two pages of a view pager. Page 0 is the lock screen when the password preference
 * is on, or the launcher app list when it is off. Page 1 is the home page.
 */
package com.zenderia.screenlocklauncher.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.zenderia.screenlocklauncher.fragment.Home;
import com.zenderia.screenlocklauncher.fragment.LauncherApps;
import com.zenderia.screenlocklauncher.fragment.LockScreen;
import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	int TOTAL_PAGES = 2;
	Context context;
	SharedPreferences preferences;
	boolean isPasswordProtected;
	public ViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);	
		this.context = context;
		preferences = PreferenceManager.getInstance(context);
		// The preference is read only once, when the adapter is built, so a later change shows up
		// only in a new adapter.
		isPasswordProtected = preferences.getBoolean("is_password_enable", false);
		Log.d("devlog","isPasswordProtected: " + isPasswordProtected);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		switch(position) {
		
		case 0: 
			if(isPasswordProtected) {
				f = new LockScreen();
				break;
			} else {
				f = new LauncherApps();
				break;
			}
		case 1:
			f = new Home();
			break;
		}
		return f;
	}

	@Override
	public int getCount() {
		// This must match the cases in getItem, which returns null for any position other than 0
		// or 1.
		return TOTAL_PAGES;
	};
	
	
}

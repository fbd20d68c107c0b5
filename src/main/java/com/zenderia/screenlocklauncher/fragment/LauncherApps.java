/*
 * Builds a home page with a clock, shortcut buttons for settings, dialer and messaging, a
 * right-side drawer listing installed apps, and a grid of launcher icons. onActivityCreated sets
 * it up in a fixed order. Views are looked up through the activity, then two AsyncTasks are
 * started. One fills the drawer's GridView with non-system apps. The other collects launcher
 * activities and a map of package names to bundled drawables, then has setIcon lay the icons out
 * on the UI thread. A background thread refreshes the clock once a minute until onDestroyView
 * interrupts it.
 */
package com.zenderia.screenlocklauncher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.screenlocklauncher.DataModels.App;
import com.zenderia.screenlocklauncher.R;
import com.zenderia.screenlocklauncher.adapters.AppListAdapter;
import com.zenderia.screenlocklauncher.utils.AdMob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LauncherApps extends Fragment {

	TextView tvTime, tvDate;
	DrawerLayout drawerLayout;
	ImageView ivMessage, ivPhone, ivSettings;
	LinearLayout llOption;
	/**
	 * Drawer grid that receives the AppListAdapter built from retreiveAllApps.
	 */
	GridView lvAppList;
	Activity activity;
	/**
	 * Column, row and alternation state used only by setIcon; as fields they keep their values
	 * between calls, so placement continues from where it stopped rather than restarting.
	 */
	int coloumIndices = 0;
	int rowIndices = 1;
	boolean toogle = true;
	/**
	 * Launcher activities written by loadApp in the background task and read by setIcon only in
	 * onPostExecute, which AsyncTask runs after doInBackground has finished.
	 */
	List<ResolveInfo> mApps;
	int iconsize = 0;
	/**
	 * Maps a package name to a drawable resource id; a hit makes setIcon show that bundled image
	 * in place of the app's own icon on a coloured oval.
	 */
	HashMap<String, Integer> defaulListMap;
	/**
	 * Held in a field so onDestroyView can interrupt it.
	 */
	Thread clockThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_launcher_apps, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();
		// init must come first because every later step uses the views it finds; they are looked
		// up through the activity, so the fragment's layout must already be attached, which holds
		// by onActivityCreated.
		init();
		AdMob.loadAdmodAd(activity, (LinearLayout) activity.findViewById(R.id.advertisinglayout));
		setDrawerLayout();
		updateTime();
		setAdapterInAsyncTask();
		actionListener();
		loadAppAndShow();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the clock that onActivityCreated started for this view
		clockThread.interrupt();
	}

	private void loadAppAndShow() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// loadApp and putDefaulList run one after the other in the same background call,
				// so both mApps and defaulListMap are set before setIcon reads them.
				loadApp();
				putDefaulList();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// The view, and its grid, are gone if the page closed while loading
				if (getView() != null)
					setIcon();
			}
		}.execute();

	}

	private void loadApp() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The result holds one ResolveInfo per activity declaring MAIN with the LAUNCHER category,
		// so a package with two such activities gets two icons.
		mApps = activity.getPackageManager().queryIntentActivities(mainIntent,
				0);
	}

	private void actionListener() {
		ivSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));

			}
		});
		ivPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_DIAL));
			}
		});
		ivMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The generic MAIN action is narrowed by this MIME type so the system picks an
				// activity registered for it.
				Intent sendIntent = new Intent("android.intent.action.MAIN");
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			}
		});
	}

	/**
	 * Refreshes the clock at once, then every 60 seconds, until onDestroyView interrupts the
	 * thread.
	 */
	private void updateTime() {
		clockThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The loop has two exits: an interrupt during sleep throws
					// InterruptedException and leaves through the catch, and an interrupt set
					// while setDate runs is seen by this check.
					while (!Thread.currentThread().isInterrupted()) {
						setDate();
						Thread.sleep(60000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			private void setDate() {
				// TextViews may only be changed on the UI thread, so the update is posted there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Exceptions are caught and dropped here, so a failed update leaves the
						// previous text in place and the loop keeps going.
						try {
							Date d = new Date();
							// "hh" gives the 12-hour clock with no AM/PM marker; the date shows
							// the abbreviated month, the two-digit day and the full year, since
							// "yyy" is not the two-letter short form.
							SimpleDateFormat timeFormat = new SimpleDateFormat(
									"hh:mm", Locale.getDefault());
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"MMM, dd yyy", Locale.getDefault());
							tvTime.setText(timeFormat.format(d));
							tvDate.setText(dateFormat.format(d));

						} catch (Exception e) {

						}
					}
				});
			}
		});

		clockThread.start();

	}

	private void setAdapterInAsyncTask() {
		new AsyncTask<Void, Void, List<App>>() {
			@Override
			protected List<App> doInBackground(Void... params) {
				// Loading every icon and label is slow, so it stays off the UI thread; the
				// finished list reaches setDrawerAdapter in onPostExecute.
				return retreiveAllApps();
			}

			@Override
			protected void onPostExecute(List<App> result) {
				super.onPostExecute(result);
				setDrawerAdapter(result);
			}

		}.execute();

	}

	private void setDrawerAdapter(List<App> result) {
		lvAppList.setAdapter(new AppListAdapter(activity,
				R.layout.adapter_applist, result));

	}

	private List<App> retreiveAllApps() {
		List<App> appList;
		List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);
		appList = new ArrayList<App>();
		for (ApplicationInfo packageInfo : packages) {
			// it does not include system package
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
				App app = new App();
				app.setIcon(packageInfo.loadIcon(activity.getPackageManager()));
				// Concatenating with "" turns the CharSequence label into a String.
				app.setName("" + packageInfo.loadLabel(activity.getPackageManager()));
				app.setPackageName(packageInfo.packageName);
				appList.add(app);
			}
		}

		Log.d("varun", "appList size: " + appList.size());
		return appList;
	}

	private void init() {
		tvTime = (TextView) activity.findViewById(R.id.textViewTime);
		tvDate = (TextView) activity.findViewById(R.id.textViewDate);
		ivSettings = (ImageView) activity.findViewById(R.id.imageViewSettings);
		ivMessage = (ImageView) activity.findViewById(R.id.imageViewMessage);
		ivPhone = (ImageView) activity.findViewById(R.id.imageViewPhone);
		lvAppList = (GridView) activity.findViewById(R.id.list_slidermenu);
		llOption = (LinearLayout) activity.findViewById(R.id.linearLayoutOption);
		drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
	}

	private void setDrawerLayout() {

		llOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same button opens or closes the right drawer, depending on its current
				// state.
				if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.openDrawer(Gravity.RIGHT);
				} else {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				}
			}
		});
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}

			@Override
			public void onDrawerOpened(View arg0) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
			}

		});
	}

	private void setIcon() {

		Display display = activity.getWindowManager().getDefaultDisplay();
		// Full display width in pixels; every size below is a fraction of it. With width 1080,
		// each cell is 1080/7 = 154 px square.
		int width = display.getWidth();

		GridLayout gl = (GridLayout) activity.findViewById(R.id.grid_layout);

		gl.setPadding(8, 8, 8, 8);

		for (int i = 0; i < mApps.size(); i++) {

			final String pkg = mApps.get(i).activityInfo.packageName;
			final LinearLayout ll = new LinearLayout(activity);

			ll.setPadding(8, 8, 8, 8);
			ll.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(activity);
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setId(i);
			iv.setPadding(4, 4, 10, 4);

			GridLayout.LayoutParams param;

			// Packages found in defaulListMap get the bundled image stretched over the whole cell;
			// all others get their own icon over an oval background.
			if (defaulListMap.containsKey(pkg)) {
				iv.setImageResource(defaulListMap.get(pkg));
				ll.setGravity(Gravity.CENTER);
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setPadding(0, 0, 0, 0);
				ll.setPadding(0, 0, 0, 0);
				// For width 1080: 1080/5.3 ≈ 203.8, times 0.7 gives 142 px.
				int imagePra = (int) ((width / 5.3) * 0.7);
				android.view.ViewGroup.LayoutParams ivParam = new android.view.ViewGroup.LayoutParams(
						imagePra, imagePra);
				iv.setLayoutParams(ivParam);
				param = new GridLayout.LayoutParams();
			} else {

				final Random color = new Random();
				ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
				// The first matching test wins. With 17 apps, index 12 equals both 12 and size-5,
				// and it takes the 163,25,25 colour from the earlier test.
				if (9 == i) {
					mDrawable.getPaint().setColor(Color.rgb(25, 255, 25));
				} else if (12 == i) {
					mDrawable.getPaint().setColor(Color.rgb(163, 25, 25));
				} else if (15 == i) {
					mDrawable.getPaint().setColor(Color.rgb(102, 0, 255));
				} else if (mApps.size() - 9 == i) {
					mDrawable.getPaint().setColor(Color.rgb(255, 0, 0));
				} else if (mApps.size() - 12 == i) {
					mDrawable.getPaint().setColor(Color.rgb(163, 25, 25));
				} else if (mApps.size() - 5 == i) {
					mDrawable.getPaint().setColor(Color.rgb(25, 255, 25));
				} else if (mApps.size() - 2 == i) {
					mDrawable.getPaint().setColor(Color.rgb(255, 0, 0));
				} else {
					// Red stays 255, while green and blue are each 255 minus nextInt(255), so each
					// ranges from 1 to 255.
					mDrawable.getPaint().setColor(
							Color.rgb(255, 255 - color.nextInt(255),
									255 - color.nextInt(255)));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					ll.setBackgroundDrawable(mDrawable);
				else
					ll.setBackgroundDrawable(mDrawable);

				iv.setImageDrawable(mApps.get(i).activityInfo
						.loadIcon(activity.getPackageManager()));
				// width/6 is integer division done before the 0.7 factor: for 1080, 180 × 0.7
				// gives 126 px.
				int imagePra = (int) ((width / 6) * 0.7);
				android.view.ViewGroup.LayoutParams ivParam = new android.view.ViewGroup.LayoutParams(
						imagePra, imagePra);
				iv.setLayoutParams(ivParam);
				param = new GridLayout.LayoutParams();
				param.setMargins(1, 1, 1, 1);
			}

			// pkg is a final local captured for each icon, so every icon launches its own package.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = activity.getPackageManager()
							.getLaunchIntentForPackage(pkg);
					// null once the app has been uninstalled
					if (i != null)
						startActivity(i);
				}
			});

			// The cell is width/7 square in both branches; the toogle branches below set the same
			// values again.
			param.height = width / 7;
			param.width = width / 7;

			// Trace from column 0, row 1, toogle true: icons land at (col 1, row 2), (2,1), (3,2),
			// (4,1), (5,2). The sixth finds the column at 5, moves rowIndices to 6 and resets the
			// column to 0; with toogle now false it lands at (0,6), and the seventh at (1,7).
			// Icons zigzag between two rows; the first band holds five icons and each later band
			// six, each band five rows below the last.
			if (coloumIndices < 5) {
				coloumIndices++;

				if (toogle) {
					param.height = width / 7;
					param.width = width / 7;
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec((rowIndices + 1));
					toogle = false;

				} else {
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec(rowIndices);
					toogle = true;

				}

			} else {

				rowIndices = rowIndices + 5;
				coloumIndices = 0;
				if (toogle) {
					param.height = width / 7;
					param.width = width / 7;
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec((rowIndices + 1));
					toogle = false;

				} else {
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec(rowIndices);
					toogle = true;

				}

			}

			// Each icon sits in its own LinearLayout so the oval background frames it; that
			// wrapper is what the grid receives.
			ll.setLayoutParams(param);
			ll.addView(iv);
			gl.addView(ll);

		}
	}

	/**
	 * Runs on the background thread from loadAppAndShow and builds a new map each time. Keys must
	 * equal activityInfo.packageName exactly, and one drawable may serve several keys, as browser
	 * does.
	 */
	private void putDefaulList() {
		defaulListMap = new HashMap<>();
		defaulListMap.put("com.google.android.gm", R.drawable.gmail);
		defaulListMap.put("com.example.facebook", R.drawable.facebook);
		defaulListMap.put("com.android.chrome", R.drawable.chrome);
		defaulListMap.put("com.google.android.youtube", R.drawable.youtube);
		defaulListMap.put("com.google.android.apps.maps", R.drawable.map);
		defaulListMap.put("com.whatsapp", R.drawable.whatsapp);
		defaulListMap.put("com.truecaller", R.drawable.truecaller);
		defaulListMap.put("com.android.calendar", R.drawable.calendar);
		defaulListMap.put("com.android.contacts", R.drawable.contact);
		defaulListMap.put("com.twitter.android", R.drawable.twitter);
		defaulListMap.put("com.zenderia.buzzingdhol", R.drawable.appicon);
		defaulListMap.put("com.zenderia.screenlocklauncher", R.drawable.app_icon1);
		defaulListMap.put("com.acr.androiddownloadmanager", R.drawable.download);
		defaulListMap.put("com.android.music", R.drawable.music);
		defaulListMap.put("com.google.android.talk", R.drawable.hangout);
		defaulListMap.put("com.android.browser", R.drawable.browser);
		defaulListMap.put("com.google.android.play.games", R.drawable.games);
		defaulListMap.put("com.google.android.apps.docs", R.drawable.google_drive);
		defaulListMap.put("com.google.android.googlequicksearchbox", R.drawable.google_settings);
		defaulListMap.put("jp.naver.line.android", R.drawable.line);
		defaulListMap.put("com.google.android.gallery3d", R.drawable.gallery);
		defaulListMap.put("com.android.vending", R.drawable.playstore);
		defaulListMap.put("com.mxtech.videoplayer.ad", R.drawable.mxplayer);
		defaulListMap.put("com.google.android.apps.plus", R.drawable.g_plus);
		defaulListMap.put("com.dropbox.android", R.drawable.dropbox);
		defaulListMap.put("com.ebay.mobile", R.drawable.ebay);
		defaulListMap.put("com.linkedin.android", R.drawable.linkedin);
		defaulListMap.put("net.one97.paytm", R.drawable.paytm);
		defaulListMap.put("com.skype.raider", R.drawable.skpye);
		defaulListMap.put("com.viber.voip", R.drawable.viber);
		defaulListMap.put("com.google.android.apps.books", R.drawable.play_book);
		defaulListMap.put("com.google.android.voicesearch", R.drawable.voice_search);
		defaulListMap.put("uk.co.nickfines.RealCalc", R.drawable.dialer);
		defaulListMap.put("com.android.email", R.drawable.email);
		defaulListMap.put("com.opera.browser", R.drawable.browser);
		defaulListMap.put("com.UCMobile.intl", R.drawable.uc_browser);
		defaulListMap.put("com.vacreall.wifibooster", R.drawable.wifi_booter);

	}
}

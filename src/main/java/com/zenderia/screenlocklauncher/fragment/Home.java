/*
 * Shows a launcher home page with a clock, shortcut icons that fire standard intents, a sliding
 * drawer, and a grid with one cell per launcher activity on the device. onActivityCreated runs the
 * steps in a fixed order: init finds the views, loadAppAndShow queries apps and builds the icon
 * map off the UI thread and then fills the grid, updateTime starts a background clock thread,
 * setSlidingDrawer wires the drawer handle, and actionListeners attaches clicks to the views init
 * found. The only resource the fragment stops itself is the clock thread, in onDestroyView. The
 * grid's placement cursor lives in fields that setIcon advances icon by icon.
 */
package com.zenderia.screenlocklauncher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer.OnDrawerScrollListener;
import android.widget.TextView;

import com.zenderia.screenlocklauncher.R;
import com.zenderia.screenlocklauncher.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Home extends Fragment {
	Activity activity;
	ImageView ivSettings;
	ImageView ivWeb;
	ImageView ivMusic;
	ImageView ivCamera;
	ImageView ivHomeCamera;
	ImageView ivHomeCall;
	TextView tvTime;
	TextView tvDate;
	View fragView;
	SlidingDrawer slidingDrawing;
	ImageView handleImage;
	List<ResolveInfo> mApps;
	/**
	 * Maps a package name to a bundled drawable resource; it is filled on the background thread
	 * and read only by setIcon once loading is done.
	 */
	HashMap<String, Integer> defaulListMap;
	/**
	 * Grid cursor shared by every setIcon iteration: the current column, the base row of the
	 * current band, and which of the band's two rows comes next.
	 */
	int coloumIndices = 0;
	int rowIndices = 1;
	boolean toogle = true;
	int iconsize = 0;
	/**
	 * Kept so onDestroyView can interrupt the clock it started.
	 */
	Thread clockThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_home, container, false);
		return fragView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// init must run first, because updateTime, actionListeners and the text updates all use
		// the fields it assigns.
		init();
		loadAppAndShow();
		updateTime();
		setSlidingDrawer();
		actionListeners();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the clock that onActivityCreated started for this view
		clockThread.interrupt();
	}

	private void loadAppAndShow() {
		// The package query and map building run on a worker thread; AsyncTask runs onPostExecute
		// on the UI thread after doInBackground returns, so setIcon sees both mApps and
		// defaulListMap filled.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				loadApp();
				putDefaulList();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The view, and its grid, are gone if the page closed while loading
				if (getView() != null)
					setIcon();
			}
		}.execute();
	}

	private void actionListeners() {
		ivHomeCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_DIAL));
			}
		});
		ivHomeCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivity(cameraintent);
			}
		});

		ivSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the app's Settings screen with FLAG_ACTIVITY_NEW_TASK, so it starts as a
				// new task.
				startActivity(new Intent(activity, Settings.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		ivMusic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Intent.ACTION_MUSIC_PLAYER, which SDK 35 no longer holds
				startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
			}
		});
		ivWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fixed address is opened through ACTION_VIEW, so whichever app handles web
				// links is asked to show it.
				String url = "http://www.google.com";
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(browserIntent);
			}
		});
		ivCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivity(cameraintent);
			}
		});
	}

	private void updateTime() {
		clockThread = new Thread(new Runnable() {
			public void run() {
				try {
					// Only an interrupt ends this loop; onDestroyView interrupts it.
					// The display is refreshed once every 60 s, measured from when the thread
					// starts rather than from the minute boundary.
					while (!Thread.currentThread().isInterrupted()) {
						setDate();
						// An interrupt that arrives during this sleep throws InterruptedException,
						// which leaves the loop through the catch below.
						Thread.sleep(60000);
					}
				} catch (InterruptedException e) {
					// Reaching here ends run, so the thread finishes after onDestroyView
					// interrupts it.
					e.printStackTrace();
				}
			}

			private void setDate() {
				// The TextViews may only be touched on the UI thread, so each tick posts the
				// update there instead of setting text from the clock thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							Date date = new Date();
							// "hh" gives 12-hour time with no AM/PM marker, so 14:05 shows as
							// 02:05.
							SimpleDateFormat timeFormat = new SimpleDateFormat(
									"hh:mm", Locale.getDefault());
							// With three y letters SimpleDateFormat still prints the full year;
							// only exactly two letters shorten it.
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"MMM, dd yyy", Locale.getDefault());
							tvTime.setText(timeFormat.format(date));
							// Any exception raised while formatting or setting the text is dropped
							// here, so it never reaches the clock thread.
							tvDate.setText(dateFormat.format(date));
						} catch (Exception e) {
						}
					}
				});
			}
		});
		clockThread.start();
	}

	private void init() {
		// Views are looked up through the activity rather than fragView; by onActivityCreated the
		// fragment's layout is attached, so the IDs resolve.
		tvTime = (TextView) activity.findViewById(R.id.textViewHomeTime);
		tvDate = (TextView) activity.findViewById(R.id.textViewHomeDate);
		ivSettings = (ImageView) activity
				.findViewById(R.id.imageViewSettingsApplication);
		ivWeb = (ImageView) activity.findViewById(R.id.imageViewWeb);
		ivMusic = (ImageView) activity.findViewById(R.id.imageViewMusic);
		ivCamera = (ImageView) activity.findViewById(R.id.imageViewCamera);
		ivHomeCamera = (ImageView) activity.findViewById(R.id.imageViewHomeCamera);
		ivHomeCall = (ImageView) activity.findViewById(R.id.imageViewHomeCall);
	}

	private void setSlidingDrawer() {
		slidingDrawing = (SlidingDrawer) activity
				.findViewById(R.id.slidingDrawerHome);
		handleImage = (ImageView) activity.findViewById(R.id.imageViewArrow);
		// Closing restores the transparent background and the up arrow, and opening turns it black
		// with the down arrow, so the handle shows which way the drawer will move.
		slidingDrawing.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				handleImage.setBackgroundColor(getResources().getColor(
						R.color.tansparent));
				handleImage.setImageResource(R.drawable.arrow__up);
			}
		});

		slidingDrawing.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				handleImage.setBackgroundColor(getResources().getColor(
						R.color.black));
				handleImage.setImageResource(R.drawable.arrow__down);
			}
		});

		slidingDrawing.setOnDrawerScrollListener(new OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
				handleImage.setBackgroundColor(getResources().getColor(
						R.color.black));
			}

			@Override
			public void onScrollEnded() {
			}
		});
	}

	private void loadApp() {
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Matches MAIN/LAUNCHER activities with no flags, so a package that exposes two launcher
		// activities yields two entries and two grid cells.
		mApps = activity.getPackageManager().queryIntentActivities(intent, 0);
	}

	private void setIcon() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Screen width in pixels sets every size below; with 1080, a grid cell is 1080 / 7 = 154.
		int width = display.getWidth();
		GridLayout gl = (GridLayout) activity
				.findViewById(R.id.home_grid_layout);
		LinearLayout ll;
		gl.setPadding(8, 8, 8, 8);
		// Supplies the random tints for icons that get no fixed colour below.
		Random color = new Random();
		for (int i = 0; i < mApps.size(); i++) {
			String pkg = mApps.get(i).activityInfo.packageName;
			ll = new LinearLayout(activity);
			ll.setPadding(8, 8, 8, 8);
			ll.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(activity);
			iv.setScaleType(ScaleType.FIT_CENTER);
			// The view ID equals the icon's index in mApps, from 0 up to size - 1.
			iv.setId(i);
			iv.setPadding(4, 4, 10, 4);
			GridLayout.LayoutParams param;
			// A package with a bundled drawable shows that image stretched to fill its box, with
			// no padding or coloured oval.
			if (defaulListMap.containsKey(pkg)) {
				iv.setImageResource(defaulListMap.get(pkg));
				ll.setGravity(Gravity.CENTER);
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setPadding(0, 0, 0, 0);
				ll.setPadding(0, 0, 0, 0);
				// With width 1080: 1080 / 5.3 = 203.77, times 0.7 gives 142.64, cast to 142 px.
				int imagePra = (int) ((width / 5.3) * 0.7);
				iv.setLayoutParams(new LayoutParams(imagePra, imagePra));
				param = new GridLayout.LayoutParams();
			} else {
				ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
				// The chain is checked in order, so the first match wins; with 21 apps, size - 12
				// is also 9, and index 9 gets the first colour.
				if (9 == i) {
					drawable.getPaint().setColor(Color.rgb(25, 255, 25));
				} else if (12 == i) {
					drawable.getPaint().setColor(Color.rgb(163, 25, 25));
				} else if (15 == i) {
					drawable.getPaint().setColor(Color.rgb(102, 0, 255));
				} else if (mApps.size() - 9 == i) {
					drawable.getPaint().setColor(Color.rgb(255, 0, 0));

				} else if (mApps.size() - 12 == i) {
					drawable.getPaint().setColor(Color.rgb(163, 25, 25));

				} else if (mApps.size() - 5 == i) {

					drawable.getPaint().setColor(Color.rgb(25, 255, 25));

				}else if (mApps.size() - 2 == i) {

					drawable.getPaint().setColor(Color.rgb(255,0, 0));

				} else {
					// Red stays 255 while green and blue are each 255 minus a value in 0..254,
					// giving 1..255.
					drawable.getPaint().setColor(
							Color.rgb(255, 255 - color.nextInt(255),
									255 - color.nextInt(255)));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					ll.setBackgroundDrawable(drawable);
				} else {
					ll.setBackgroundDrawable(drawable);
				}

				// Unmapped apps show their own icon from the package manager on the oval
				// background.
				iv.setImageDrawable(mApps.get(i).activityInfo
						.loadIcon(activity.getPackageManager()));
				// Integer division happens first: 1080 / 6 = 180, times 0.7 gives 126 px, smaller
				// than the 142 px of a mapped image.
				int imagePra = (int) ((width / 6) * 0.7);
				iv.setLayoutParams(new LayoutParams(imagePra, imagePra));
				param = new GridLayout.LayoutParams();
				param.setMargins(1, 1, 1, 1);
			}
			// Every cell is a square of width / 7, whichever branch built the parameters.
			param.height = width / 7;
			param.width = width / 7;

			// Icons alternate between two rows; after five columns the grid moves five rows down
			if (coloumIndices < 5) {
				coloumIndices++;
				if (toogle) {
					param.height = width / 7;
					param.width = width / 7;
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec(rowIndices + 1);
					toogle = false;
				} else {
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec(rowIndices);
					toogle = true;
				}
			} else {
				// Starting from column 0, row 1, toggle true, the first five icons go to (1,2),
				// (2,1), (3,2), (4,1), (5,2); the sixth finds column 5, moves the base row to 6,
				// resets to column 0 and lands at row 6 because the toggle is now false.
				rowIndices += 5;
				coloumIndices = 0;
				if (toogle) {
					param.height = width / 7;
					param.width = width / 7;
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec(rowIndices + 1);
					toogle = false;
				} else {
					param.columnSpec = GridLayout.spec(coloumIndices);
					param.rowSpec = GridLayout.spec(rowIndices);
					toogle = true;
				}
			}
			ll.setLayoutParams(param);
			ll.addView(iv);
			gl.addView(ll);
		}
	}
	private void putDefaulList() {
		// Keys are compared against activityInfo.packageName in setIcon; two keys share the
		// browser drawable, and packages that are not keys get the generated oval icon.
		defaulListMap = new HashMap<String, Integer>();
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
		defaulListMap.put("uk.co.example.RealCalc", R.drawable.dialer); 
		defaulListMap.put("com.android.email", R.drawable.email);
		defaulListMap.put("com.opera.browser", R.drawable.browser);
		defaulListMap.put("com.UCMobile.intl", R.drawable.uc_browser);
		defaulListMap.put("com.vacreall.wifibooster", R.drawable.wifi_booter);
	}
}

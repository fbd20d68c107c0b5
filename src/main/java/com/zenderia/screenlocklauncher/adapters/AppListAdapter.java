/*
 * Shows a list of App entries in a list view. For each position it inflates the row layout given
 * to the constructor and fills in that app's icon and name. Tapping a row launches the app by its
 * package name.
 */
package com.zenderia.screenlocklauncher.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.screenlocklauncher.DataModels.App;
import com.zenderia.screenlocklauncher.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	List<App> appList;
	Context context;
	int resource;
	
	public AppListAdapter(Context context, int resource, List<App> apps) {
		this.context = context;
		this.resource = resource;
		this.appList = apps;
	}
	
	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id only stays with the same app while the list
		// keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not used, so every call inflates a new row from the resource id passed to
		// the constructor.
		View view = inflater.inflate(resource, null, false);
		
		// app is final so the click listener below can capture this row's entry.
		final App app = appList.get(position);
		ImageView ivAppIcon = (ImageView) view.findViewById(R.id.imageViewAppIcon);
		TextView tvAppName = (TextView) view.findViewById(R.id.textViewAppName);

		ivAppIcon.setImageDrawable(app.getIcon());
		tvAppName.setText(app.getName());
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The launch intent is resolved from the package name at tap time, not when the
				// row is built.
				// An app with no launcher activity has no launch intent, and its tap does nothing.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
				if (intent != null)
					context.startActivity(intent);			
			}
		});
		return view;
	}

}

/*
 * Backs a grid of colour swatches. Each item is a colour string, and each cell is the given row
 * layout with that colour as its background.
 */
package com.zenderia.screenlocklauncher.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One swatch per colour string ("#RRGGBB"), inflated from the given row layout.
 */
public class ColorPickerAdapter extends ArrayAdapter<String> {

	int resource;

	public ColorPickerAdapter(Context context, int resource, List<String> colors) {
		super(context, resource, colors);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB". A string it cannot parse throws
		// IllegalArgumentException out of getView.
		view.setBackgroundColor(Color.parseColor(getItem(position)));
		return view;
	}

}

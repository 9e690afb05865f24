/*
 * Counts the files in the font asset folder and builds each spinner row as a label drawn in its
 * matching typeface; item and id are just the position.
 */
package com.jalriria.smoothcameraplus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;

/**
 * Spinner rows for the fonts in assets/font: position n shows font/font(n+1).ttf in its own
 * typeface.
 */
public class FontAdapter extends BaseAdapter {
	private Context context;
	private int count;

	public FontAdapter(Context context) {
		this.context = context;
		try {
			// If listing fails, count stays 0 and the spinner shows no rows.
			count = context.getAssets().list("font").length;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(10, 10, 10, 10);
		row.setTextSize(20f);
		row.setText("Font " + (position + 1));
		// The name comes from the position, not from the listing, so the folder must hold
		// font1.ttf up to fontN.ttf; the typeface is loaded again on each bind.
		row.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/font" + (position + 1) + ".ttf"));
		return row;
	}
}

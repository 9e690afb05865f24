/*
 * Supplies a list or grid with frame thumbnails. getCount takes its size from blackFrame, and
 * getView inflates R.layout.view and shows the blackFrame_thumb entry at the same position.
 * getItem and getItemId both return the position, so callers map a pick back to a frame by index
 * into these public arrays.
 */
package com.jalriria.smoothcameraplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalriria.smoothcameraplus.R;

public class FrameAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The three arrays are parallel, so index i names the same frame in each. They must keep equal
	 * lengths (10 now), because getCount bounds thumbnail lookups by blackFrame's length.
	 */
	public int[] blackFrame= { R.drawable.f1b, R.drawable.f2b,
			R.drawable.f3b, R.drawable.f4b,
			R.drawable.f5b, R.drawable.f6b,
			R.drawable.f7b, R.drawable.f8b,
			R.drawable.f9b, R.drawable.f10b };
	
	public int[] blackFrame_thumb= { R.drawable.f1b_thumb, R.drawable.f2b_thumb,
			R.drawable.f3b_thumb, R.drawable.f4b_thumb,
			R.drawable.f5b_thumb, R.drawable.f6b_thumb,
			R.drawable.f7b_thumb, R.drawable.f8b_thumb,
			R.drawable.f9b_thumb, R.drawable.f10b_thumb };
	
	public int[] whiteFrame = { R.drawable.f1, R.drawable.f2,
			R.drawable.f3, R.drawable.f4,
			R.drawable.f5, R.drawable.f6,
			R.drawable.f7, R.drawable.f8,
			R.drawable.f9, R.drawable.f10 };
	
	public FrameAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return blackFrame.length;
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
		// A fresh row is inflated on every call, and a passed-in convertView is replaced rather
		// than rebound.
		convertView = inflater.inflate(R.layout.view, parent, false);
		ImageView imv;
		imv = (ImageView) convertView.findViewById(R.id.img);
		// Padding only on the left and top offsets each thumbnail 10 px from the previous one.
		imv.setPadding(10, 10, 0, 0);
		imv.setImageResource(blackFrame_thumb[position]);
		return convertView;
	}
}

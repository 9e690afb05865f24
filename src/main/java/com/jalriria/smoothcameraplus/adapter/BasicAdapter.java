/*
 * Supplies grid cells that each show one drawable from a fixed resource list, chosen by the id
 * passed to the constructor. getCount and getView switch on the same id, so the count matches the
 * array that getView indexes. An id outside 1 to 4 yields no cells.
 */
package com.jalriria.smoothcameraplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalriria.smoothcameraplus.R;

public class BasicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	int id;
	/**
	 * Static, so it can be read without an adapter instance; holds 22 sticker drawables.
	 */
	public static int stickerarray[] = { R.drawable.sticker_view1, R.drawable.sticker_view2, R.drawable.sticker_view3,
			R.drawable.sticker_view4, R.drawable.sticker_view5, R.drawable.sticker_view6, R.drawable.sticker_view7,
			R.drawable.sticker_view8, R.drawable.sticker_view9, R.drawable.sticker_view10, R.drawable.sticker_view11,
			R.drawable.sticker_view12, R.drawable.sticker_view13, R.drawable.sticker_view14, R.drawable.sticker_view15,
			R.drawable.sticker_view16, R.drawable.sticker_view17, R.drawable.sticker_view18, R.drawable.sticker_view19,
			R.drawable.sticker_view20, R.drawable.sticker_view21, R.drawable.sticker_view22 };

	public int bokeharray[] = { R.drawable.b1c, R.drawable.b2c, R.drawable.b3c, R.drawable.b4c, R.drawable.b5c,
			R.drawable.b6c, R.drawable.b7c, R.drawable.b8c, R.drawable.b9c, R.drawable.b10c, R.drawable.b11c,
			R.drawable.b12c, R.drawable.b13c };

	/**
	 * The white frame, black frame and frame thumbnail arrays hold ten entries each, so one index
	 * is in range for all three.
	 */
	public int white_framearray[] = { R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6,
			R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10 };

	public int black_framearray[] = { R.drawable.f1b, R.drawable.f2b, R.drawable.f3b, R.drawable.f4b, R.drawable.f5b, R.drawable.f6b,
			R.drawable.f7b, R.drawable.f8b, R.drawable.f9b, R.drawable.f10b };

	public int frame_thumbarray[] = { R.drawable.f1b_thumb, R.drawable.f2b_thumb, R.drawable.f3b_thumb, R.drawable.f4b_thumb,
			R.drawable.f5b_thumb, R.drawable.f6b_thumb, R.drawable.f7b_thumb, R.drawable.f8b_thumb, R.drawable.f9b_thumb,
			R.drawable.f10b_thumb };
	public int doodlearray[] = new int[] { R.drawable.doodle_texture1, R.drawable.doodle_texture2,
			R.drawable.doodle_texture3, R.drawable.doodle_texture4, R.drawable.doodle_texture5, R.drawable.doodle_texture6,
			R.drawable.doodle_texture7, R.drawable.doodle_texture8, R.drawable.doodle_texture9, R.drawable.doodle_texture10,
			R.drawable.doodle_texture11, R.drawable.doodle_texture12 };

	/**
	 * Leaves context, inflater and id unset; id 0 makes getCount return 0.
	 */
	public BasicAdapter() {
	}

	public BasicAdapter(Context context, int id) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.id = id;
	}

	@Override
	public int getCount() {
		// Counts are 13 (bokeh) for ids 1 and 3, 12 (doodle) for id 2, 22 (stickers) for id 4, and
		// 0 for any other id.
		int size = 0;
		switch (id) {
		case 1:
			size = bokeharray.length;
			break;
		case 2:
			size = doodlearray.length;
			break;
		case 3:
			size = bokeharray.length;
			break;
		case 4:
			size = stickerarray.length;
			break;
		}

		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the drawable resource id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call; the offered convertView is never reused.
		convertView = inflater.inflate(R.layout.view, parent, false);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// Padding of 10 px goes on the left and top only.
		img.setPadding(10, 10, 0, 0);
		// Ids 1 and 3 show bokeh, 2 doodle and 4 stickers.
		switch (id) {
		case 1:
		case 3:
			img.setImageResource(bokeharray[position]);

			break;
		case 2:
			img.setImageResource(doodlearray[position]);
			break;
		case 4:
			img.setImageResource(stickerarray[position]);
			break;

		}
		return convertView;
	}

}

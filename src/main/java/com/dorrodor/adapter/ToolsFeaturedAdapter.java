/*
 * Supplies three drawable pages to a Gallery. getCount and getItem read the gambar array, and
 * getView builds a new full-size, centre-cropped ImageView for each position without reusing
 * convertView.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dorrodor.apasakitku.R;

/**
 * The tools screen's featured pages: Tools Kesehatan, Calorie and Water, in the order ToolsActivity's gallery
 * listener titles them.
 */
public class ToolsFeaturedAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This array fixes the page order: position 0 is the first picture, and each added entry adds
	 * a page.
	 */
	private int[] gambar = { R.drawable.tools, R.drawable.to_2, R.drawable.to_3 };

	public ToolsFeaturedAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return gambar.length;
	}

	public Object getItem(int position) {
		return gambar[position];
	}

	public long getItemId(int position) {
		// Ids equal positions, 0 to 2.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView im = new ImageView(context);
		im.setImageResource(gambar[position]);
		im.setScaleType(ImageView.ScaleType.CENTER_CROP);
		im.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return im;
	}
}

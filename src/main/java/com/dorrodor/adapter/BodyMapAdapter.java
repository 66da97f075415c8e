/*
 * Fills grid cells with Items. getView reuses a recycled cell or inflates the layout given to the
 * constructor, then sets the cell's text and picture from the Item at that position.
 */
package com.dorrodor.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrodor.apasakitku.Item;
import com.dorrodor.apasakitku.R;

/**
 * Grid of Items: each cell, inflated from the given layout, shows the item's picture (imageView1) and title
 * (textView1).
 */
public class BodyMapAdapter extends ArrayAdapter<Item> {
	/**
	 * Layout of every cell; it must contain textView1 and imageView1, because getView calls
	 * methods on both views without a null check.
	 */
	int layoutResourceId;

	public BodyMapAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled cell keeps its old text and picture until the two lines below overwrite them.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		Item item = getItem(position);
		((TextView) row.findViewById(R.id.textView1)).setText(item.getTitle());
		((ImageView) row.findViewById(R.id.imageView1)).setImageBitmap(item.getImage());
		return row;
	}
}

package com.dorrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrodor.apasakitku.Item;
import com.dorrodor.apasakitku.R;

import java.util.ArrayList;

/**
 * The grid of drink sizes in Water's add dialog: each cell shows the glass picture and its size.
 */
public class PilihanWaterAdapter extends ArrayAdapter<Item> {
	Context context;
	int layoutResourceId;
	ArrayList<Item> data;

	public PilihanWaterAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		}
		Item item = data.get(position);
		((TextView) row.findViewById(R.id.textView1)).setText(item.getTitle());
		((ImageView) row.findViewById(R.id.imageView1)).setImageBitmap(item.getImage());
		return row;
	}
}

/*
 * Lists disease categories. getView inflates or reuses a row, shades it by position, and fills in
 * the caption and a formatted disease total. All three arrays are read at the same position, so
 * caption and total must be at least as long as id, whose length is the row count.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

/**
 * The disease categories: each row a caption with the number of diseases in it. id sets the row
 * count; caption and total run parallel to it.
 */
public class PenyakitCategoryAdapter extends BaseAdapter {

	/**
	 * Only its length and entries are used: getCount returns the length and getItem returns the
	 * entry.
	 */
	private final String[] id;
	private final String[] caption;
	private final String[] total;
	private Context context;

	public PenyakitCategoryAdapter(Context context, String[] id, String[] caption, String[] total) {
		this.context = context;
		this.id = id;
		this.caption = caption;
		this.total = total;
	}

	@Override
	public int getCount() {
		return id.length;
	}

	@Override
	public Object getItem(int position) {
		return id[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so a caller that needs to tell rows apart must use getItem or
		// the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_penyakit_category, parent, false);
		}
		RelativeLayout rlx = (RelativeLayout) row.findViewById(R.id.rl_item);
		// Rows alternate shades: positions 0, 2 and 4 get the light grey, and 1, 3 and 5 get
		// white. The colour is set on every call because a reused row still carries the colour of
		// its last position.
		if (position % 2 == 0) {
			rlx.setBackgroundColor(Color.parseColor("#f5f6f7"));
		} else {
			rlx.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		((TextView) row.findViewById(R.id.textView1)).setText(caption[position]);
		((TextView) row.findViewById(R.id.textView2)).setText(context.getString(R.string.body_total_penyakit, total[position]));
		return row;
	}
}

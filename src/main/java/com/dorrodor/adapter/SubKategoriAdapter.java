/*
 * Shows one row per entry of three parallel string arrays, putting a title and a total into each
 * row on alternating white and light-grey backgrounds. All three arrays are read at the same
 * position, so the title and total arrays must be at least as long as the id array or getView
 * throws ArrayIndexOutOfBoundsException.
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

public class SubKategoriAdapter extends BaseAdapter {
	private Context context;
	private final String[] id;
	private final String[] generictitle;
	private final String[] generictotal;

	public SubKategoriAdapter(Context context, String[] ID,	String[] GENERICTITLE, String[] GENERICTOTAL) {
		this.context = context;
		this.id = ID;
		this.generictitle = GENERICTITLE;
		this.generictotal=GENERICTOTAL;

	}
	
	@Override
	public int getCount() {
		// Row count comes from the id array alone; the other two arrays are never checked against
		// it.
		return id.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the id string itself, so callers read the selected row's id through getItem.
		return id[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell rows apart; use getItem instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;
		if (convertView == null) {
			gridView = new View(context);
			gridView = inflater.inflate(R.layout.item_generic, null);
			RelativeLayout rlx=(RelativeLayout)gridView.findViewById(R.id.rl_item);
			// Even positions get white and odd ones grey, e.g. position 3 gives 3 % 2 == 1 and so
			// #f5f6f7.
			if (position%2==0) {
				rlx.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7"));
			}
			TextView title = (TextView) gridView
					.findViewById(R.id.textView1);
			title.setText(generictitle[position]);
			TextView total = (TextView) gridView
					.findViewById(R.id.textView2);
			total.setText(generictotal[position]);

		} else {
			gridView = inflater.inflate(R.layout.item_generic, null);
			RelativeLayout rlx=(RelativeLayout)gridView.findViewById(R.id.rl_item);
			if (position%2==0) {
				rlx.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7"));
			}
			TextView title = (TextView) gridView
					.findViewById(R.id.textView1);
			title.setText(generictitle[position]);
			TextView total = (TextView) gridView
					.findViewById(R.id.textView2);
			total.setText(generictotal[position]);
		}
		return gridView;
	}

}

/*
 * Fills a striped list of categories: each row shows a title from cattitle, a line from
 * catspesialis and a fixed "-" in its third text view. Unlike the other adapters here, getView
 * recycles convertView when one is given, and inflates item_brand only when none is offered.
 * getItem returns the id string, and the row count follows id.length.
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

public class KategoriAdapter extends BaseAdapter
{

		private Context context;
		private final String[] id;
		private final String[] cattitle;
		/**
		 * Read at the same index as cattitle, so both must be at least id.length long.
		 */
		private final String[] catspesialis;

		public KategoriAdapter(Context context, String[] ID, String[] CATTITLE, String[] CATSPESIALIS) {
			this.context = context;
			this.id = ID;
			this.cattitle = CATTITLE;
			this.catspesialis = CATSPESIALIS;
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView;
			LayoutInflater inflater = (LayoutInflater) context
		            .getSystemService(context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				gridView = new View(context);
				gridView = inflater.inflate(R.layout.item_brand, null);
				
			} else {
				// A reused row still holds the previous row's values, so every field below is set
				// again on each call, including the background shade.
				gridView = convertView;
			}
				RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
				// Position 0 gets #ffffff, position 1 gets #f5f6f7, and so on alternately.
				if(position%2 == 0 ) {
				rlx.setBackgroundColor(Color.parseColor("#ffffff")); 
				} else { 
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7")); 
				}
				TextView title = (TextView) gridView.findViewById(R.id.textView1);
				title.setText(cattitle[position]);
				// These IDs are TextView2 and TextView3 with a capital T, separate from textView1
				// above.
				TextView cinfo = (TextView) gridView.findViewById(R.id.TextView2);
				cinfo.setText(catspesialis[position]);
				TextView txtCount = (TextView) gridView.findViewById(R.id.TextView3);
				txtCount.setText("-");
				
			return gridView;
		}

}

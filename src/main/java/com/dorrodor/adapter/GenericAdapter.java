/*
 * Shows a striped list of titles from generictitle, one row per id entry, and hides the layout's
 * second text view in every row. getView inflates item_generic on each call, in both branches of
 * the convertView check, then sets the background shade, the title and that view's visibility.
 * getItem returns the id string at the position, while getItemId is 0 for all rows.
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

public class GenericAdapter extends BaseAdapter
{

		private Context context;
		/**
		 * Sets the row count; generictitle must hold at least as many entries or getView throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private final String[] id;
		private final String[] generictitle;

		public GenericAdapter(Context context, String[] ID, String[] GENERICTITLE) {
			this.context = context;
			this.id = ID;
			this.generictitle = GENERICTITLE;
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

			// Both branches inflate a new item_generic row and fill it identically.
			if (convertView == null) {
				gridView = new View(context);
				gridView = inflater.inflate(R.layout.item_generic, null);
				RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
				// Position 0 gets #ffffff and position 1 gets #f5f6f7, the reverse of the striping
				// order in DetailPenyakitCategoryAdapter.
				if(position%2 == 0 ) {
				rlx.setBackgroundColor(Color.parseColor("#ffffff")); 
				} else { 
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7")); 
				}
				TextView title = (TextView) gridView.findViewById(R.id.textView1);
				title.setText(generictitle[position]);
				TextView total = (TextView) gridView.findViewById(R.id.textView2);
				// GONE removes textView2 from layout entirely, so unlike INVISIBLE it takes up no
				// space in the row.
				total.setVisibility(gridView.GONE);
			} else {
				gridView = inflater.inflate(R.layout.item_generic, null);
				RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
				if(position%2 == 0 ) {
				rlx.setBackgroundColor(Color.parseColor("#ffffff")); 
				} else { 
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7")); 
				}
				TextView title = (TextView) gridView.findViewById(R.id.textView1);
				title.setText(generictitle[position]);
				TextView total = (TextView) gridView.findViewById(R.id.textView2);
				total.setVisibility(gridView.GONE);			
			}

			return gridView;
		}

}

/*
 * Lists komentar entries, filling t_nama from komentator, t_tgl from tgl and t_komentar from
 * komentar for each row. tgl sets the row count, and getItem returns the tgl entry, so the other
 * two arrays must be at least as long. Each getView call inflates item_komentar anew in both
 * branches and fills the three views.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

public class KomentarAdapter extends BaseAdapter
{

		private Context context;
		private final String[] tgl;
		private final String[] komentator;
		private final String[] komentar;

		
		public KomentarAdapter(Context context, String[] TGL, String[] KOMENTATOR, String[] KOMENTAR) {
			this.context = context;
			this.tgl = TGL;
			this.komentator = KOMENTATOR;
			this.komentar = KOMENTAR;
		}

		@Override
		public int getCount() {
			// The row count comes from tgl, not from komentator or komentar.
			return tgl.length;
		}

		@Override
		public Object getItem(int position) {
			return tgl[position];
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

			// Both branches inflate and fill a new row the same way.
			if (convertView == null) {
				gridView = new View(context);
				
				gridView = inflater.inflate(R.layout.item_komentar, null);
				 
				
				TextView nama = (TextView) gridView.findViewById(R.id.t_nama);
				nama.setText(komentator[position]);
				TextView tgl = (TextView) gridView.findViewById(R.id.t_tgl);
				// The local TextView named tgl hides the field, so this.tgl is needed to reach the
				// array.
				tgl.setText(this.tgl[position]);
				TextView komentar = (TextView) gridView.findViewById(R.id.t_komentar);
				// this.komentar likewise reaches the array past the local TextView of the same
				// name.
				komentar.setText(this.komentar[position]);
				 
			} else {
				gridView = inflater.inflate(R.layout.item_komentar, null);
				
				TextView nama = (TextView) gridView.findViewById(R.id.t_nama);
				nama.setText(komentator[position]);
				TextView tgl = (TextView) gridView.findViewById(R.id.t_tgl);
				tgl.setText(this.tgl[position]);
				TextView komentar = (TextView) gridView.findViewById(R.id.t_komentar);
				komentar.setText(this.komentar[position]);
				 
			}

			return gridView;
		}
}

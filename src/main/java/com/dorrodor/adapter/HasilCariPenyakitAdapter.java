/*
 * Renders disease search results: each row shows the part of its judul entry after the first ']',
 * a fixed "Penyakit" label, and triage styling chosen by the code "2", "3", "4" or a default. Data
 * arrives as parallel arrays: id fixes the row count, and judul and triage are read at the same
 * index. getView inflates item_daftar_penyakit_pencarian fresh on every call, in both branches of
 * the convertView check, then applies alternating row shades and the triage branch. getItem
 * returns the id string for a row, and getItemId is 0 for all rows.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

public class HasilCariPenyakitAdapter extends BaseAdapter
{

		private Context context;
		/**
		 * Source of the row count; judul and triage must be at least this long.
		 */
		private final String[] id;
		private final String[] judul;
		/**
		 * Compared with equals, so only the exact strings "2", "3" and "4" select special styling,
		 * and a null entry throws NullPointerException.
		 */
		private final String[] triage;
		private final String[] content;

		public HasilCariPenyakitAdapter(Context context, String[] ID, String[] JUDUL, String[] TRIAGE, String[] CONTENT) {
			this.context = context;
			this.id = ID;
			this.judul = JUDUL;
			this.triage = TRIAGE;
			this.content = CONTENT;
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

			// Both branches build and fill a new row the same way, with convertView not refilled
			// or returned.
			if (convertView == null) {
				gridView = new View(context);
				gridView = inflater.inflate(R.layout.item_daftar_penyakit_pencarian, null);
				RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
				// Even positions get #ffffff and odd positions get #f5f6f7.
				if(position%2 == 0 ) {
				rlx.setBackgroundColor(Color.parseColor("#ffffff")); 
				} else { 
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7")); 
				}
				TextView caption = (TextView) gridView.findViewById(R.id.textView1);
				TextView ttl = (TextView) gridView.findViewById(R.id.textView2);
				TextView brdr = (TextView) gridView.findViewById(R.id.textView5);
				TextView ttl3 = (TextView) gridView.findViewById(R.id.textView3);
				ImageView ic = (ImageView) gridView.findViewById(R.id.imageView2);
				// split takes a regex, in which a lone ']' is matched literally. Example: "[x]Flu"
				// splits into "[x" and "Flu", so the caption is "Flu"; "[a]b]c" gives "b", only
				// the text between the first and second ']'. An entry without ']', or with ']'
				// only at its end (split drops trailing empty strings), has no element 1 and
				// throws ArrayIndexOutOfBoundsException.
				caption.setText(judul[position].split("]")[1]);
				// Every result row gets this same label, whatever its entry holds.
				ttl3.setText("Penyakit");

				RelativeLayout rl_t = (RelativeLayout) gridView.findViewById(R.id.rl_triage);
				
						// Example: triage "2" selects the blue timeline drawable and the phone
						// icon with #327CDB on text and border. "4" selects the red drawable and
						// the ambulance icon and leaves the text color at the layout's value. Any
						// other code shows "-" with the plain circle.
						if(triage[position].equals("2")){
						ttl.setTextColor(Color.parseColor("#327CDB"));
						ttl.setText("Konsultasikan kondisi Anda dengan Dokter");
						brdr.setBackgroundColor(Color.parseColor("#327CDB"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_blue);
						ic.setImageResource(R.drawable.phone);
						} else if(triage[position].equals("3")){
						ttl.setTextColor(Color.parseColor("#BFA634"));
						ttl.setText("Segera temui dokter Anda dalam 24 jam");
						brdr.setBackgroundColor(Color.parseColor("#BFA634"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_yellow);
						ic.setImageResource(R.drawable.doctor);
						} else if(triage[position].equals("4")){
						ttl.setText("GAWAT! Panggil ambulan atau kerumah sakit segera!");
						brdr.setBackgroundColor(Color.parseColor("#C93E3E"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_red);
						ic.setImageResource(R.drawable.ambulance);
						} else {
						ttl.setTextColor(Color.parseColor("#1AD980"));
						ttl.setText("-");
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle);
						ic.setImageResource(R.drawable.circle);
						}
						
			} else {
				// Repeats the steps of the branch above for the case where a convertView is
				// offered.
				gridView = inflater.inflate(R.layout.item_daftar_penyakit_pencarian, null);	
				RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
				if(position%2 == 0 ) {
				rlx.setBackgroundColor(Color.parseColor("#ffffff")); 
				} else { 
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7")); 
				}
				TextView caption = (TextView) gridView.findViewById(R.id.textView1);
				TextView ttl = (TextView) gridView.findViewById(R.id.textView2);
				TextView brdr = (TextView) gridView.findViewById(R.id.textView5);
				TextView ttl3 = (TextView) gridView.findViewById(R.id.textView3);
				ImageView ic = (ImageView) gridView.findViewById(R.id.imageView2);
				caption.setText(judul[position].split("]")[1]);
				ttl3.setText("Penyakit");
				RelativeLayout rl_t = (RelativeLayout) gridView.findViewById(R.id.rl_triage);
				
						if(triage[position].equals("2")){
						ttl.setTextColor(Color.parseColor("#327CDB"));
						ttl.setText("Konsultasikan kondisi Anda dengan Dokter");
						brdr.setBackgroundColor(Color.parseColor("#327CDB"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_blue);
						ic.setImageResource(R.drawable.phone);
						} else if(triage[position].equals("3")){
						ttl.setTextColor(Color.parseColor("#BFA634"));
						ttl.setText("Segera temui dokter Anda dalam 24 jam");
						brdr.setBackgroundColor(Color.parseColor("#BFA634"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_yellow);
						ic.setImageResource(R.drawable.doctor);
						} else if(triage[position].equals("4")){
						ttl.setText("GAWAT! Panggil ambulan atau kerumah sakit segera!");
						brdr.setBackgroundColor(Color.parseColor("#C93E3E"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_red);
						ic.setImageResource(R.drawable.ambulance);
						} else {
						ttl.setTextColor(Color.parseColor("#1AD980"));
						ttl.setText("-");
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle);
						ic.setImageResource(R.drawable.circle);
						}
						
			}

			return gridView;
		}

}

/*
 * Builds list rows that pair each judul entry with a triage status, drawing a status line, a
 * colored border, a timeline circle and an icon for each row. The three arrays are parallel:
 * getCount uses id.length, and getView reads judul and status at the same position, so both must
 * be at least as long as id or an ArrayIndexOutOfBoundsException follows. getView inflates
 * item_detail_cat anew on every call, shades rows alternately by position, then picks one of four
 * styling branches from the status code. getItem hands back the id string for a position, while
 * getItemId is 0 for every row.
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

public class DetailPenyakitCategoryAdapter extends BaseAdapter
{

		/**
		 * Used both to look up the layout inflater service and to construct rows.
		 */
		private Context context;
		/**
		 * Drives the row count; judul and status are read at the same indexes, so they must be at
		 * least this long.
		 */
		private final String[] id;
		private final String[] judul;
		/**
		 * Codes are compared as strings: "2", "3" and "4" each get their own styling, and any
		 * other value falls to the default branch.
		 */
		private final String[] status;

		public DetailPenyakitCategoryAdapter(Context context, String[] ID, String[] JUDUL, String[] STATUS) {
			this.context = context;
			this.id = ID;
			this.judul = JUDUL;
			this.status = STATUS;
		}

		@Override
		public int getCount() {
			// An empty id array yields zero rows, so getView is then never asked for a position.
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

			// Both branches inflate a fresh item_detail_cat row and fill it the same way, so
			// nothing set on an earlier row carries into this one.
			if (convertView == null) {
				gridView = new View(context);
				gridView = inflater.inflate(R.layout.item_detail_cat, null);
				RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
				// Even positions (0, 2, 4) get #f5f6f7 and odd positions (1, 3, 5) get #ffffff,
				// which stripes the list.
				if(position%2 == 0 ) {
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7")); 
				} else { 
				rlx.setBackgroundColor(Color.parseColor("#ffffff")); 
				}
				TextView caption = (TextView) gridView.findViewById(R.id.textView1);
				caption.setText(judul[position]);
				
			
				TextView ttl = (TextView) gridView.findViewById(R.id.textView2);
				TextView brdr = (TextView) gridView.findViewById(R.id.textView5);
				ImageView ic = (ImageView) gridView.findViewById(R.id.imageView2);
				RelativeLayout rl_t = (RelativeLayout) gridView.findViewById(R.id.rl_triage);
				
						// equals is called on the status entry, so a null entry throws
						// NullPointerException, and matching is exact, so " 2" or "02" fall to the
						// default branch. Example: status "3" sets the yellow timeline drawable,
						// the doctor icon, and the same #BFA634 color on both text and border.
						if(status[position].equals("2")){
						ttl.setTextColor(Color.parseColor("#327CDB"));
						ttl.setText("Konsultasikan kondisi Anda dengan Dokter");
						brdr.setBackgroundColor(Color.parseColor("#327CDB"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_blue);
						ic.setImageResource(R.drawable.phone);
						} else if(status[position].equals("3")){
						ttl.setTextColor(Color.parseColor("#BFA634"));
						ttl.setText("Segera temui dokter Anda dalam 24 jam");
						brdr.setBackgroundColor(Color.parseColor("#BFA634"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_yellow);
						ic.setImageResource(R.drawable.doctor);
						} else if(status[position].equals("4")){
						// This branch sets no text color, so textView2 shows whatever color the
						// freshly inflated layout gives it.
						ttl.setText("GAWAT! Panggil ambulan atau kerumah sakit segera!");
						brdr.setBackgroundColor(Color.parseColor("#C93E3E"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_red);
						ic.setImageResource(R.drawable.ambulance);
						} else {
						// Any other code, such as "1" or "5", shows "-" with the plain circle
						// drawable and circle icon; the border keeps its layout color because none
						// is set here.
						ttl.setTextColor(Color.parseColor("#1AD980"));
						ttl.setText("-");
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle);
						ic.setImageResource(R.drawable.circle);
						}
						} else {
				// Repeats every step of the branch above for the case where a convertView is
				// offered.
				gridView = inflater.inflate(R.layout.item_detail_cat, null);
				RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
				if(position%2 == 0 ) {
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7")); 
				} else { 
				rlx.setBackgroundColor(Color.parseColor("#ffffff")); 
				}
				TextView caption = (TextView) gridView.findViewById(R.id.textView1);
				caption.setText(judul[position]);
				
				TextView ttl = (TextView) gridView.findViewById(R.id.textView2);
				TextView brdr = (TextView) gridView.findViewById(R.id.textView5);
				ImageView ic = (ImageView) gridView.findViewById(R.id.imageView2);
				RelativeLayout rl_t = (RelativeLayout) gridView.findViewById(R.id.rl_triage);
				
						if(status[position].equals("2")){
						ttl.setTextColor(Color.parseColor("#327CDB"));
						ttl.setText("Konsultasikan kondisi Anda dengan Dokter");
						brdr.setBackgroundColor(Color.parseColor("#327CDB"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_blue);
						ic.setImageResource(R.drawable.phone);
						} else if(status[position].equals("3")){
						ttl.setTextColor(Color.parseColor("#BFA634"));
						ttl.setText("Segera temui dokter Anda dalam 24 jam");
						brdr.setBackgroundColor(Color.parseColor("#BFA634"));
						brdr.setVisibility(View.VISIBLE);
						rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_yellow);
						ic.setImageResource(R.drawable.doctor);
						} else if(status[position].equals("4")){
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

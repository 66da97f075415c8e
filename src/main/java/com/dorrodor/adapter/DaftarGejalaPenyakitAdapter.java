/*
 * Lists symptom names, each with a check mark that shows its state. title sets the row count and
 * the caption, and tampung at the same position picks the icon: "1" gives check_on and any other
 * value gives check_off. Both branches of getView inflate a new item_detail_gejala row, so
 * convertView only decides which branch runs.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

public class DaftarGejalaPenyakitAdapter extends BaseAdapter{
	
	private final String[] title;
	/**
	 * tampung runs parallel to title and holds one flag string per symptom. It must be at least as
	 * long as title.
	 */
	private final String[] tampung;
	private Context context;

	public DaftarGejalaPenyakitAdapter(Context context, String[] title, String[] tampung) {
		this.context = context;
		this.title = title;
		this.tampung = tampung;
		
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater     = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = convertView;
		TextView caption;
		if (convertView == null) {

			gridView = new View(context);

			gridView = inflater.inflate(R.layout.item_detail_gejala, null);
			caption = (TextView) gridView.findViewById(R.id.textView1);
			caption.setText(title[position]);
			
			ImageView ic = (ImageView) gridView.findViewById(R.id.imageView1);
			
			// The test is an exact string match, so "1" shows the box as checked while " 1", "01"
			// or "true" leave it unchecked.
			if(tampung[position].equals("1")){
				ic.setImageDrawable(context.getResources().getDrawable(R.drawable.check_on));
			} else {
				ic.setImageDrawable(context.getResources().getDrawable(R.drawable.check_off));
			}
		} else {
		
	        gridView = inflater.inflate(R.layout.item_detail_gejala, null);
			caption = (TextView) gridView.findViewById(R.id.textView1);
			caption.setText(title[position]);
			
			ImageView ic = (ImageView) gridView.findViewById(R.id.imageView1);
			if(tampung[position].equals("1")){
				ic.setImageDrawable(context.getResources().getDrawable(R.drawable.check_on));
			} else {
				ic.setImageDrawable(context.getResources().getDrawable(R.drawable.check_off));
			}
		}

		return gridView;
	}
}

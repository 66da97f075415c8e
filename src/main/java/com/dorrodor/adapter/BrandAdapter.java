/*
 * Supplies brand rows from four parallel arrays. id sets the row count, and brandtitle, brandcinfo
 * and brandclass fill the three text fields of item_brand. Rows alternate between white and light
 * grey by position. New and recycled rows go through the same binding, so a recycled row loses
 * both its old texts and its old shade.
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

public class BrandAdapter extends BaseAdapter{
	
	/**
	 * These are parallel arrays indexed by the same position. Each text array must be at least as
	 * long as id, or getView throws ArrayIndexOutOfBoundsException.
	 */
	private final String[] id;
	private final String[] brandtitle;
	private final String[] brandcinfo;
	private final String[] brandclass;
	private Context context;

	public BrandAdapter(Context context, String[] id, String[] brandtitle, String[] brandcinfo, String[] brandclass) {
		this.context 	 = context;
		this.id 		 = id;
		this.brandtitle  = brandtitle;
		this.brandcinfo  = brandcinfo;	
		this.brandclass  = brandclass;		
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater     = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = convertView;
		TextView title;
		TextView cinfo;
		TextView classs;
		if (convertView == null) {

			gridView = new View(context);
			gridView = inflater.inflate(R.layout.item_brand, null);

			RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
			
			// Even positions are white and odd ones #f5f6f7, so rows 0, 1 and 2 come out white,
			// grey, white.
			if (position % 2 == 0) { 
				rlx.setBackgroundColor(Color.parseColor("#ffffff"));	        
		   	} else {
		   		rlx.setBackgroundColor(Color.parseColor("#f5f6f7"));	    
		   	}
			
			title	= (TextView)gridView.findViewById(R.id.textView1);
			title.setText(brandtitle[position]);

			cinfo	= (TextView)gridView.findViewById(R.id.TextView2);
			cinfo.setText(brandcinfo[position]);
			
			classs	= (TextView)gridView.findViewById(R.id.TextView3);
			classs.setText(brandclass[position]);
			

		} else {
			
			// The shade must be set again because a recycled row may have held an odd position and
			// still be grey.
			RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
	   		if (position % 2 == 0) { 
				rlx.setBackgroundColor(Color.parseColor("#ffffff"));	        
		   	} else {
		   		rlx.setBackgroundColor(Color.parseColor("#f5f6f7"));	    
		   	}
			
			title	= (TextView)gridView.findViewById(R.id.textView1);
			title.setText(brandtitle[position]);

			cinfo	= (TextView)gridView.findViewById(R.id.TextView2);
			cinfo.setText(brandcinfo[position]);
			
			classs	= (TextView)gridView.findViewById(R.id.TextView3);
			classs.setText(brandclass[position]);
			
		        
		}

		return gridView;
	}
}

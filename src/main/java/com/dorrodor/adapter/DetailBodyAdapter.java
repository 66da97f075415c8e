/*
 * Lists the entries of a body-area detail, alternating row shades and marking some entries as
 * diseases. getView splits each judul at ']'. When a second piece exists, it loads the add
 * drawable into imageView1 through Picasso and shows a red "(penyakit)" label before that piece;
 * otherwise it shows the whole string. New and recycled rows run the same binding.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;
import com.squareup.picasso.Picasso;

public class DetailBodyAdapter extends BaseAdapter{
	
	/**
	 * id only sets the count and the getItem result. judul is indexed by the same position, so it
	 * must be at least as long as id.
	 */
	private final String[] id;
	private final String[] judul;
	private Context context;

	public DetailBodyAdapter(Context context, String[] id, String[] judul) {
		this.context = context;
		this.id 	 = id;
		this.judul 	 = judul;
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
		TextView caption;
		ImageView img;
		if (convertView == null) {

			gridView = new View(context);
			gridView = inflater.inflate(R.layout.item_detail_body, null);

			RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
			
			if (position % 2 == 0) { 
				rlx.setBackgroundColor(Color.parseColor("#f9fafb"));	        
		   	} else {
		   		rlx.setBackgroundColor(Color.parseColor("#ffffff"));	    
		   	}
			
			caption = (TextView)gridView.findViewById(R.id.textView1);
			// entries containing ']' are shown with a label and an icon
			final String[] array = judul[position].split("]");
			
			String jdl   = "penyakit";
			
			// split drops trailing empty pieces, so "abc]" yields one piece and is shown plain.
			// "[x]Demam" yields "[x" and "Demam" and is shown as a red (penyakit) label followed
			// by Demam. For "a]b]c" only "b" is shown.
			if(array.length > 1) {	
				img = (ImageView) gridView.findViewById(R.id.imageView1);
				Picasso.with(context).load(R.drawable.add).into(img);
				
				caption.setText(Html.fromHtml("<font color='red'>("+jdl+")</font> "+array[1]));
			} else {
				caption.setText(judul[position]);
			}
			 
		} else {
			
			RelativeLayout rlx = (RelativeLayout) gridView.findViewById(R.id.rl_item);
	   		// The shade is set again for recycled rows: #f9fafb at even positions and white at odd
	   		// ones.
	   		if (position % 2 == 0) { 
				rlx.setBackgroundColor(Color.parseColor("#f9fafb"));	        
		   	} else {
		   		rlx.setBackgroundColor(Color.parseColor("#ffffff"));	    
		   	}
			
	   		caption = (TextView)gridView.findViewById(R.id.textView1);
		
			final String[] array = judul[position].split("]");
			
			String jdl   = "penyakit";
			
			if(array.length > 1) {	
				img = (ImageView) gridView.findViewById(R.id.imageView1);
				Picasso.with(context).load(R.drawable.add).into(img);
				
				caption.setText(Html.fromHtml("<font color='red'>("+jdl+")</font> "+array[1]));
			} else {
				caption.setText(judul[position]);
			}
		        
		}

		return gridView;
	}
}

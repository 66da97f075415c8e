/*
 * Shows candidate diseases, one row per id. Each row has the disease name, a count of matching
 * symptoms, a prevalence bar and a triage banner. getView alternates row shades, formats the match
 * count, scales prevalensi into the progress bar, and maps the triage code to text, colour, circle
 * background and icon. The new-row and recycled-row branches repeat these steps, so each bind
 * rewrites the texts, shades, bar and icon for the new position.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

public class DaftarPenyakitBodyAdapter extends BaseAdapter{
	
	/**
	 * All six arrays share indexes with id, whose length is the row count. total and cocok are
	 * joined into text as they stand, while prevalensi must parse as a number and is treated as a
	 * fraction of 1.
	 */
	private final String[] id;
	private final String[] judul;
	private final String[] triage;
	private final String[] total;
	private final String[] cocok;
	private final String[] prevalensi;
	private Context context;

	public DaftarPenyakitBodyAdapter(Context context, String[] id, String[] judul, String[] triage, String[] total, String[] cocok, String[] prevalensi) {
		this.context 	= context;
		this.id 		= id;
		this.judul 		= judul;		
		this.triage 	= triage;
		this.total 	    = total;
		this.cocok 	    = cocok;
		this.prevalensi = prevalensi;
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
		TextView ttl;
		TextView jml_cocok;
		TextView view;
		TextView brdr;
		ImageView ic;
		ProgressBar pb;
		if (convertView == null) {

			gridView = new View(context);

			gridView 			= inflater.inflate(R.layout.item_daftar_penyakit_body, null);
			
			RelativeLayout rlx 	= (RelativeLayout) gridView.findViewById(R.id.rl_item);			
			// Here even positions get #f5f6f7 and odd ones white, so row 0 is grey and row 1 is
			// white.
			if (position % 2 == 0) { 
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7"));	        
		   	} else {
		   		rlx.setBackgroundColor(Color.parseColor("#ffffff"));	    
		   	}
			
			caption 			= (TextView) 	gridView.findViewById(R.id.textView1);
			ttl 				= (TextView) 	gridView.findViewById(R.id.textView2);		
			jml_cocok 			= (TextView) 	gridView.findViewById(R.id.textView3);
			view 				= (TextView) 	gridView.findViewById(R.id.textView4);
			brdr 				= (TextView) 	gridView.findViewById(R.id.textView5);
			ic 					= (ImageView) 	gridView.findViewById(R.id.imageView2);
			
			caption.setText(judul[position]);
			// With cocok "3" and total "5" the line reads "3 dari 5 gejala sesuai". Neither value
			// is parsed, so any string passes through.
			jml_cocok.setText(cocok[position]+" dari "+total[position]+" gejala sesuai");

			// jumlah prevalensi
			pb = (ProgressBar) gridView.findViewById(R.id.progressBar1);   
			// Dividing by 1 leaves the value unchanged, so prevalensi "0.257" gives 25.7, which
			// the int cast truncates to 25. A non-numeric string makes parseDouble throw
			// NumberFormatException and ends the bind.
			Double prgs = (Double.parseDouble(prevalensi[position])/1)*100;
			pb.setVisibility(View.VISIBLE);
			pb.setProgress((int)(double)prgs);
			
	        RelativeLayout rl_t = (RelativeLayout) gridView.findViewById(R.id.rl_triage);
        	
        	// Triage codes are compared as strings. "2" gives the blue advice to consult a doctor,
        	// "3" the yellow advice to see a doctor within 24 hours, and "4" the red emergency
        	// message. Any other value, including an empty one, gives a green dash with the plain
        	// circle.
        	if(triage[position].equals("2")){
        		ttl.setTextColor(Color.parseColor("#327CDB"));
        		ttl.setText("Konsultasikan kondisi Anda dengan Dokter");
				brdr.setBackgroundColor(Color.parseColor("#327CDB"));
				brdr.setVisibility(View.VISIBLE);	    		
        		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_blue);
			
        		ic.setImageResource(R.drawable.phone);
        	} else {
        		if(triage[position].equals("3")){
            		ttl.setTextColor(Color.parseColor("#BFA634"));	  
            		ttl.setText("Segera temui dokter Anda dalam 24 jam");
    				brdr.setBackgroundColor(Color.parseColor("#BFA634"));
    				brdr.setVisibility(View.VISIBLE);	    		
            		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_yellow);
            		
            		ic.setImageResource(R.drawable.doctor);
            	} else {
            		// For "4" this path sets the red border, the red circle and the ambulance
            		// icon, but leaves ttl's text colour as the layout inflated it.
            		if(triage[position].equals("4")){  
                		ttl.setText("GAWAT! Panggil ambulan atau kerumah sakit segera!");
        				brdr.setBackgroundColor(Color.parseColor("#C93E3E"));	
        				brdr.setVisibility(View.VISIBLE);
                		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_red);
                		
                		ic.setImageResource(R.drawable.ambulance);
                	} else {
            			// The fallback keeps brdr visible without giving it a colour, so it shows
            			// whatever background textView5 has in the layout.
            			ttl.setTextColor(Color.parseColor("#1AD980"));  
                		ttl.setText("-");
        				brdr.setVisibility(View.VISIBLE);	    		
                		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle);  
                		
                		ic.setImageResource(R.drawable.circle);
                	}
            	}        		
        	}
   			
			
		} else {
			
			// On a recycled row every property below must be set again, because the view still
			// carries the triage styling of its previous position.
			RelativeLayout rlx 	= (RelativeLayout) gridView.findViewById(R.id.rl_item);
   			if (position % 2 == 0) { 
				rlx.setBackgroundColor(Color.parseColor("#f5f6f7"));	        
		   	} else {
		   		rlx.setBackgroundColor(Color.parseColor("#ffffff"));	    
		   	}
			
			caption 	= (TextView)gridView.findViewById(R.id.textView1);
			ttl 		= (TextView)gridView.findViewById(R.id.textView2);		
			jml_cocok 	= (TextView)gridView.findViewById(R.id.textView3);
			view 		= (TextView)gridView.findViewById(R.id.textView4);
			brdr 		= (TextView)gridView.findViewById(R.id.textView5);
			ic 			= (ImageView)gridView.findViewById(R.id.imageView2);

			caption.setText(judul[position]);
			jml_cocok.setText(cocok[position]+" dari "+total[position]+" gejala sesuai");

			// jumlah prevalensi
			pb = (ProgressBar) gridView.findViewById(R.id.progressBar1);   
			Double prgs = (Double.parseDouble(prevalensi[position])/1)*100;
			pb.setVisibility(View.VISIBLE);
			pb.setProgress((int)(double)prgs);
			
	        RelativeLayout rl_t = (RelativeLayout) gridView.findViewById(R.id.rl_triage);
	        
	        if(triage[position].equals("2")){	    
        		ttl.setTextColor(Color.parseColor("#327CDB")); 	    		
        		ttl.setText("Konsultasikan kondisi Anda dengan Dokter");
				brdr.setBackgroundColor(Color.parseColor("#327CDB"));
				brdr.setVisibility(View.VISIBLE);
        		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_blue);
			
        		ic.setImageResource(R.drawable.phone);
        	} else {
        		if(triage[position].equals("3")){   
            		ttl.setTextColor(Color.parseColor("#BFA634"));	    		
            		ttl.setText("Segera temui dokter Anda dalam 24 jam");  
    				brdr.setBackgroundColor(Color.parseColor("#BFA634"));
    				brdr.setVisibility(View.VISIBLE);
            		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_yellow);
           			
            		ic.setImageResource(R.drawable.doctor);
            	} else {
            		if(triage[position].equals("4")){  
                		// This recycled path also sets the red text colour for code "4". That
                		// overrides whatever colour the previous position left on ttl.
                		ttl.setTextColor(Color.parseColor("#C93E3E"));
                		ttl.setText("GAWAT! Panggil ambulan atau kerumah sakit segera!"); 
        				brdr.setBackgroundColor(Color.parseColor("#C93E3E"));	
        				brdr.setVisibility(View.VISIBLE);
                		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle_red);               			
                		
                		ic.setImageResource(R.drawable.ambulance);
                	} else {
            			ttl.setTextColor(Color.parseColor("#1AD980"));   
                		ttl.setText("-");    		
        				// TRANSPARENT clears any border colour left over from a previous row with
        				// code 2, 3 or 4.
        				brdr.setBackgroundColor(Color.TRANSPARENT);
        				brdr.setVisibility(View.VISIBLE);
                		rl_t.setBackgroundResource(R.drawable.bg_timeline_circle);
                		
                		ic.setImageResource(R.drawable.circle);  
                	}
            	}        		
        	}
	        
		}

		return gridView;
	}
}

/*
 * Feeds a list or grid of articles from parallel arrays, one row per index. getView builds each
 * row from item_artikel: the title and content text, plus a small WebView that renders the gambar
 * HTML with every image shrunk to 60 by 40 pixels. Tapping a row opens DetailArtikel with that
 * row's id and title as extras. New and recycled rows run the same binding, so a recycled row gets
 * fresh text, a fresh page and a fresh listener.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.DetailArtikel;
import com.dorrodor.apasakitku.R;

public class ArtikelAdapter extends BaseAdapter{
	
	/**
	 * id, judul, content and gambar are parallel. getCount uses id.length and getView indexes the
	 * other three with the same position, so each must be at least as long as id or the bind
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String[] id = null;
	private String[] judul = null;
	private String[] content = null;
	private String[] gambar = null;
	private Context context;

	public ArtikelAdapter(Context context, String[] id, String[] judul, String[] content, String[] gambar) {
		this.context = context;
		this.id = id;
		this.judul = judul;
		this.content = content;
		this.gambar = gambar;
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

	/**
	 * A null convertView means a fresh inflation. Otherwise the recycled row still holds the
	 * previous position's text, page and click listener, so the else branch rebinds all three.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater     = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = convertView;
		TextView caption;
		TextView ttl;
		if (convertView == null) {

			gridView = new View(context);

			gridView = inflater.inflate(R.layout.item_artikel, null);
			caption = (TextView) gridView.findViewById(R.id.textView1);
			caption.setText(judul[position]);

			ttl = (TextView) gridView.findViewById(R.id.textView2);
			ttl.setText(content[position]);
			
			final String text = "<html><head>"
					+ "<style type=\"text/css\">img{width:60px; height:40px;}</style></head>"
					+ "<body> %s </body></Html>";	
			
			// The template must keep exactly one %s and no other '%', because String.format parses
			// the template and fills the %s with gambar[position].
			WebView myWebView = (WebView) gridView.findViewById(R.id.webView1);
			
			myWebView.setVerticalScrollBarEnabled(false);
	        myWebView.setHorizontalScrollBarEnabled(false);
			
	        // The page goes in as it is, so a '#' or '%' in gambar stays plain text.
	        myWebView.loadDataWithBaseURL(null, String.format(text, gambar[position]), "text/html", "UTF-8", null); 		
	        
	        RelativeLayout rl_artikel = (RelativeLayout) gridView.findViewById(R.id.rl_artikel);		
	        
	        // The listener captures position and sends id[position] and judul[position] under the
	        // keys "id" and "caption". The context must be an Activity, since the intent carries
	        // no FLAG_ACTIVITY_NEW_TASK.
	        rl_artikel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					String idx 		= id[position];
					String caption 	= judul[position];
					
					Intent intent 	= new Intent(context, DetailArtikel.class);
					intent.putExtra("id"	 	, idx);
					intent.putExtra("caption" 	, caption);
					context.startActivity(intent);	
					
				}
			});

		} else {
		
			caption = (TextView) gridView.findViewById(R.id.textView1);
			caption.setText(judul[position]);

			ttl = (TextView) gridView.findViewById(R.id.textView2);
			ttl.setText(content[position]);
			
			final String text = "<html><head>"
					+ "<style type=\"text/css\">img{width:60px; height:40px;}</style></head>"
					+ "<body> %s </body></Html>";	
			
			WebView myWebView = (WebView) gridView.findViewById(R.id.webView1);
			
			myWebView.setVerticalScrollBarEnabled(false);
	        myWebView.setHorizontalScrollBarEnabled(false);
			
	        myWebView.loadDataWithBaseURL(null, String.format(text, gambar[position]), "text/html", "UTF-8", null);
			
			RelativeLayout rl_artikel = (RelativeLayout) gridView.findViewById(R.id.rl_artikel);		
	        
	        // The listener has to be replaced here because the old one still points at the
	        // position this row showed before.
	        rl_artikel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					String idx 		= id[position];
					String caption 	= judul[position];
					
					Intent intent 	= new Intent(context, DetailArtikel.class);
					intent.putExtra("id"	 	, idx);
					intent.putExtra("caption" 	, caption);
					context.startActivity(intent);	
					
				}
			});
		}

		return gridView;
	}
}

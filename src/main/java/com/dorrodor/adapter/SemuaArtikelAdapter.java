/*
 * Shows articles as rows, each with a title, a tgl line, a kategori label prefixed by " | ", the
 * article content rendered in a WebView, and a button that opens DetailArtikel for that row. The
 * five arrays are parallel, and id sets the row count. getView inflates item_semua_artikel afresh
 * on each call in both branches. It wraps content[position] in a small HTML page with image
 * styling and loads that page with no base URL. The button's listener captures the position and
 * sends the id and judul at that position as the "id" and "caption" extras.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.DetailArtikel;
import com.dorrodor.apasakitku.R;

public class SemuaArtikelAdapter extends BaseAdapter
{

		private Context context;
		private final String[] id;
		private final String[] judul;
		private final String[] tgl;
		/**
		 * Each entry is an HTML fragment placed inside the body of the generated page.
		 */
		private final String[] content;
		private final String[] kategori;
		
		public SemuaArtikelAdapter(Context context, String[] ID, String[] JUDUL, String[] TGL, String[] CONTENT, String[] KATEGORI) {
			this.context = context;
			this.id = ID;
			this.judul = JUDUL;
			this.tgl = TGL;
			this.content = CONTENT;
			this.kategori = KATEGORI;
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

			// Both branches build and fill a new row the same way.
			if (convertView == null) {
				gridView = new View(context);
				gridView = inflater.inflate(R.layout.item_semua_artikel, null);
				
				RelativeLayout layout = (RelativeLayout) gridView.findViewById(R.id.rl_artikel);
				
				TextView caption = (TextView) gridView.findViewById(R.id.textView1);
				caption.setText(judul[position]);
				TextView ttl = (TextView) gridView.findViewById(R.id.textView2);
				TextView ttk = (TextView) gridView.findViewById(R.id.textView3);
				Button bt_view = (Button) gridView.findViewById(R.id.button1);
				ttl.setText(tgl[position]);
				ttk.setText(" | "+kategori[position]);
				// %s is the template's only format specifier, so String.format fills in exactly
				// one argument, and the template must hold no other '%' or format would read it as
				// a specifier. Example: content "<p>Hi</p>" yields the style block followed by
				// "<body> <p>Hi</p> </body></Html>"; the CSS rule applies to every img in the
				// content.
				String text = "<html><head>"
        + "<style type=\"text/css\">img{width:332px; height:auto; border-radius:0px 0px 4px 4px; margin-left:-5px; margin-top:-3px; margin-bottom:-10px;}"
        + "</style></head>"
        + "<body> %s </body></Html>";  


				WebView contentx = (WebView) gridView.findViewById(R.id.webView1);
				// With both scroll bars off, the WebView draws no scroll indicators inside the
				// row.
				contentx.setVerticalScrollBarEnabled(false);
				contentx.setHorizontalScrollBarEnabled(false);
				// The page goes in as it is, so a '#' or '%' in the body stays plain text.
				contentx.loadDataWithBaseURL( null, String.format(text,content[position]), "text/html", "UTF-8", null );
				
				// position is a parameter that is never reassigned, so the anonymous listener can
				// capture it; each click reads id and judul at this row's index.
				bt_view.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
						String idx = id[position];
						String captionx = judul[position];
						
						// startActivity is called on the stored context with no new-task flag, so
						// the adapter expects an Activity as its context.
						Intent intent = new Intent(context,DetailArtikel.class);
						intent.putExtra("id", idx);
						intent.putExtra("caption", captionx);
						context.startActivity(intent);
						// Logs the id under the tag "artikel" after the launch request.
						Log.i("artikel", idx);
						}
				  });

			} else {
				// Repeats the steps of the first branch for the case where a convertView is
				// offered.
				gridView = inflater.inflate(R.layout.item_semua_artikel, null);
				
				TextView caption = (TextView) gridView.findViewById(R.id.textView1);
				caption.setText(judul[position]);
				TextView ttl = (TextView) gridView.findViewById(R.id.textView2);
				TextView ttk = (TextView) gridView.findViewById(R.id.textView3);
				Button bt_view = (Button) gridView.findViewById(R.id.button1);
				ttl.setText(tgl[position]);
				ttk.setText(" | "+kategori[position]);
				String text = "<html><head>"
        + "<style type=\"text/css\">img{width:332px; height:auto; border-radius:0px 0px 4px 4px; margin-top:-3px; margin-left:-5px; margin-bottom:-10px; }"
        + "</style></head>"
        + "<body> %s </body></Html>";  


				WebView contentx = (WebView) gridView.findViewById(R.id.webView1);
				contentx.setVerticalScrollBarEnabled(false);
				contentx.setHorizontalScrollBarEnabled(false);
				contentx.loadDataWithBaseURL( null, String.format(text,content[position]), "text/html", "UTF-8", null );	
				RelativeLayout layout = (RelativeLayout) gridView.findViewById(R.id.rl_artikel);
				
				bt_view.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
						String idx = id[position];
						String captionx = judul[position];
						
						Intent intent = new Intent(context,DetailArtikel.class);
						intent.putExtra("id", idx);
						intent.putExtra("caption", captionx);
						context.startActivity(intent);
						Log.i("artikel", idx);
						}
				  });
				 
			}

			return gridView;
		}

}

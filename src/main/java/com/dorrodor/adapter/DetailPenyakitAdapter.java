/*
 * Renders the sections of a disease's detail page, one row per section key in title. getView maps
 * each key to a heading, picks the body text, replaces an empty body with "-", and loads the body
 * into a WebView styled for justified text, coloured links and 315-pixel-wide images. The
 * "Deskripsi" key is the one exception, taking its body from judul instead of isi. Both branches
 * of getView inflate a new item_detail_penyakit row and run the same steps, so convertView only
 * selects the branch.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

public class DetailPenyakitAdapter extends BaseAdapter{
	
	/**
	 * id, judul, isi and title are parallel. id gives the row count, title holds the section keys,
	 * isi holds the section HTML, and judul is read only for the Deskripsi section.
	 */
	private final String[] id;
	private final String[] judul;
	private final String[] isi;
	private final String[] title;
	private Context context;

	public DetailPenyakitAdapter(Context context, String[] id, String[] judul, String[] isi, String[] title) {
		this.context = context;
		this.id 	 = id;
		this.judul 	 = judul;
		this.isi 	 = isi;		
		this.title 	 = title;
		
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
		WebView myWebView;
		RelativeLayout layout;
		if (convertView == null) {

			gridView = new View(context);
			
			gridView = inflater.inflate(R.layout.item_detail_penyakit, null);
			
			// title_content becomes the visible heading and isikonten the HTML body. Both start
			// empty, and every key path below assigns both of them.
			String title_content = "";
			String isikonten = "";
			// Keys are matched exactly and case-sensitively, and each listed key has its own
			// heading. For example, key "Prognosis" with isi "" gives the heading "Bagaimana
			// kemungkinan sembuhnya ?" and the body "-".
			if(title[position].equals("Fakta")){
				title_content = "Fakta";
				if(isi[position].equals("")){
					isikonten = "-";
				} else {
					isikonten = isi[position];		
				}
			} else {
				if(title[position].equals("Penyebab")){
					title_content = "Apa yang menjadi penyebabnya ?";
					if(isi[position].equals("")){
						isikonten = "-";
					} else {
						isikonten = isi[position];			
					}
				} else {
					if(title[position].equals("LangkahDiagnosis")){
						title_content = "Bagaimana cara mendiagnosisnya ?";
						if(isi[position].equals("")){
							isikonten = "-";
						} else {
							isikonten = isi[position];		
						}	
					} else {
						if(title[position].equals("Pengobatan")){
							title_content = "Bagaimana mengobatinya ?";
							if(isi[position].equals("")){
								isikonten = "-";
							} else {
								isikonten = isi[position];			
							}							
						} else {
							if(title[position].equals("Prognosis")){
								title_content = "Bagaimana kemungkinan sembuhnya ?";
								if(isi[position].equals("")){
									isikonten = "-";
								} else {
									isikonten = isi[position];			
								}							
							} else {
								if(title[position].equals("Tips")){
									title_content = "Tips";
									if(isi[position].equals("")){
										isikonten = "-";
									} else {
										isikonten = isi[position];		
									}							
								} else {
									if(title[position].equals("Hubdokter")){
										title_content = "Kapan saya harus menghubungi dokter ?";
										if(isi[position].equals("")){
											isikonten = "-";
										} else {
											isikonten = isi[position];		
										}							
									} else {
										if(title[position].equals("KetTambahan")){
											title_content = "Info tambahan";
											if(isi[position].equals("")){
												isikonten = "-";
											} else {
												isikonten = isi[position];	
											}							
										} else {
											if(title[position].equals("Epidemiologi")){
												title_content = "Epidemiologi";
												if(isi[position].equals("")){
													isikonten = "-";
												} else {
													isikonten = isi[position];	
												}						
											} else {
												// Deskripsi takes judul[position] without the empty
												// check, so an empty judul loads an empty page
												// rather than "-".
												if(title[position].equals("Deskripsi")){
													title_content = "Deskripsi";
													isikonten = judul[position];
												} else {
													// Any unlisted key, such as "penyebab" in lower
													// case, falls back to the Penyebab heading with the
													// usual rule that an empty body becomes "-".
													title_content = "Apa yang menjadi penyebabnya ?";
													if(isi[position].equals("")){
														isikonten = "-";
													} else {
														isikonten = isi[position];		
													}
												}
												
											}											
										}											
									}										
								}									
							}								
						}						
					}										
				}					
			}
			
			caption 					= (TextView) gridView.findViewById(R.id.Title);
			caption.setText(title_content);
			
			// HTML template for the content
	        final String text = "<html><head>"
	                + "<style type=\"text/css\">body{text-align:justify;}a{color:#30c4a6; font-weight:bold; text-decoration:none} img{width:315px; height:auto;}</style></head>"
	                + "<body> %s </body></Html>";		        
	       
	        // The template must keep exactly one %s and no other '%', because String.format parses
	        // it. isikonten is passed as an argument, so it may hold '%' freely.
	        myWebView = (WebView) gridView.findViewById(R.id.webView1);
			
	        layout = (RelativeLayout) gridView.findViewById(R.id.bg_dtl);
	        
			// The settings are applied before the page loads. They give smaller text, a
			// single-column layout that reflows wide content to the row width, and automatic image
			// loading. LOAD_CACHE_ELSE_NETWORK serves images referenced by the HTML from the cache
			// when present and from the network otherwise.
			WebSettings webSettings = myWebView.getSettings();
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		    webSettings.setAppCacheEnabled(true);
		    			
			// isikonten is placed into the template through %s. The style justifies the text,
			// colours links and scales images to 315px wide, with height following the aspect
			// ratio. The page is loaded with a base URL so that a '#' in the style or the content
			// does not cut it off as a URL fragment.
			myWebView.loadDataWithBaseURL(null, String.format(text, isikonten), "text/html", "UTF-8", null); 

			
		} else {
		
			// The recycled branch also inflates afresh, so the given convertView is dropped and
			// the setup below repeats the first branch.
			gridView = inflater.inflate(R.layout.item_detail_penyakit, null);
						
			String title_content = "";
			String isikonten = "";
			// This chain must stay in step with the one above. A key added to only one of them
			// would get a different heading depending on whether the list passed in a convertView.
			if(title[position].equals("Fakta")){
				title_content = "Fakta";
				if(isi[position].equals("")){
					isikonten = "-";
				} else {
					isikonten = isi[position];		
				}
			} else {
				if(title[position].equals("Penyebab")){
					title_content = "Apa yang menjadi penyebabnya ?";
					if(isi[position].equals("")){
						isikonten = "-";
					} else {
						isikonten = isi[position];			
					}
				} else {
					if(title[position].equals("LangkahDiagnosis")){
						title_content = "Bagaimana cara mendiagnosisnya ?";
						if(isi[position].equals("")){
							isikonten = "-";
						} else {
							isikonten = isi[position];		
						}	
					} else {
						if(title[position].equals("Pengobatan")){
							title_content = "Bagaimana mengobatinya ?";
							if(isi[position].equals("")){
								isikonten = "-";
							} else {
								isikonten = isi[position];			
							}							
						} else {
							if(title[position].equals("Prognosis")){
								title_content = "Bagaimana kemungkinan sembuhnya ?";
								if(isi[position].equals("")){
									isikonten = "-";
								} else {
									isikonten = isi[position];			
								}							
							} else {
								if(title[position].equals("Tips")){
									title_content = "Tips";
									if(isi[position].equals("")){
										isikonten = "-";
									} else {
										isikonten = isi[position];		
									}							
								} else {
									if(title[position].equals("Hubdokter")){
										title_content = "Kapan saya harus menghubungi dokter ?";
										if(isi[position].equals("")){
											isikonten = "-";
										} else {
											isikonten = isi[position];		
										}							
									} else {
										if(title[position].equals("KetTambahan")){
											title_content = "Info tambahan";
											if(isi[position].equals("")){
												isikonten = "-";
											} else {
												isikonten = isi[position];		
											}							
										} else {
											if(title[position].equals("Epidemiologi")){
												title_content = "Epidemiologi";
												if(isi[position].equals("")){
													isikonten = "-";
												} else {
													isikonten = isi[position];	
												}						
											} else {
												if(title[position].equals("Deskripsi")){
													title_content = "Deskripsi";
													isikonten = judul[position];
												} else {
													title_content = "Apa yang menjadi penyebabnya ?";
													if(isi[position].equals("")){
														isikonten = "-";
													} else {
														isikonten = isi[position];		
													}
												}
												
											}											
										}											
									}										
								}									
							}								
						}						
					}										
				}					
			}
	        
			// caption, myWebView and layout are looked up on the newly inflated row, not on
			// convertView.
			caption 					= (TextView) gridView.findViewById(R.id.Title);

			myWebView 					= (WebView) gridView.findViewById(R.id.webView1);  
			
			layout 						= (RelativeLayout) gridView.findViewById(R.id.bg_dtl);
			
			caption.setText(title_content);			
			
			// HTML template for the content
	        final String text = "<html><head>"
	                + "<style type=\"text/css\">body{text-align:justify;}a{color:#30c4a6; font-weight:bold; text-decoration:none} img{width:315px; height:auto;}</style></head>"
	                + "<body> %s </body></Html>";		        
	        
			// The settings go onto the new WebView before loadDataWithBaseURL, so the first render
			// already uses them.
			WebSettings webSettings = myWebView.getSettings();
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		    webSettings.setAppCacheEnabled(true);
		    
			// For isi "<p>50%</p>" the body arrives intact, because the percent sign sits in the
			// argument rather than in the format string.
			myWebView.loadDataWithBaseURL(null, String.format(text, isikonten), "text/html", "UTF-8", null); 			
		}

		return gridView;
	}
}

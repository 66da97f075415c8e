/*
 * Shows a screen of health tools: a swiping gallery of featured cards with a dot indicator, a grid
 * of seven tool tiles, and a slide-in panel listing the rows of the tampung table from the bundled
 * database. onCreate prepares the database through databasehelper2, builds the dots and the grid
 * items, then calls tools to bind the grid and a QuickAction popup. Tapping a tile records its
 * position in mSelectedRow, and the popup's action listener reads that position later to pick a
 * detail text or to open the Bmi, Water or Sleep activity. DialogMenu must give the shared dialog
 * field its layout before viewTampung runs, because viewTampung looks up its widgets in that
 * dialog and runs itself again after every delete.
 */
package com.dorrodor.apasakitku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dorrodor.adapter.ActionItem;
import com.dorrodor.adapter.BodyMapAdapter;
import com.dorrodor.adapter.QuickAction;
import com.dorrodor.adapter.ToolsFeaturedAdapter;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.tools.Bmi;
import com.dorrodor.tools.Sleep;
import com.dorrodor.tools.Water;

import java.io.IOException;
import java.util.ArrayList;

public class ToolsActivity extends Activity{

		/**
		 * Opened in onCreate before anything else; viewTampung and both delete handlers reach the
		 * database through it.
		 */
		databasehelper2 myDbHelper;
		protected ListView gv;
		protected ListAdapter adapter;
		protected Cursor cursor;
		/**
		 * Shared by DialogMenu, viewTampung and the Info Detail action. Whichever of them assigned
		 * it last is the dialog that viewTampung searches for its widgets and that the backdrop
		 * listeners dismiss.
		 */
		Dialog dialog;
		/**
		 * Holds the tampung row count as text and is set again on each viewTampung pass.
		 */
		String totalgejalatampung = null;
		BodyMapAdapter customGridAdapter;
		GridView gridView;
		/**
		 * Tile data for the grid. Its order fixes the positions that mSelectedRow is compared
		 * against: 0 BMI, 1 Calorie, 2 Water, 3 P3K, 4 Diet, 5 Hamil, 6 Tidur.
		 */
		ArrayList<Item> gridArray = new ArrayList<Item>();
		/**
		 * Action ids given to the three ActionItem entries and compared against actionId in the
		 * popup listener; the values only need to differ from one another.
		 */
		private static final int ID_detail = 1;
		private static final int ID_buka = 2;
		private static final int ID_lapor = 3;
	    /**
	     * Grid position of the last tapped tile. It starts at 0, so it points at the BMI tile
	     * until the first tap.
	     */
	    private int mSelectedRow = 0;
	    final Context context = this;
	    private int mDotsCount = 0;
		/**
		 * One dot per gallery card. Because the array is static, every instance of this activity
		 * shares it, and each run of onCreate replaces it.
		 */
		static TextView[] mDotsText;
		private LinearLayout mDotsLayout;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tools_activity);
		     myDbHelper = new databasehelper2(this);
	        // createDataBase runs before any query. An IOException is turned into an Error, so the
	        // activity stops here instead of going on without the database.
	        try {
	            myDbHelper.createDataBase();
	        } catch (IOException ioe) {
	            throw new Error("Unable to create database");
	        }
		    
		    TextView view1 = (TextView)findViewById(R.id.txtTitle);
	    	TextView view2 = (TextView)findViewById(R.id.txtTag);
	    
	    	
	    	final TextView tlk = (TextView)findViewById(R.id.textView2);
	    	final TextView tlkds = (TextView)findViewById(R.id.textView3);

	    	final ImageView menubtnjk = (ImageView)findViewById(R.id.btnJk);
	    	menubtnjk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The menu icon opens the tampung panel.
					DialogMenu();
				}
			});
	    	
	    	Gallery gallery = (Gallery) findViewById(R.id.tutorial);
	    	final ImageView im_icon = (ImageView) findViewById(R.id.imageView2);
	    
	    	gallery.setAdapter(new ToolsFeaturedAdapter(this));

	    	mDotsLayout = (LinearLayout)findViewById(R.id.image_count);
			// The dot count comes from the adapter, so each gallery card gets exactly one dot. For
			// example, an adapter that reports 3 items yields three grey dots, added left to
			// right.
			mDotsCount = gallery.getAdapter().getCount();
			mDotsText = new TextView[mDotsCount];
			for (int i = 0; i < mDotsCount; i++) {
				mDotsText[i] = new TextView(this);
				mDotsText[i].setText(".");
				mDotsText[i].setTextSize(45);
				mDotsText[i].setTextColor(Color.parseColor("#dddddd"));
				mDotsLayout.addView(mDotsText[i]);
			}
			
	        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	                @Override
	                public void onItemSelected(AdapterView<?> arg0, 
	                        View v, int pos, long id) {
	                	// Every dot is reset to grey first, so only the selected card's dot ends
	                	// up green in the last step.
	                	for (int i = 0; i < mDotsCount; i++) {
							mDotsText[i].setTextColor(Color.parseColor("#dddddd"));
						}
	                	
	                	// The icon, the title and the description each restart their own animation
	                	// on every selection change, which replays the entrance effect for the new
	                	// card.
	                	Animation am = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_right);
	    		    	im_icon.startAnimation(am);
	    		    	Animation am2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.grow_from_top);
	    		    	tlk.startAnimation(am2);

	    		    	Animation am3 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_left);
	    		    	tlkds.startAnimation(am3);
	                	
	                    // Only positions 0 to 2 set text and an icon. For any other position the
	                    // previous card's text stays, while the dot for that position is still
	                    // coloured.
	                    if(pos == 0){
	                    	tlk.setText("Tools Kesehatan");
	                        tlkds.setText("Kami juga memberikan anda berbagai macam tools kesehatan untuk menunjang aktifitas anda, seperti BMI, Kebutuhan Kalori, Kebutuhan Air, Tips tentang P3K, Tips diet yang sehat, kalender kehamilan.");
	                        im_icon.setImageResource(R.drawable.tools);
	                    }else if(pos == 1){
	                    	tlk.setText("Calorie");
	                        tlkds.setText("Hitung kalori aktifitas dan makananmu.");
	                        im_icon.setImageResource(R.drawable.to_2);
	                    }else if(pos == 2){
	                    	tlk.setText("Water");
	                        tlkds.setText("Tahukah anda, peran air dalam hidupmu. Berapa yang anda perlukan ?");
	                        im_icon.setImageResource(R.drawable.to_3);
	                    }
	                    // Indexes the array by the gallery position, which relies on the position
	                    // being below mDotsCount, the adapter's count.
	                    mDotsText[pos].setTextColor(Color.parseColor("#30c4a6"));
	                }
	                @Override
	                public void onNothingSelected(AdapterView<?> arg0) {
	                }
	        });
	        
			// Each tile bitmap is decoded once here and kept in gridArray. With id 0, the tiles
			// decoded from the _off drawables are exactly the ones whose Buka action in tools ends
			// in DialogNoFiture.
			Bitmap bmi = BitmapFactory.decodeResource(this.getResources(), R.drawable.to_1);
			Bitmap calorie = BitmapFactory.decodeResource(this.getResources(), R.drawable.to_2_off);
			Bitmap water = BitmapFactory.decodeResource(this.getResources(), R.drawable.to_3);
			Bitmap kalender = BitmapFactory.decodeResource(this.getResources(), R.drawable.to_4_off);
			Bitmap p3k = BitmapFactory.decodeResource(this.getResources(), R.drawable.to_5_off);
			Bitmap diet = BitmapFactory.decodeResource(this.getResources(), R.drawable.to_6_off);
			Bitmap tidur = BitmapFactory.decodeResource(this.getResources(), R.drawable.to_7);
			       
			// Cleared before filling, so the grid gets exactly these seven items in this order.
			gridArray.clear();
			gridArray.add(new Item(bmi, "BMI"));
			gridArray.add(new Item(calorie, "Calorie"));
			gridArray.add(new Item(water, "Water"));
			gridArray.add(new Item(p3k, "P3K"));
			gridArray.add(new Item(diet, "Diet"));
			// Hamil is added at position 5, after Diet, although its bitmap is decoded fourth. The
			// row tests in tools follow this list order, not the decode order.
			gridArray.add(new Item(kalender, "Hamil"));
			gridArray.add(new Item(tidur, "Tidur"));

			// Passes id 0, which decides one branch of every id test inside tools.
			tools(0);
	
		}
	    /**
	     * Binds the tile grid and one QuickAction popup with Buka, Info Detail and Laporkan
	     * entries, in that order. id is captured by the listeners and combined with mSelectedRow
	     * to choose a text or a target activity. With id 0, as passed from onCreate, Info Detail
	     * shows BMI for row 0, Calorie for 1, Water for 2, P3K for 3, Diet for 4, Kalender
	     * Kehamilan for 5 and Tidur for 6. Buka opens Bmi for row 0, Water for row 2 and Sleep for
	     * row 6, and shows the no-feature dialog for every other row.
	     */
	    public void tools(final int id){
	    	
	    	gridView = (GridView) findViewById(R.id.grid_tools);
			// A new adapter is created on each call, so calling tools again rebinds the grid from
			// gridArray.
			customGridAdapter = new BodyMapAdapter(this, R.layout.item_tools, gridArray);
			gridView.setAdapter(customGridAdapter);

			ActionItem detail = new ActionItem(ID_detail,"Info Detail",getResources().getDrawable(R.drawable.info));
	    	ActionItem buka = new ActionItem(ID_buka,"Buka",getResources().getDrawable(R.drawable.open));
	    	ActionItem lapor = new ActionItem(ID_lapor,"Laporkan",getResources().getDrawable(R.drawable.lapor));
	    	
	    	// The popup is built once per tools call and shown by every tile tap. The tile it
	    	// belongs to is known only through mSelectedRow.
	    	final QuickAction mQuickAction 	= new QuickAction(this);
	    	mQuickAction.addActionItem(buka);
	    	mQuickAction.addActionItem(detail);
	    	mQuickAction.addActionItem(lapor);
	    	
	    	mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	    		@Override
	    		public void onItemClick(QuickAction source, int pos, int actionId) {

	    			/**
	    			 * Buka -> 2
	    			 * Laporkan -> 3 No Fiture
	    			 * Detail -> 1
	    			 */
	    			
	    			if(actionId == ID_detail){
	    				// Each Info Detail click builds a new full-screen translucent dialog and
	    				// stores it in the shared field, which the backdrop listener below
	    				// dismisses.
	    				dialog = new Dialog(ToolsActivity.this, android.R.style.Theme_Translucent);
	    		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		        dialog.setCancelable(true);
	    		        dialog.setContentView(R.layout.dialog_detail_tools);
	    		        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
	    		        
	    		        
	    		        TextView view = (TextView)dialog.findViewById(R.id.textView3);
	    		        TextView tx2 = (TextView)dialog.findViewById(R.id.textView4);
	    		        TextView tx3 = (TextView)dialog.findViewById(R.id.textView5);
	    		        
	    		        Button bt1 = (Button)dialog.findViewById(R.id.button1);
	    		        ImageView im = (ImageView)dialog.findViewById(R.id.imageView1);
	    		        RelativeLayout rl = (RelativeLayout)dialog.findViewById(R.id.bg_gp);
	    		     
	    		       
	    		        
	    		        // Tapping the backdrop layout closes the dialog; setCancelable(true) also
	    		        // lets the back key close it.
	    		        rl.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View v) {
	    						dialog.dismiss();
	    					}
	    				});
	    		        
	    		        // The dialog button repeats the open logic per row, but with its own id
	    		        // tests. With id 0, row 0 opens Bmi, row 2 opens Water and row 6 opens
	    		        // Sleep. Rows 1 and 4 fall to DialogNoFiture because they test for id 1.
	    		        if(mSelectedRow == 0){
	    		        	bt1.setOnClickListener(new View.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(View v) {
	    							if(id == 0 || id == 1){
	    								Intent intent = new Intent(ToolsActivity.this, Bmi.class);
	    							    startActivity(intent);
	    							}else{
	    								DialogNoFiture();
	    							}
	    						}
	    					});
	    				}else if(mSelectedRow == 1){
	    					bt1.setOnClickListener(new View.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(View v) {
	    							if(id == 1){
	    								Intent intent = new Intent(ToolsActivity.this, Water.class);
	    								startActivity(intent);
	    							}else{
	    								DialogNoFiture();
	    							}
	    						}
	    					});
	    				}else if(mSelectedRow == 2){
	    					bt1.setOnClickListener(new View.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(View v) {
	    							if(id == 0){
	    								Intent intent = new Intent(ToolsActivity.this, Water.class);
	    								startActivity(intent);
	    							}else{
	    								DialogNoFiture();
	    							}
	    						}
	    					});
	    				}else if(mSelectedRow == 4){
	    					bt1.setOnClickListener(new View.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(View v) {
	    							if(id == 1){
	    								Intent intent = new Intent(ToolsActivity.this, Sleep.class);
	    								startActivity(intent);
	    							}else{
	    								DialogNoFiture();
	    							}
	    						}
	    					});
	    				}else if(mSelectedRow == 6){
	    					bt1.setOnClickListener(new View.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(View v) {
	    							if(id == 0){
	    								Intent intent = new Intent(ToolsActivity.this, Sleep.class);
	    								startActivity(intent);
	    							}else{
	    								DialogNoFiture();
	    							}
	    						}
	    					});
	    				}
	    				else{
	    					// Rows 3 and 5, and any position outside the tested ones, only get the
	    					// no-feature dialog.
	    					bt1.setOnClickListener(new View.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(View v) {
	    							DialogNoFiture();
	    						}
	    					});
	    				}
	    		        
	    		        // Title, body and image are chosen separately from the button. Row 0 with
	    		        // id 0 or 1 gives the BMI text; any other id gives the Calorie text.
	    		        if(mSelectedRow == 0){
		    		        if(id == 0 || id == 1){
		    		        	tx2.setText("BMI (Body Mass Index)");
		    					tx3.setText("Body Mass Index (BMI) merupakan suatu pengukuran yang menunjukkan hubungan antara berat badan dan tinggi badan. BMI merupakan suatu rumus matematika dimana berat badan seseorang (dalam kg) dibagi dengan tinggi badan (dalam m²). \n\nBMI lebih berhubungan dengan lemak tubuh dibandingkan dengan indikator lainnya untuk tinggi badan dan berat badan. Seseorang dengan BMI 25-29,9 dikatakan mengalami kelebihan berat badan (overweight), sedangkan seseorang dengan BMI 30 atau lebih dikatakan mengalami obesitas. BMI bisa memperkirakan lemak tubuh, tetapi tidak dapat diartikan sebagai persentase yang pasti dari lemak tubuh.");
		    					im.setImageResource(R.drawable.to_1);
		    		        }else{
		    		        	tx2.setText("Calorie");
		    					tx3.setText("Kalori merupakan satuan ukur untuk menyatakan nilai energi. Sama seperti satuan ‘meter’ yang digunakan untuk ukuran panjang benda atau jarak, juga ‘gram’ yang menyatakan berat benda, dsb. Dalam ilmu gizi, kalori berkaitan dengan konsumsi energi yang diperoleh dari makanan dan minuman serta penggunaan energi dalam aktivitas fisik. \n\nSehingga muncul pernyataan 1 buah jeruk mengandung 25 kalori, atau bersepeda selama 30 menit akan membakar kalori sebanyak 220 kalori. Tubuh memerlukan kalori untuk mengahsilkan energi.");
		    					im.setImageResource(R.drawable.to_2_off);
		    		        }
	                    }else if(mSelectedRow == 1){
	                    	// For row 1, id 0 gives Calorie, id 1 gives Water, and any other id
	                    	// gives the pregnancy calendar text.
	                    	if(id == 0){
	                    		tx2.setText("Calorie");
		    					tx3.setText("Kalori merupakan satuan ukur untuk menyatakan nilai energi. Sama seperti satuan ‘meter’ yang digunakan untuk ukuran panjang benda atau jarak, juga ‘gram’ yang menyatakan berat benda, dsb. Dalam ilmu gizi, kalori berkaitan dengan konsumsi energi yang diperoleh dari makanan dan minuman serta penggunaan energi dalam aktivitas fisik. \n\nSehingga muncul pernyataan 1 buah jeruk mengandung 25 kalori, atau bersepeda selama 30 menit akan membakar kalori sebanyak 220 kalori. Tubuh memerlukan kalori untuk mengahsilkan energi.");
		    					im.setImageResource(R.drawable.to_2_off);
	                    	}else if(id == 1){
	                    		tx2.setText("Kebutuhan Water");
		    					tx3.setText("Kandungan air dalam tubuh manusia sekitar 2 / 3 atau sekitar 60% – 70% dari berat tubuh. Tetapi, kandungan air dalam lemak hanya sekitar10%, sehingga untuk yang orang yang mengalami problem kegemukan atau obesitas, persentase kandungan air dalam tubuhnya bisa kurang dari angka 60% tersebut. \n\nFaktanya orang yang mengalami kelebihan berat badan atau obesitas itu memiliki presentasi kandungan air kurang dari 60%, sementara dalam tubuh kita mengandung 2/3 atau sekitar 70% dari berat badan adalah kandungan air. Karena dari itu tubuh kita membutuh kan air yang cukup untuk kita konsumsi.. air sangat berperan penting dalam tubuh kita.");
		    					im.setImageResource(R.drawable.to_3);
	                    	}else{
	                    		tx2.setText("Kalender Kehamilan");
		    					tx3.setText("Kalender Kehamilan digunakan untuk menunda kehamilan, menjarangkan kehamilan atau kesuburan, salah satu alta kontrasepsi yang efektif bisa menunda atau menjarangkan kehamilan adalah dengan menggunakan KB Alamiah Metode Kalender.");
		    					im.setImageResource(R.drawable.to_4_off);
	                    	}
	                    }else if(mSelectedRow == 2){
	                    	// From row 2 to row 4, id 0 shows the tile's own topic and any other
	                    	// id shows the next tile's topic; for example, row 3 with id 1 shows
	                    	// Tips Diet.
	                    	if(id == 0){
	                    		tx2.setText("Kebutuhan Water");
		    					tx3.setText("Kandungan air dalam tubuh manusia sekitar 2 / 3 atau sekitar 60% – 70% dari berat tubuh. Tetapi, kandungan air dalam lemak hanya sekitar10%, sehingga untuk yang orang yang mengalami problem kegemukan atau obesitas, persentase kandungan air dalam tubuhnya bisa kurang dari angka 60% tersebut. \n\nFaktanya orang yang mengalami kelebihan berat badan atau obesitas itu memiliki presentasi kandungan air kurang dari 60%, sementara dalam tubuh kita mengandung 2/3 atau sekitar 70% dari berat badan adalah kandungan air. Karena dari itu tubuh kita membutuh kan air yang cukup untuk kita konsumsi.. air sangat berperan penting dalam tubuh kita.");
		    					im.setImageResource(R.drawable.to_3);
	                    	}else{
	                    		tx2.setText("Tips P3K");
		    					tx3.setText("Hal sepele yang dilakukan pada saat Pertolongan Pertama Pada Kecelakaan atau yang biasa disingkat dengan P3K (dan lebih dikenal dengan singkatannya) seringkali justru menentukan mati hidupnya korban atau pasien. Ada baiknya setiap orang menguasai hal tersebut dan dapat menerapkan nya dengan hal yang tepat pada saat peristiwa tidak mengenakkan itu terjadi di sekeliling kita.");
		    					im.setImageResource(R.drawable.to_5_off);
	                    	}
	                    }else if(mSelectedRow == 3){
	                    	if(id == 0){
	                    		tx2.setText("Tips P3K");
		    					tx3.setText("Hal sepele yang dilakukan pada saat Pertolongan Pertama Pada Kecelakaan atau yang biasa disingkat dengan P3K (dan lebih dikenal dengan singkatannya) seringkali justru menentukan mati hidupnya korban atau pasien. Ada baiknya setiap orang menguasai hal tersebut dan dapat menerapkan nya dengan hal yang tepat pada saat peristiwa tidak mengenakkan itu terjadi di sekeliling kita.");
		    					im.setImageResource(R.drawable.to_5_off);
	                    	}else{
	                    		tx2.setText("Tips Diet");
		    					tx3.setText("Diet adalah jumlah makanan yang dikonsumsi oleh seseorang atau organisme tertentu. Jenis diet sangat dipengaruhi oleh latar belakang asal individu atau keyakinan yang dianut masyarakat tertentu. Walaupun manusia pada dasarnya adalah omnivora, suatu kelompok masyarakat biasanya memiliki preferensi atau pantangan terhadap beberapa jenis makanan.\n\nBerbeda dalam penyebutan di beberapa negara, dalam bahasa Indonesia, kata diet lebih sering ditujukan untuk menyebut suatu upaya menurunkan berat badan atau mengatur asupan nutrisi tertentu.");
		    					im.setImageResource(R.drawable.to_6_off);
	                    	}
	                    }else if(mSelectedRow == 4){
	                    	if(id == 0){
	                    		tx2.setText("Tips Diet");
		    					tx3.setText("Diet adalah jumlah makanan yang dikonsumsi oleh seseorang atau organisme tertentu. Jenis diet sangat dipengaruhi oleh latar belakang asal individu atau keyakinan yang dianut masyarakat tertentu. Walaupun manusia pada dasarnya adalah omnivora, suatu kelompok masyarakat biasanya memiliki preferensi atau pantangan terhadap beberapa jenis makanan.\n\nBerbeda dalam penyebutan di beberapa negara, dalam bahasa Indonesia, kata diet lebih sering ditujukan untuk menyebut suatu upaya menurunkan berat badan atau mengatur asupan nutrisi tertentu.");
		    					im.setImageResource(R.drawable.to_6_off);
	                    	}else{
	                    		tx2.setText("Tidur");
		    					tx3.setText("Tidur merupakan aktivitas rutin yang dilakukan oleh manusia untuk mengistirahatkan tubuh dan pikiran. Banyak sekali manfaat yang dapat kita peroleh dari aktivitas tidur tersebut. Salah satunya yaitu tubuh akan lebih bugar dan segar ketika bangun. Sehingga kita siap menghadapi hari-hari yang berat dan melelahkan yang harus kita jalani hari ini. Sebaliknya, kurang tidur akan berdampak negatif bagi kesehatan Tubuh.");
		    					im.setImageResource(R.drawable.to_7);
	                    	}
	                    }else if(mSelectedRow == 5){
	                    	// Rows 5 and 6 ignore id.
	                    	tx2.setText("Kalender Kehamilan");
		    					tx3.setText("Kalender Kehamilan digunakan untuk menunda kehamilan, menjarangkan kehamilan atau kesuburan, salah satu alta kontrasepsi yang efektif bisa menunda atau menjarangkan kehamilan adalah dengan menggunakan KB Alamiah Metode Kalender.");
		    					im.setImageResource(R.drawable.to_4_off);
	                    }else if(mSelectedRow == 6){
	                    	tx2.setText("Tidur");
		    					tx3.setText("Tidur merupakan aktivitas rutin yang dilakukan oleh manusia untuk mengistirahatkan tubuh dan pikiran. Banyak sekali manfaat yang dapat kita peroleh dari aktivitas tidur tersebut. Salah satunya yaitu tubuh akan lebih bugar dan segar ketika bangun. Sehingga kita siap menghadapi hari-hari yang berat dan melelahkan yang harus kita jalani hari ini. Sebaliknya, kurang tidur akan berdampak negatif bagi kesehatan Tubuh.");
		    					im.setImageResource(R.drawable.to_7);
	                    }
	    		        
	    		        // The dialog is shown only after every text and listener is set. A
	    		        // position outside 0 to 6 leaves the layout's default texts in place.
	    		        dialog.show();
	    				
	                }else if(actionId == ID_buka){
	                
	                	// Buka has branches only for rows 0, 2 and 6; rows 1, 3, 4 and 5 reach the
	                	// final else.
	                	if(mSelectedRow == 0){
	                		if(id == 0 || id == 1){
	    						Intent intent = new Intent(ToolsActivity.this, Bmi.class);
	    						startActivity(intent);
	    					}else{
	    						DialogNoFiture();
	    					}
					  	}else if(mSelectedRow == 2){
					  		if(id == 0 || id == 1){
	    						Intent intent = new Intent(ToolsActivity.this, Water.class);
	    						startActivity(intent);
	    					}else{
	    						DialogNoFiture();
	    					}
					  	}else if(mSelectedRow == 6){
					  		// Row 6 accepts id 0 or 4, so with onCreate's 0 it opens Sleep.
					  		if(id == 0 || id == 4){
	    						Intent intent = new Intent(ToolsActivity.this, Sleep.class);
	    						startActivity(intent);
	    					}else{
	    						DialogNoFiture();
	    					}
					  	}else{
					  		DialogNoFiture();
					  	}
					  	
	                }else if(actionId == ID_lapor){
	                	// Laporkan ends in the no-feature dialog whatever row is selected.
	                	DialogNoFiture();
	                }
	            }
	    	});
	        
	    	// The dismiss callback is empty, so mSelectedRow keeps its value after the popup
	    	// closes.
	    	mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {			
	    		@Override
	    		public void onDismiss() {
	    		
	    		}
	    	});
	    	
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {					
			    	// The popup is shown before mSelectedRow is updated. This order works because
			    	// the action listener reads mSelectedRow only when an entry is clicked, which
			    	// happens after this handler has returned.
			    	mQuickAction.show(v);
			    	mSelectedRow = position;
			    }
			});
	    }
	    
	    /**
	     * Takes a View so it can be named as a layout onClick handler; finish closes this
	     * activity.
	     */
	    public void backToBody(View b){
	    	finish();
	    }
	    
	    public void DialogMenu(){
	    	// The panel is built in a fixed order: the field dialog gets its layout first, then
	    	// viewTampung fills it, and only then is it shown. The link button, the backdrop and
	    	// the back key all dismiss it.
	    	dialog = new Dialog(ToolsActivity.this, android.R.style.Theme_Translucent);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setCancelable(true);
	        dialog.setContentView(R.layout.dialog_tampung);
	        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideLeft;
	        
	        // Must follow setContentView, because viewTampung finds its widgets through the dialog
	        // field, and before a layout is set those lookups find nothing.
	        viewTampung();
	        
	        Button linkKembali = (Button)dialog.findViewById(R.id.link_profil);
	        linkKembali.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        
	        RelativeLayout rv = (RelativeLayout)dialog.findViewById(R.id.bg_gp);
	        rv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        
	        dialog.show();
	    }
	    
	    public void viewTampung(){
	        // Queries tampung again and rebuilds the panel: closes the old cursor, binds a new
	        // SimpleCursorAdapter, updates the count badge, then switches between the empty state
	        // and the list with its clear button. Each delete path calls it again, so the list and
	        // the badge show the table as it stands after each change.
	        final SQLiteDatabase db = myDbHelper.getReadableDatabase();
		      // The previous cursor is closed before it is replaced, so each refresh leaves at
		      // most one open cursor in this field.
		      if(cursor != null){
		    	  cursor.close();
		      }
		      try {
		    	 	// SimpleCursorAdapter needs a column named _id in the result, which SELECT *
		    	 	// supplies here alongside nama.
		    	 	cursor = db.rawQuery("SELECT * FROM tampung", null);
		            cursor.moveToFirst();

		            // Maps nama and _id onto the two TextViews of each list row.
		            adapter = new SimpleCursorAdapter(this,
		                R.layout.item_tampung_all,
		                cursor,
		                new String[] {"nama","_id"},
		                new int[] {R.id.namaTampung, R.id.id_tampung});
		            
		            int count = cursor.getCount();
		            
		            // The badge is looked up in the activity's own layout, not in the dialog, so
		            // the count also shows on the main screen.
		            TextView total = (TextView)findViewById(R.id.txtTotalBadge);
		            total.setText(String.valueOf(count));
		            
		            totalgejalatampung = String.valueOf(count);
		            
		            Button cekpenyakit = (Button)dialog.findViewById(R.id.button1);
		            RelativeLayout rlv = (RelativeLayout)dialog.findViewById(R.id.empty);
		            
		            TextView view1 = (TextView)dialog.findViewById(R.id.textView14);
		            TextView view2 = (TextView)dialog.findViewById(R.id.textView2);
		            
		            final Button clean = (Button)dialog.findViewById(R.id.button2);
		            // With no rows, the empty-state layout is shown, the clear button is hidden,
		            // and the check button only explains that the symptom list is empty.
		            if(count == 0){
		            	rlv.setVisibility(View.VISIBLE);
		            	clean.setVisibility(View.GONE);
		            	
		            	cekpenyakit.setOnClickListener(new View.OnClickListener() {
		            		
		            		@Override
		            		public void onClick(View v) {
		            			// A local dialog that shadows the field, so dismissing it leaves
		            			// the panel open.
		            			final Dialog dialog = new Dialog(ToolsActivity.this, android.R.style.Theme_Translucent);
		            			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            			dialog.setCancelable(true);
		            			dialog.setContentView(R.layout.dialogstop);
		            			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
		            			
		            			Button lat = (Button)dialog.findViewById(R.id.bt_related);
		            			TextView tit = (TextView)dialog.findViewById(R.id.text_quest);
		            			TextView view = (TextView)dialog.findViewById(R.id.please);
		            			
		            			tit.setText("Anda tidak dapat melakukan aksi ini dikarenakan daftar gejala anda masih kosong.");
		            			
		            			lat.setOnClickListener(new View.OnClickListener() {
		            				
		            				@Override
		            				public void onClick(View v) {
		            					dialog.dismiss();
		            				}
		            			});
		            			
		            			dialog.show();
		            		}
		            	});
		            	
		            }else{
		            	// With rows present, the empty-state layout is hidden, the check button
		            	// opens DaftarPenyakit, and the clear button asks for confirmation before
		            	// deleting.
		            	rlv.setVisibility(View.GONE);
		            	clean.setVisibility(View.VISIBLE);
		            	
		            	cekpenyakit.setOnClickListener(new View.OnClickListener() {
		            		
		            		@Override
		            		public void onClick(View v) {
		            			Intent intent = new Intent(ToolsActivity.this, DaftarPenyakit.class);
		            			startActivity(intent);
		            		}
		            	});
		            	
		            	clean.setOnClickListener(new View.OnClickListener() {
		            		
		            		@Override
		            		public void onClick(View v) {
		            			final Dialog dialog = new Dialog(ToolsActivity.this, android.R.style.Theme_Translucent);
		            			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            			dialog.setCancelable(true);
		            			dialog.setContentView(R.layout.dialogdelete);
		            			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
		            			
		            			Button lat = (Button)dialog.findViewById(R.id.bt_related);
		            			Button ok = (Button)dialog.findViewById(R.id.bt_ok);
		            			TextView tit = (TextView)dialog.findViewById(R.id.text_quest);
		            			TextView view = (TextView)dialog.findViewById(R.id.please);
		            			
		            			tit.setText("Apakah anda yakin akan menghapus semua kumpulan gejala ini?");
		            			
		            			lat.setOnClickListener(new View.OnClickListener() {
		            				
		            				@Override
		            				public void onClick(View v) {
		            					dialog.dismiss();
		            				}
		            			});
		            			
		            			ok.setOnClickListener(new View.OnClickListener() {
		            				
		            				@Override
		            				public void onClick(View v) {
		            					// Deletes every row, then viewTampung refreshes the panel
		            					// held in the field dialog, which switches it to the empty
		            					// state. The local confirmation dialog is dismissed last.
		            					SQLiteDatabase db = myDbHelper.getReadableDatabase();
		            					String sql = "DELETE FROM tampung";
		            					db.execSQL(sql);
		            					viewTampung();
		            					dialog.dismiss();
		            				}
		            			});
		            			
		            			dialog.show();
		            		}
		            	});
		            	
		            }
		            
		            // The adapter is set on every pass, replacing the one bound to the cursor that
		            // was just closed.
		            gv = (ListView)dialog.findViewById(R.id.list_tampung);  
		            gv.setAdapter(adapter);
		            
		            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		            	@Override  
		            	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
		            		// tapping a symptom removes it from the list
		            		Cursor cs = (Cursor) gv.getItemAtPosition(position);
		            		
		            		String sql = "delete from tampung where _id = "+cs.getString(cs.getColumnIndexOrThrow("_id"));
		            		// Deletes the rows matching that _id and refreshes. For example, when
		            		// the _id values are distinct, tapping one of three rows leaves a
		            		// count of 2.
		            		db.execSQL(sql);
		            		viewTampung();
		            	}  
		            });
		      }
		      catch (SQLException sqle){
		          // Rethrown unchanged, so a failed query reaches the caller as the same
		          // SQLException.
		          throw sqle;
		      }
		}
	    
	    public void DialogNoFiture(){
	    	// Shows the full-screen notice used wherever a tool or action has no target. Besides
	    	// the back key, only its later button dismisses it.
	    	final Dialog dialog = new Dialog(ToolsActivity.this, android.R.style.Theme_Translucent);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setCancelable(true);
	        dialog.setContentView(R.layout.dialogoops);
	        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
			
	        Button lat = (Button)dialog.findViewById(R.id.later);
	        
	    	TextView view1 = (TextView)dialog.findViewById(R.id.text_quest);
	        TextView view2 = (TextView)dialog.findViewById(R.id.please);
			
			 lat.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        
	        dialog.show();
	    	
	    }
	    
	    @Override
		protected void onStart() {
			super.onStart();
			
		}
		@Override
		protected void onRestart() {
			super.onRestart();
			
		}
		@Override
		protected void onStop() {
			super.onStop();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the cursor left open by the last viewTampung pass; the field is still null
			// if the panel was never opened.
			if(cursor != null){
				cursor.close();
			}
			
		}
		@Override
		protected void onPause() {
			super.onPause();
			
		}
		@Override
		protected void onResume() {
			super.onResume();
		}

		
}

/*
 * Shows water intake records from a database cursor, one row per cursor row, each with column 2
 * followed by " mL" and an icon picked from that same value. Tapping a row opens a confirmation
 * dialog; confirming deletes the record from the water table by its column-0 id and calls
 * Water.wt.load_target afterwards. The adapter keeps the cursor it is given and moves it on every
 * getView, so the cursor must stay open and unchanged while the list is shown.
 */
package com.dorrodor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;
import com.dorrodor.tools.Water;

public class WaterAdapter extends BaseAdapter {
		private static final String TAG = "CursorAdapter";
		private RelativeLayout layout;
		private Context context;
		private Cursor cursor;
		private LayoutInflater inflater;

		public WaterAdapter(Context context, Cursor cursor) {
			this.context = context;
			this.cursor = cursor;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			Log.d(TAG, "Count :" + cursor.getCount());
			// The row count is always the cursor's current count.
			return cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			Log.d(TAG, "Item :" + position);
			// Returns the position itself, boxed, rather than any cursor data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			Log.d(TAG, "ItemId :" + position);
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Positions run from 0 to getCount() - 1, so this move lands on a real row.
			cursor.moveToPosition(position);
			// id of this row, read now because the shared cursor moves on to other rows
			final String rowId = cursor.getString(0);
			RelativeLayout view;
			// A new row is inflated on every call, and the layout field only ever holds the most
			// recently built one.
			layout = (RelativeLayout) inflater.inflate(R.layout.item_tools, null);
			view = (RelativeLayout) layout.findViewById(R.id.rl);
			TextView textAddr = (TextView) layout.findViewById(R.id.textView1);
			// Column 2 is shown as stored plus a unit suffix, e.g. "250" becomes "250 mL".
			textAddr.setText(cursor.getString(2)+" mL");
			ImageView image=(ImageView)layout.findViewById(R.id.imageView1);
			// Matching is on exact strings, so "250" picks ic_ml_4, while any value outside the
			// eight listed, such as "350" or "250.0", keeps whatever image the layout sets by
			// default.
			if(cursor.getString(2).equals("300")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_1));
			}else if(cursor.getString(2).equals("200")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_2));
			}else if(cursor.getString(2).equals("700")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_3));
			}else if(cursor.getString(2).equals("250")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_4));
			}else if(cursor.getString(2).equals("400")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_5));
			}else if(cursor.getString(2).equals("600")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_6));
			}else if(cursor.getString(2).equals("800")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_7));
			}else if(cursor.getString(2).equals("500")){
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ml_8));
			}
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final Dialog dialogx = new Dialog(context,
							android.R.style.Theme_Translucent);
					// Android requires window features to be requested before setContentView, so
					// this order must stay.
					dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogx.setCancelable(true);
					dialogx.setContentView(R.layout.dialogdelete);

					dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Center;
					// The bt_related button only closes the dialog, so it acts as the cancel
					// choice.
					Button lat = (Button) dialogx.findViewById(R.id.bt_related);
					Button ok = (Button) dialogx.findViewById(R.id.bt_ok);
					TextView tit = (TextView) dialogx.findViewById(R.id.text_quest);
					TextView view = (TextView) dialogx.findViewById(R.id.please);
					tit.setText("Apakah anda yakin akan menghapus data ini?");
					lat.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogx.dismiss();
						}
					});
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SQLiteDatabase db = Water.wt.myDbHelper
									.getReadableDatabase();
							// Uses the rowId captured when the row was built, so the delete
							// targets the tapped record even though the cursor has moved since.
							String sql = "DELETE FROM water WHERE _id="
									+ rowId;
							db.execSQL(sql);
							// Runs after execSQL so anything load_target recomputes already
							// excludes the deleted record.
							Water.wt.load_target();
							dialogx.dismiss();
						}
					});
					dialogx.show();
				}
			});
			return layout;
		}
	}

/*
 * Shows sleep records from a database cursor, one row per cursor row, each with columns 2 to 4
 * joined by spaces and column 6 below. Tapping a row opens a confirmation dialog; confirming
 * deletes that record from the sleep table by its column-0 id and calls Sleep.sl.viewSleep to
 * rebuild the list. The adapter keeps the cursor it is given and moves it on every getView, so the
 * cursor must stay open and unchanged while the list is on screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;
import com.dorrodor.tools.Sleep;

public class TidurAdapter extends BaseAdapter {
	private static final String TAG = "CursorAdapter";
	private RelativeLayout layout;
	private Context context;
	private Cursor cursor;
	private LayoutInflater inflater;

	public TidurAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		Log.d(TAG, "Count :" + cursor.getCount());
		// The row count is always the cursor's current count; no rows are filtered out.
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
		// Positions passed in run from 0 to getCount() - 1, so this move lands on a real row.
		cursor.moveToPosition(position);
		// id of this row, read now because the shared cursor moves on to other rows
		final String rowId = cursor.getString(0);
		RelativeLayout view;
		// A new row is inflated on every call, and the layout field only ever holds the most
		// recently built one.
		layout = (RelativeLayout) inflater.inflate(R.layout.item_sleep, null);
		view = (RelativeLayout) layout.findViewById(R.id.rl);
		RelativeLayout lay = (RelativeLayout) layout.findViewById(R.id.relativeLayout12);
		TextView textAddr = (TextView) layout.findViewById(R.id.textView1);
		TextView textAddr2 = (TextView) layout.findViewById(R.id.textView2);
		// Columns 2, 3 and 4 are joined with single spaces, e.g. "A", "B" and "C" give "A B C".
		textAddr.setText(cursor.getString(2) + " " + cursor.getString(3) + " "
				+ cursor.getString(4));
		textAddr2.setText(cursor.getString(6));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogx = new Dialog(context,
						android.R.style.Theme_Translucent);
				// Android requires window features to be requested before setContentView, so this
				// order must stay.
				dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogx.setCancelable(true);
				dialogx.setContentView(R.layout.dialogdelete);

				dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Center;
				// The bt_related button only closes the dialog, so it acts as the cancel choice.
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
						SQLiteDatabase db = Sleep.sl.myDbHelper
								.getReadableDatabase();
						// Uses the rowId captured when the row was built, so the delete targets
						// the tapped record even though the cursor has moved since.
						String sql = "DELETE FROM sleep WHERE _id="
								+ rowId;
						db.execSQL(sql);
						// Refreshing after execSQL lets the rebuilt list leave out the deleted
						// record.
						Sleep.sl.viewSleep();
						dialogx.dismiss();
					}
				});
				dialogx.show();
			}
		});
		return layout;
	}
	
}

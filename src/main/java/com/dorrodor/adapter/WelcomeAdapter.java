/*
 * Feeds the welcome tutorial pages. The constructor loads the body_welcome string array once, and
 * its length is the page count. getView fills a reused or inflated page with a step heading and
 * the text at that position.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

/**
 * The pages of the welcome tutorial: one page for each text of the body_welcome array.
 */
public class WelcomeAdapter extends BaseAdapter {

	private final String[] halaman;
	private Context context;

	public WelcomeAdapter(Context context) {
		this.context = context;
		// Read only here, so the adapter keeps this array for its whole life and does not reload
		// resources later.
		this.halaman = context.getResources().getStringArray(R.array.body_welcome);
	}

	@Override
	public int getCount() {
		return halaman.length;
	}

	@Override
	public Object getItem(int position) {
		return halaman[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View page = convertView;
		if (page == null) {
			page = LayoutInflater.from(context).inflate(R.layout.item_welcome, parent, false);
		}
		TextView langkah = (TextView) page.findViewById(R.id.textView1);
		TextView isi = (TextView) page.findViewById(R.id.textView2);
		// Steps are numbered from 1: position 0 shows the body_langkah text followed by " 1".
		langkah.setText(context.getString(R.string.body_langkah) + " " + (position + 1));
		isi.setText(halaman[position]);
		return page;
	}
}

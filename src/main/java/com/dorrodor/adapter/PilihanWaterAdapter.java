package com.dorrodor.adapter;

import java.util.ArrayList;

import android.content.Context;

import com.dorrodor.apasakitku.Item;

/**
 * The grid of drink sizes in Water's add dialog: each cell shows the glass picture and its size.
 */
public class PilihanWaterAdapter extends BodyMapAdapter {

	public PilihanWaterAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
	}
}

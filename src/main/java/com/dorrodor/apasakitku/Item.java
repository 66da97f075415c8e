package com.dorrodor.apasakitku;

import android.graphics.Bitmap;

/**
 * An entry of the tool screens' grids: its picture and its title.
 */
public class Item {
	Bitmap image;
	String title;

	public Item(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}

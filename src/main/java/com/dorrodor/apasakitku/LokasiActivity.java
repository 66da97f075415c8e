package com.dorrodor.apasakitku;

import android.app.Activity;
import android.os.Bundle;

/**
 * The MAP tab. Google Maps is not served, so the tab shows a plain placeholder for the map.
 */
public class LokasiActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lokasi);
	}
}

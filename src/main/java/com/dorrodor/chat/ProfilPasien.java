package com.dorrodor.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

/**
 * Profil pasien yang sedang login: aplikasi hanya menyimpan namanya (extra "nama").
 */
public class ProfilPasien extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profil_pasien);
		TextView t_nama = (TextView) findViewById(R.id.t_nama_pasien);
		t_nama.setText(getIntent().getStringExtra("nama"));
	}
}

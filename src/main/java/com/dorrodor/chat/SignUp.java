/*
 * Registers a new patient through the chat service. onResume binds ApaSakitKuChat, onPause unbinds
 * it, and the connection stores the service's IAppManager, while the button runs daftar. daftar
 * checks the three fields, then calls signUpUser on a background thread and posts the reply to
 * t_hasil through the handler. The network call can't run on the main thread, and the view can
 * only be changed there.
 */
package com.dorrodor.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrodor.apasakitku.R;
import com.dorrodor.chat.interfaces.IAppManager;
import com.dorrodor.chat.services.ApaSakitKuChat;

/**
 * Pendaftaran pasien baru (nama, e-mail, telepon) lewat layanan chat; jawabannya ditampilkan di t_hasil.
 */
public class SignUp extends Activity {

	EditText tx_nama, tx_email, tx_telp;
	TextView t_hasil;
	/**
	 * Created on the main thread, so the runnables posted to it run there.
	 */
	Handler handler = new Handler();
	/**
	 * Set only while bound; it is null before onServiceConnected and after the service goes away,
	 * which daftar checks.
	 */
	private IAppManager imService;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((ApaSakitKuChat.IMBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(SignUp.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);
		tx_nama = (EditText) findViewById(R.id.tx_nama);
		tx_email = (EditText) findViewById(R.id.tx_email);
		tx_telp = (EditText) findViewById(R.id.tx_telp);
		t_hasil = (TextView) findViewById(R.id.t_hasil);
		Button bt_daftar = (Button) findViewById(R.id.bt_daftar);
		bt_daftar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				daftar();
			}
		});
	}

	public void daftar() {
		// Fields are checked in the order name, e-mail, phone; only the first empty one gets focus
		// and an error, and nothing is sent.
		for (EditText tx : new EditText[] { tx_nama, tx_email, tx_telp }) {
			if (tx.length() == 0) {
				tx.requestFocus();
				tx.setError("Harus diisi");
				return;
			}
		}
		if (imService == null) {
			Toast.makeText(getApplicationContext(), R.string.not_connected_to_service, Toast.LENGTH_LONG).show();
			return;
		}
		// The texts are read here on the main thread, before the worker starts; the thread only
		// uses these final copies.
		final String nama = tx_nama.getText().toString();
		final String email = tx_email.getText().toString();
		final String telp = tx_telp.getText().toString();
		t_hasil.setText("Mendaftar...");
		new Thread() {
			public void run() {
				final String hasil = imService.signUpUser(nama, email, telp);
				handler.post(new Runnable() {
					public void run() {
						// "1" terdaftar, "0" nama/e-mail sudah dipakai, null server tidak menjawab
						if (hasil == null) {
							t_hasil.setText(R.string.sign_up_failed);
						} else if (hasil.equals("1")) {
							t_hasil.setText(R.string.sign_up_created);
						} else {
							t_hasil.setText(R.string.sign_up_taken);
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding in onResume and unbinding in onPause pairs each bind with one unbind;
		// BIND_AUTO_CREATE starts the service if it isn't running.
		bindService(new Intent(this, ApaSakitKuChat.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		unbindService(mConnection);
		super.onPause();
	}
}

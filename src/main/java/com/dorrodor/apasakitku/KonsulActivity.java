/*
 * Login screen for the online consultation chat. It signs a user in through the chat service held
 * by MainActivity.ma and, on success, opens FriendList and closes itself. onCreate first tries an
 * automatic sign-in with credentials saved in the "konsultasi_online" preferences, then loadfirst
 * wires the buttons for manual sign-in or registration. Both paths go through check_login, which
 * runs the blocking authentication on a worker thread and posts the outcome back to the UI thread,
 * where the credentials are saved for the next launch.
 */
package com.dorrodor.apasakitku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.chat.FriendList;
import com.dorrodor.chat.SignUp;
import com.dorrodor.chat.interfaces.IAppManager;
import com.dorrodor.chat.services.ApaSakitKuChat;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

public class KonsulActivity extends Activity{
	EditText usernameText, passwordText;
	Button loginButton,registerButton;
	Thread loginThread;
	RelativeLayout rl_progress;
	ImageView im_login_screen,logo;
	
	String[] id, title,id2,title2,status,tgl_selesai,gambar,ada;
	String[] content,content2;
	 protected Cursor cursor;
	TextView t1,t_5;
	TextView statusx, statusy;
	WebView webView;
	/**
	 * Set to the current instance in onCreate so other classes can reach this screen statically.
	 */
	public static KonsulActivity ka;
	protected ListAdapter adapter;
	protected ListView gv;
	String data = null;
	JSONParser koneksijson = new JSONParser();
	String uid = null;
	ListView l_detail_artikel;
	public String tta = null;
	public String sta = null;
	databasehelper2 myDbHelper;
	public ImageButton menubtnjk;
	public RelativeLayout ra,ra2,rl2,ra3;
	Dialog dialog,dialog2;
	public Dialog dialogx,dialogy;
	public IAppManager imService = null;
	public TextView t_b;
	String totalgejalatampung = null;
	/**
	 * Keeps imService pointing at the bound chat service while the binding is live, and clears it
	 * when the service disconnects.
	 */
	private ServiceConnection mConnection =  new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((ApaSakitKuChat.IMBinder)service).getService();
			imService.isUserAuthenticated();
			
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			
		}
	};
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Window features must be requested before setContentView; requesting one afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
		ka = this;
		loginButton = (Button) this.findViewById(R.id.login);
        registerButton = (Button) this.findViewById(R.id.register);
        usernameText = (EditText) this.findViewById(R.id.userName);
        passwordText = (EditText) this.findViewById(R.id.password);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        im_login_screen = (ImageView) findViewById(R.id.im_login_screen);
        logo = (ImageView) findViewById(R.id.logo);
        Picasso.with(this).load(R.drawable.konsultasi_screen).fit().into(im_login_screen);
        Picasso.with(this).load(R.drawable.ask).into(logo);
        SharedPreferences prefsx = getSharedPreferences("konsultasi_online",
				0);
		// The empty default means nothing was saved, so the check below skips the automatic
		// sign-in on a first launch.
		String username = prefsx.getString("username", "");
		String password = prefsx.getString("password", "");
		if(!username.equals("")){
			// Auto sign-in needs MainActivity's service; without it only a toast is shown, and the
			// form wired by loadfirst stays usable.
			if(MainActivity.ma.imService == null){
				Toast.makeText(getApplicationContext(), R.string.not_connected_to_service, Toast.LENGTH_LONG).show();
			}else{
				check_login(username, password);
			}
		}
        loadfirst();
	}
	@Override
	protected void onStart(){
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
	    
	  }

	  @Override
	  protected void onPause() {
	    super.onPause();
	  }

	  @Override
	  protected void onResume() {
	    super.onResume();
	  }
	  /**
	   * True only when an active network exists and reports itself connected; a null NetworkInfo
	   * (no network at all) counts as offline.
	   */
	  private boolean isConnectingToNetwork() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isConnected()){
				return true;
			}else{
				return false;
			}
		}
	 
	public void loadfirst(){
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(KonsulActivity.this,SignUp.class);
				startActivity(i);
			}
		});
		    // The checks run in order: network first, then the service, then both fields
		    // non-empty. Only when all of them pass is check_login called with the typed text.
		    loginButton.setOnClickListener(new View.OnClickListener()
		    {
		      public void onClick(View v)
		      {
		        if(isConnectingToNetwork()){
		        	if(MainActivity.ma.imService == null)
		            { Toast.makeText(getApplicationContext(), R.string.not_connected_to_service, Toast.LENGTH_LONG).show();
		            }else if (usernameText.length()>0 && passwordText.length()>0){
		              check_login(usernameText.getText().toString(), passwordText.getText().toString());
		            }else{
		              Toast.makeText(getApplicationContext(), R.string.fill_both_username_and_password, Toast.LENGTH_LONG).show();
		            }
		        }else{
		        	Toast.makeText(getApplicationContext(), R.string.not_connected_to_network, Toast.LENGTH_LONG).show();
		        }
		      }
		    });
	}
	
	public void check_login(final String username, final String password){
		// The overlay stays visible until one of the posted runnables hides it, which covers both
		// the success and the failure outcome.
		rl_progress.setVisibility(View.VISIBLE);
		loginThread = new Thread(){	
		    // This field is created while the Thread object is constructed, on the thread that
		    // calls check_login (the UI thread from onCreate or the click listener). Posted
		    // runnables therefore run on that thread and may touch views.
		    private Handler handler = new Handler();
		      
		    public void run(){
		        String result = null;
				try {
					// An UnsupportedEncodingException is only logged, leaving result null so it is
					// handled as a failed sign-in below.
					result = MainActivity.ma.imService.authenticateUser(username, password);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        
		        if (result==null || result.equals("0")){ //invalid username/password or no connection
		        	handler.post(new Runnable(){
		        		public void run(){
		        			rl_progress.setVisibility(View.GONE);
		        			Toast.makeText(getApplicationContext(), R.string.make_sure_username_and_password_correct, Toast.LENGTH_LONG).show();
		        		}
		        	});
		        	
		        }else{
		        	handler.post(new Runnable(){
		        		public void run(){
		        			
		        			// Saving the pair here is what lets onCreate sign in automatically on
		        			// the next launch.
		        			SharedPreferences login = getSharedPreferences("konsultasi_online",
									0);
							SharedPreferences.Editor uEditor = login.edit();
							uEditor.putString("username", username);
							uEditor.putString("password", password);
							uEditor.commit();
		        			rl_progress.setVisibility(View.GONE);
		        			Intent i = new Intent(KonsulActivity.this,FriendList.class);
		        			startActivity(i);
		        			// Finishing removes the login screen from the back stack, so pressing
		        			// Back in FriendList does not return here.
		        			finish();
		        		}
		        	});
		        }
				
		      }
		    };
		    loginThread.start();
	}
}

/*
 * Shows a chat conversation with one friend: it lists stored messages as chat bubbles, sends new
 * messages through a bound chat service and updates read-status icons from broadcasts. onCreate
 * takes the friend and an optional pending incoming message from saved state or the launching
 * intent, replays the locally stored conversation into the container, and starts a background
 * read-receipt request. Between onResume and onPause the activity is bound to ApaSakitKuChat and
 * registered for "Take_Message" broadcasts. Each bubble's view tag holds its message id.
 * sendMessage and MessageReceiver both rely on those tags to find the bubble whose status icon
 * must change.
 */
package com.dorrodor.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrodor.adapter.JSONParser;
import com.dorrodor.apasakitku.R;
import com.dorrodor.chat.interfaces.IAppManager;
import com.dorrodor.chat.services.ApaSakitKuChat;
import com.dorrodor.chat.tools.FriendController;
import com.dorrodor.chat.tools.LocalStorageHandler;
import com.dorrodor.chat.types.FriendInfo;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messaging extends Activity {
	
	public String username = null;
	/**
	 * The conversation partner; its userName sets the title, chooses which stored rows are
	 * replayed, and decides whether an incoming broadcast belongs on this screen.
	 */
	private FriendInfo friend = new FriendInfo();
	
	/**
	 * Posts form parameters to the server for readmessage and returns the reply as a JSON array.
	 */
	JSONParser koneksijson =new JSONParser();
	
private RelativeLayout sendMessageButton;
	
	private EditText messageText;
	LinearLayout container;
	ScrollView scrollview;
	CharSequence message;
	SimpleDateFormat df;
	SimpleDateFormat df2;
	Calendar cal;
	
	private IAppManager imService;
	private AlertDialog theDialog;

	/**
	 * Result code written by readmessage and read back by asyncreadmessage: "1" or "2" after a
	 * non-empty reply, "0" after an empty or null one.
	 */
	public String hasil_query="";
	public String hasil_query2="";
	public String iddokter="";
	public String idpasien="";
	
	private LocalStorageHandler localstoragehandler;
	private Cursor dbCursor;
	/**
	 * Id of the first stored row replayed in onCreate; it is set only while it is still empty, so
	 * later rows never overwrite it.
	 */
	String id_message_first = "";
	
	private MessageReceiver messageReceiver = new MessageReceiver();

	private static final int MESSAGE_CANNOT_BE_SENT = 0;
	private ProgressDialog pDialog;

	/**
	 * Created on the main thread with the activity, so runnables posted from the send worker
	 * thread run on the UI thread.
	 */
	Handler handler = new Handler();
	
	ImageView mSendButton;
	/**
	 * msg, senddate and readstatus describe an incoming message handed to this screen, usually
	 * from a notification; msg stays null when there is none.
	 */
	String readstatus=null;
	String msg=null;
	String senddate=null;
	
	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Resize mode shrinks the layout when the keyboard opens, so the input field and the
		// newest bubbles stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.messaging_screen);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		container = (LinearLayout)findViewById(R.id.container);
		messageText = (EditText)findViewById(R.id.message);

		// Saved state uses the lowercase keys written by onSaveInstanceState ("ip", "message",
		// "sentdate"), while the intent uses "IP", "text" and "sendt".
		if(savedInstanceState != null) {
			friend.userName = savedInstanceState.getString("username");
			friend.ip = savedInstanceState.getString("ip");
			friend.port = savedInstanceState.getString("port");
			
			msg=savedInstanceState.getString("message");
			senddate=savedInstanceState.getString("sentdate");
			readstatus=savedInstanceState.getString("readstatus");
			
		} else {
			// The launching intent must carry extras; a null bundle would fail on the next line.
			Bundle extras = getIntent().getExtras();
			friend.userName = extras.getString("username");
			friend.ip = extras.getString("IP");
			friend.port = extras.getString("port");

			msg=extras.getString("text");
			senddate=extras.getString("sendt");
			readstatus=extras.getString("readstatus");
		}
		
		sendMessageButton = (RelativeLayout)findViewById(R.id.sendMessageButton);
		
		mSendButton = (ImageView)findViewById(R.id.imageView1);
		Picasso.with(this).load(R.drawable.send).into(mSendButton);
		scrollview = ((ScrollView)findViewById(R.id.scrollView1));
		// Posting the scroll defers it until after layout, when the ScrollView knows its full
		// content height.
		scrollview.post(new Runnable() {
	        @Override
	        public void run() {
	        	scrollview.fullScroll(View.FOCUS_DOWN);
	        }
	    });

		setTitle(friend.userName);

		//cek semua message pending untuk yang pertama kali
		SharedPreferences prefsx = getSharedPreferences("konsultasi_online", MODE_PRIVATE);
		String usernamey = prefsx.getString("username", "");
		String passwordy = prefsx.getString("password", "");
		// Credentials come from the "konsultasi_online" preferences; if nothing is saved, both
		// values are empty strings.
		new asyncreadmessage().execute(usernamey, passwordy, friend.userName);

		localstoragehandler = new LocalStorageHandler(this);

		// Columns used below: 0 message id, 2 sender, 3 text, 4 display send date, 7 read status.
		dbCursor = localstoragehandler.get(friend.userName,usernamey);

		if (dbCursor.getCount() > 0) { 
			Integer noOfScorer=0; 
			dbCursor.moveToFirst(); 

			// The loop stops at the end of the cursor or after getCount rows, whichever comes
			// first.
			while ( !dbCursor.isAfterLast() && noOfScorer < dbCursor.getCount() ) {
				noOfScorer ++;

				if(id_message_first.equals("")){
					id_message_first=dbCursor.getString(0);
				}

				// Each replayed bubble is tagged with its stored id so status broadcasts can find
				// it. A failing row is swallowed, so replay continues with the next row.
				try{
					appendToMessageHistory(dbCursor.getString(2),dbCursor.getString(3),dbCursor.getString(4),dbCursor.getString(7));
					container.getChildAt(container.getChildCount() - 1).setTag(dbCursor.getString(0));
				}catch (Exception e) {
				}

				dbCursor.moveToNext(); 
			} 
		}
		dbCursor.close();

		if(msg != null){
			appendToMessageHistory(friend.userName,msg,senddate,readstatus);
			//Removes any notification associated with the friend
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The notification id is the hashCode of the friend name joined to the text, so this
			// clears only the notification for exactly this sender and message.
			notificationManager.cancel((friend.userName+msg).hashCode());
		}

		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {
				sendMessage();
			}
		});

		// Pressing the keyboard's send action does the same as tapping the send button. Other
		// actions return false and fall through to default handling.
		messageText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEND:
					sendMessage();
					handled = true;
					break;
				}
				return handled;
			}
		});
	}

	/**
	 * imService is only non-null between connect and disconnect. sendMessage shows a toast instead
	 * of sending while it is null.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder iservice) {
			// The cast assumes the binder comes from ApaSakitKuChat, which is what onResume binds
			// to.
			imService = ((ApaSakitKuChat.IMBinder) iservice).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(Messaging.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	public void sendMessage(){
		
		message = messageText.getText();
		// Empty input sends nothing; it focuses the field and shows an inline error.
		if (message.length() > 0){

			cal = Calendar.getInstance();
			// Two formats of the same instant: a readable one with day and full month names for
			// the bubble, and a sortable yyyy-MM-dd HH:mm:ss one passed to storage and the
			// service.
			df=new SimpleDateFormat("E, dd MMMM yyyy HH:mm");
			df2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final String senddate=df.format(cal.getTime());
			final String realdate=df2.format(cal.getTime());
			// The message id is whole seconds since the epoch, e.g. 1700000000123 ms gives
			// "1700000000".
			Long tsLong = System.currentTimeMillis()/1000;
			final String ts = tsLong.toString();

			// The service check comes first, then the network check; the bubble and stored row are
			// created only when both pass.
			if (imService == null) {
				Toast.makeText(getApplicationContext(), R.string.not_connected_to_service, Toast.LENGTH_LONG).show();
			}else if (isConnectingToNetwork()) {
				// Status "0" shows the sending icon until a broadcast reports delivery or reading.
				appendToMessageHistory(imService.getUsername(),message.toString(),senddate.toString(),"0");
				// Tagging the new bubble with ts links it to the row inserted next, and to later
				// status broadcasts that carry that same id.
				container.getChildAt(container.getChildCount() - 1).setTag(ts);

				//untuk kirim message
				//buat username , genereates message id dengan timpstamp

				localstoragehandler.insert(ts,imService.getUsername(),friend.userName,message.toString(),senddate,"",realdate,"0");

				scrollview.post(new Runnable() {  
					@Override
					public void run() {       
						scrollview.fullScroll(View.FOCUS_DOWN);              
					}
				});

				messageText.setText("");

				// The service call runs on a worker thread off the UI thread. Any feedback to the
				// user goes back through handler.
				Thread thread = new Thread() {
					public void run() {
						try {

							// A null result from the service means the send failed. The bubble and
							// stored row stay in place and only a toast is shown.
							if(imService.sendMessage(ts,imService.getUsername(),friend.userName,message.toString(),realdate.toString()) == null)
							{
								handler.post(new Runnable(){
									public void run(){
										Toast.makeText( getApplicationContext(), R.string.message_cannot_be_sent, Toast.LENGTH_LONG).show();
									}});
							}

						} catch (final UnsupportedEncodingException e) {

							handler.post(new Runnable(){
								public void run(){
									final Dialog dialogx = new Dialog(Messaging.this,android.R.style.Theme_Translucent);
									dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialogx.setCancelable(true);
									dialogx.setContentView(R.layout.dialogstop);
									dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;

									Button lat = (Button)dialogx.findViewById(R.id.bt_related);
									TextView tit = (TextView)dialogx.findViewById(R.id.text_quest);
									TextView view = (TextView)dialogx.findViewById(R.id.please);

									tit.setText(R.string.message_cannot_be_sent);

									lat.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogx.dismiss();
										}
									});
									dialogx.show();
								}});
							e.printStackTrace();
						}
					}
				};
				thread.start();

			}else {
				// With no active network, nothing is appended or stored; only the connection
				// dialog is shown.
				final Dialog dialogx = new Dialog(Messaging.this,android.R.style.Theme_Translucent);
				dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogx.setCancelable(true);
				dialogx.setContentView(R.layout.dialogstop);
				dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;

				Button lat = (Button)dialogx.findViewById(R.id.bt_related);
				TextView tit = (TextView)dialogx.findViewById(R.id.text_quest);
				TextView view = (TextView)dialogx.findViewById(R.id.please);

				tit.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");

				lat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogx.dismiss();
					}
				});
				dialogx.show();
			}
		}else{
			messageText.requestFocus();
			messageText.setError("Anda belum menulis pesan");
		}
	}

	/**
	 * Only MESSAGE_CANNOT_BE_SENT maps to a dialog; any other id yields null. The OK button only
	 * closes it.
	 */
	protected Dialog onCreateDialog(int id) {
		int message = -1; 

		switch (id) {
		case MESSAGE_CANNOT_BE_SENT:
			message = R.string.message_cannot_be_sent; 
			break;
		}
		return message == -1 ? null :
			new AlertDialog.Builder(Messaging.this)
		.setMessage(message)
		.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		})
		.create();
	}

	/**
	 * Undoes onResume in order: the receiver, the service binding, and the active friend.
	 * Broadcasts arriving while paused are not handled here.
	 */
	protected void onPause() {
		super.onPause();
		unregisterReceiver(messageReceiver);
		unbindService(mConnection);
		FriendController.setActiveFriend(null);
	}
	
	protected void onResume() {
		super.onResume();
		// BIND_AUTO_CREATE starts the service if needed. imService arrives asynchronously, so a
		// send made right after resuming can still see null.
		bindService(
				new Intent(Messaging.this, ApaSakitKuChat.class),
				mConnection, Context.BIND_AUTO_CREATE);

		IntentFilter i = new IntentFilter();
		i.addAction("Take_Message");
		registerReceiver(messageReceiver, i);
		// Marks this friend as the one currently open while the activity is in the foreground.
		FriendController.setActiveFriend(friend.userName);
	}

	/**
	 * Inflates one bubble and appends it to the container; nothing is added when username or
	 * message is null. A case-insensitive match with the friend's name puts the bubble on the left
	 * in white with no status icon. Any other sender gets a blue right-aligned bubble with an
	 * icon.
	 */
	public void appendToMessageHistory(String username, String message,String senddate, String statusread) {
		if (username != null && message != null) {
			LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View addView= vi.inflate(R.layout.message_list, null);

			RelativeLayout r_chat=(RelativeLayout)addView.findViewById(R.id.b_opsi);
			RelativeLayout r_status_read=(RelativeLayout)addView.findViewById(R.id.rl_status);
			TextView t_nama =(TextView)addView.findViewById(R.id.t_nama);
			TextView t_pesan =(TextView)addView.findViewById(R.id.t_pesan);
			TextView t_datemessage =(TextView)addView.findViewById(R.id.t_datemessage);
			ImageView im_status_read =(ImageView)addView.findViewById(R.id.im_status_read);

			RelativeLayout r_layout1 =(RelativeLayout)addView.findViewById(R.id.rl_chat_bubble);
			registerForContextMenu(r_layout1);

			if(username.toLowerCase().equals(friend.userName.toLowerCase())){
				r_chat.setBackgroundResource(R.drawable.white);
				r_chat.setGravity(Gravity.LEFT);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)r_chat.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				r_chat.setLayoutParams(params);

				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)r_status_read.getLayoutParams();
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				r_status_read.setLayoutParams(params2);

				im_status_read.setVisibility(View.GONE);
			}else{
				r_chat.setBackgroundResource(R.drawable.blue);
				r_chat.setGravity(Gravity.RIGHT);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)r_chat.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				r_chat.setLayoutParams(params);

				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)r_status_read.getLayoutParams();
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				r_status_read.setLayoutParams(params2);

				im_status_read.setVisibility(View.VISIBLE);
				// Status "1" shows the read icon, "2" the delivered icon, and anything else the
				// sending icon.
				if(statusread.equals("1")){
					Picasso.with(getBaseContext()).load(R.drawable.im_read).into(im_status_read);
				}else if(statusread.equals("2")){
					Picasso.with(getBaseContext()).load(R.drawable.im_deliver).into(im_status_read);
				}else{
					Picasso.with(getBaseContext()).load(R.drawable.im_sending).into(im_status_read);
				}
			}

			t_nama.setText(username);
			t_datemessage.setText(senddate);
			t_pesan.setText(message);
			container.addView(addView);
		}
	}

	/**
	 * Releases local storage and closes the field cursor, which onCreate has usually already
	 * closed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(localstoragehandler != null) {
			localstoragehandler.close();
		}

		if(dbCursor != null) {
			dbCursor.close();
		}
	}

	/**
	 * This only checks that an active network is connected, not that the chat server answers.
	 */
	private boolean isConnectingToNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		//if not connecting to the network return false
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Receives the "Take_Message" broadcasts while the activity is in the foreground.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		/**
		 * For the open friend, a message id not yet in storage triggers a read request, is
		 * appended as a bubble and is stored. For any sender, the id's status is then written to
		 * storage and to a matching tagged bubble.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle extra = intent.getExtras();
			String username = extra.getString("from");
			String message =  extra.getString("text");
			String senddate = extra.getString("sendt");
			extra.getString("dateread");
			String idmessage = extra.getString("idmessage");
			String realdate = extra.getString("realdate");
			String readstatus = extra.getString("readstatus");
			
			
			if (username != null && message != null) {

				//cek semua message pending untuk yang pertama kali
				SharedPreferences prefsx = getSharedPreferences("konsultasi_online", MODE_PRIVATE);
				String usernamey = prefsx.getString("username", "");
				String passwordy = prefsx.getString("password", "");

				Log.i("id_message",friend.userName+" = "+username);

				// Names are compared case-insensitively, as in appendToMessageHistory.
				if(friend.userName.toLowerCase().equals(username.toLowerCase())){
					
					Log.i("id_message2",friend.userName+" = "+username);
					
					Cursor dbCursor = localstoragehandler.getMessage(idmessage);

					// An empty lookup means this id is new, so duplicate broadcasts for the same
					// id add no second bubble.
					if(dbCursor.getCount()==0){
						
						Log.i("id_message3",friend.userName+" = "+username);

						new asyncreadmessage().execute(usernamey, passwordy, friend.userName);

						cal = Calendar.getInstance();
						df=new SimpleDateFormat("E, dd MMMM yyyy HH:mm");
						df2=new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
						// The moment of display is stored as the read date of the incoming
						// message.
						String readdatex=df.format(cal.getTime());

						//pasang di chat nya
						appendToMessageHistory(username,message,senddate,readstatus);
						localstoragehandler.insert(idmessage,username,imService.getUsername(),message,senddate,readdatex,realdate,readstatus);
						scrollview.post(new Runnable() {  
							@Override
							public void run() {       
								scrollview.fullScroll(View.FOCUS_DOWN);              
							}
						});
					}
					dbCursor.close();
				}else{
					
					Log.i("id_message4",friend.userName+" = "+username);
					
					// For a different sender nothing is added to this screen; the text is only cut
					// to its first 15 characters.
					if(message.length() > 15)
					{
						Log.i("id_message5",friend.userName+" = "+username);
						message = message.substring(0, 15);
					}
				}

				//pasang di database lokal local db
				localstoragehandler.update_status_message(idmessage,readstatus);

				// Every status broadcast, from any sender, is matched against the bubble tags
				// here.
				int childCount = container.getChildCount();

				// Each of my bubbles carries its message id as its tag.
				for(int c = 0; c<childCount; c++) {
					// Tags are the id strings set in onCreate and sendMessage, so equals compares
					// id text.
					if(idmessage.equals(container.getChildAt(c).getTag())){
						// The icon changes only if storage confirms this id together with the
						// logged-in username.
						dbCursor = localstoragehandler.getMessageSame(idmessage,usernamey);
						if (dbCursor.getCount() > 0) {
							View LLchild=container.getChildAt(c);
							ImageView im_status_read=(ImageView)LLchild.findViewById(R.id.im_status_read);

							if(readstatus.equals("1")){
								Picasso.with(getBaseContext()).load(R.drawable.im_read).into(im_status_read);
							}else if(readstatus.equals("2")){
								Picasso.with(getBaseContext()).load(R.drawable.im_deliver).into(im_status_read);
							}else{
								Picasso.with(getBaseContext()).load(R.drawable.im_sending).into(im_status_read);
							}
						}
						dbCursor.close();
					}
				}
			}
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {	
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * The up arrow opens the friend list and finishes this screen rather than relying on the back
	 * stack.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {/* Handle item selection */
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent(Messaging.this, FriendList.class);
			startActivity(i);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}	

	/**
	 * Posts the credentials, the sender and action "readmessage", then reads field "l" of the
	 * first reply object. "0" gives hasil_query "2" and any other value gives "1". If the field is
	 * missing, "-1" stays in place and gives "1". An empty or null reply gives "0".
	 */
	public void readmessage(String username,String password,String sender){
		String dateviewstatus="-1";

		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();

		postparameters2send.add(new BasicNameValuePair("username", username));
		postparameters2send.add(new BasicNameValuePair("password", password));
		postparameters2send.add(new BasicNameValuePair("sender", sender));
		postparameters2send.add(new BasicNameValuePair("aksi","readmessage"));

		String URL_connect="https://chat-server.example/android/patient/query.php";

		JSONArray jdata = koneksijson.getserverdata(postparameters2send, URL_connect);
		// A 50 ms pause after the request; it runs on the background thread.
		SystemClock.sleep(50);

		if (jdata!=null && jdata.length() > 0){
			try {
				JSONObject json_data = jdata.getJSONObject(0);
				dateviewstatus=json_data.getString("l");

			} catch (JSONException e) {
				e.printStackTrace();
			} 
			//menyimpan hasil jsonparser
			Log.i("hasil",dateviewstatus);
			if(dateviewstatus.equals("0")){
				hasil_query="2";
			}else{
				hasil_query="1";
			}
		}else{
			hasil_query="0";
			//gagal
		}
	}

	/**
	 * Expects parameters in the order username, password, sender. It runs readmessage off the UI
	 * thread and returns hasil_query as "1", "2" or "0"; onPostExecute only logs the outcome.
	 */
	class asyncreadmessage extends AsyncTask<String, String, String>{
		String username;
		String password;
		String sender;
		protected void onPreExecute(){
			Log.i("hasil","proses");
		}
		@Override
		protected String doInBackground(String... params) {
			username=params[0];
			password=params[1];
			sender=params[2];

			readmessage(username, password, sender);
			if(hasil_query.equals("1")){
				return "1";
			}else if(hasil_query.equals("2")){
				return "2";
			}else{
				return "0";
			}


		}
		protected void onPostExecute(String res){
			if(res.equals("1")){
				Log.i("hasil","berhasil");
			}else if(res.equals("2")){
				Log.i("hasil","bosok");
			}else{
				Log.i("hasil","gagal");
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(Messaging.this, FriendList.class);
		startActivity(i);
		finish();
		super.onBackPressed();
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

	/**
	 * Copies values from the launching intent, not from the current screen, under the lowercase
	 * keys that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		Bundle extras = getIntent().getExtras();
		outState.putString("username",extras.getString("username"));
		outState.putString("ip",extras.getString("IP"));
		outState.putString("port",extras.getString("port"));
		outState.putString("message",extras.getString("text"));
		outState.putString("sentdate",extras.getString("sendt"));
		outState.putString("readstatus",extras.getString("readstatus"));

		super.onSaveInstanceState(outState);
	}
}

/*
 * Shows the chat contact list and opens a conversation when a row is tapped. onResume binds the
 * ApaSakitKuChat service and registers a receiver for "Take Friend List" broadcasts, and onPause
 * undoes both, so the two must stay paired. When the service connects, or such a broadcast
 * arrives, the friend array from FriendController is handed to FriendListAdapter through
 * updateData. The adapter fills each row with the friend's status badges, photo, last message and
 * a read icon. The options menu opens the profile screen or logs out; logout stops the service,
 * clears the "konsultasi_online" preferences, deletes stored messages and returns to MainActivity.
 */
package com.dorrodor.chat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrodor.apasakitku.MainActivity;
import com.dorrodor.apasakitku.R;
import com.dorrodor.chat.interfaces.IAppManager;
import com.dorrodor.chat.services.ApaSakitKuChat;
import com.dorrodor.chat.tools.FriendController;
import com.dorrodor.chat.tools.LocalStorageHandler;
import com.dorrodor.chat.types.FriendInfo;
import com.dorrodor.chat.types.STATUS;
import com.squareup.picasso.Picasso;

public class FriendList extends ListActivity {

	/**
	 * Item ids are offsets from Menu.FIRST; only PROFIL_ID and EXIT_APP_ID are added in
	 * onCreateOptionsMenu and handled in onMenuItemSelected.
	 */
	private static final int EXIT_APP_ID = Menu.FIRST + 1;
	private static final int ADD_NEW_FRIEND_ID = Menu.FIRST + 0;
	private static final int PROFIL_ID = Menu.FIRST + 2;
	
	private FriendListAdapter friendAdapter;
	private IAppManager imService = null;
	
	private LocalStorageHandler localstoragehandler = new LocalStorageHandler(this);
	
	/**
	 * Empty until the service connects, then holds the logged-in username.
	 */
	public String ownusername = new String();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		
		// The adapter is created once but attached to the list only in updateData, so the list
		// shows nothing until a non-null friend array arrives.
		friendAdapter = new FriendListAdapter(this);
	}
	
	/**
	 * Updates the GUI.
	 * @param friends the list of the current friends
	 * @param unApprovedFriends the list of unApproved friends.
	 */
	public void updateData(FriendInfo[] friends, FriendInfo[] unApprovedFriends) {
		// The unapproved array is not used, and a null friends array leaves the current list
		// unchanged; calling setListAdapter again makes the ListView re-read the adapter over the
		// new array.
		if(friends != null) {
			friendAdapter.setFriendList(friends);
			setListAdapter(friendAdapter);
		}
		
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, Messaging.class);
		// position indexes the same array the adapter draws, so the extras come from the tapped
		// row's friend.
		FriendInfo friend = friendAdapter.getItem(position);
		i.putExtra("username", friend.userName);
		i.putExtra("port", friend.port);
		i.putExtra("IP", friend.ip);
		i.putExtra("idmessage", friend.idmessage);
		i.putExtra("last_message", friend.pesan);
		i.putExtra("time_message", friend.datemessages);
		startActivity(i);
	}
	
	/**
	 * 	Class for interacting with the main interface of the service.
     */
	private ServiceConnection mConnection = new ServiceConnection()
	{
		@SuppressLint("NewApi")
		public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.
            imService = ((ApaSakitKuChat.IMBinder)service).getService();
            // The friends may already be downloaded when binding completes; if not, the list stays
            // empty until a "Take Friend List" broadcast triggers updateData.
            FriendInfo friends[] = FriendController.getFriendsInfo();
            if(friends != null)//friend has been downloaded
            	updateData(friends,null);
            //Action Bar
            ActionBar ab=getActionBar();
    		// The home arrow enabled here is handled in onOptionsItemSelected, and the title shows
    		// the username reported by the service.
    		getActionBar().setDisplayHomeAsUpEnabled(true);
    		ab.setTitle(imService.getUsername());
    		ab.setSubtitle("Konsultasi Online");
    		ownusername = imService.getUsername();

        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            imService = null;
            Toast.makeText(FriendList.this, R.string.local_service_stopped,
                    Toast.LENGTH_SHORT).show();
        }
	};
	
	@Override
	protected void onPause() {
		
		// Mirrors onResume in reverse, and the same messageReceiver and mConnection instances must
		// be used on both sides.
		unregisterReceiver(messageReceiver);
		/* Unbind from the service */
		unbindService(mConnection);
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/* Bind to the service */
		bindService(new Intent(this, ApaSakitKuChat.class), mConnection, Context.BIND_AUTO_CREATE);
		// Only this action reaches the receiver, which checks the action again and also requires
		// non-null extras.
		IntentFilter i = new IntentFilter();
		i.addAction("Take Friend List");
		registerReceiver(messageReceiver, i);
	}

	/**
	 * Creates menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, PROFIL_ID, 0, "Profil");
		menu.add(0, EXIT_APP_ID, 0, "Logout");
		return result;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case EXIT_APP_ID:
			// Binding is asynchronous, so the service may not be connected yet when a menu item is
			// chosen.
			if (imService == null) {
				Toast.makeText(getApplicationContext(), R.string.not_connected_to_service, Toast.LENGTH_LONG).show();
				return true;
			}
			// Order of logout steps: stop the service, clear the saved login, start MainActivity,
			// delete local messages, then finish this screen.
			imService.exit();
			SharedPreferences settings = getSharedPreferences("konsultasi_online", Context.MODE_PRIVATE);
			settings.edit().clear().commit();
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			
			localstoragehandler.delete_all_message();
			
			finish();
			return true;
		case PROFIL_ID:
			if (imService == null) {
				Toast.makeText(getApplicationContext(), R.string.not_connected_to_service, Toast.LENGTH_LONG).show();
				return true;
			}
			Intent p = new Intent(this, ProfilPasien.class);
			p.putExtra("nama", imService.getUsername());
			startActivity(p);
			return true;
		}
		
		
		return super.onMenuItemSelected(featureId, item);
	}

	
	
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	      case android.R.id.home:
	        // app icon in action bar clicked; go home
	        Intent intent = new Intent(this, MainActivity.class);
	        startActivity(intent);
	        finish();
	        return true;
	     
	      default:
	        return super.onOptionsItemSelected(item);
	    }
	  }
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	private class FriendListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private FriendInfo friends[] = null;
		
		
		

		public FriendListAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}
		public void setFriendList(FriendInfo[] friends) {
			this.friends = friends;
		}

		public int getCount() {
			// friends is null until setFriendList runs, but the adapter is attached only after a
			// non-null array has been set.
			return friends.length;
		}

		public FriendInfo getItem(int position) {
			return friends[position];
		}

		public long getItemId(int position) {
			// Every row reports id 0; onListItemClick works from position, not from id.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			
			// Child views are looked up once per inflated row and kept in the tag, so a recycled
			// row reuses them from getTag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.friend_list_screen,null);
				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.t_online_status = (TextView) convertView.findViewById(R.id.t_online_status);
				holder.t_message = (TextView) convertView.findViewById(R.id.t_message);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.read = (ImageView) convertView.findViewById(R.id.im_status_read);
				holder.t_datemessage = (TextView) convertView.findViewById(R.id.t_date);
				holder.t_status = (TextView)convertView.findViewById(R.id.t_stsonoff);
				holder.t_dokter_jabatan = (TextView)convertView.findViewById(R.id.t_tipedokter);
				// This lookup and the rl_info one use the activity's layout, not the row, so every
				// holder points at the same shared info panel.
				holder.t_info_konsul = (TextView)findViewById(R.id.t_info_konsul);
				holder.t_busy_status=(TextView)convertView.findViewById(R.id.t_stsonbusy);
				holder.rl_dokter=(RelativeLayout)convertView.findViewById(R.id.rl_dokter);
				holder.rl_info=(RelativeLayout)findViewById(R.id.rl_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			/**
			 * Status Busy
			 */
			
			
			if(friends[position].status.equals(STATUS.ONLINE) && friends[position].sts_busy.equals("BUSY")){
				
				holder.t_busy_status.setVisibility(View.VISIBLE);
				holder.t_online_status.setBackgroundResource(R.drawable.bg_circle_green);
				holder.t_status.setBackgroundResource(R.drawable.bg_badge_online);	
				holder.t_busy_status.setBackgroundResource(R.drawable.bg_badge_busy);	
				
				holder.t_status.setText(""+friends[position].status);
				holder.t_busy_status.setText(""+friends[position].sts_busy);
				if(friends[position].pesan.toString().equals("-"))holder.t_message.setTextAppearance(getApplicationContext(), R.style.chatbusy);
			}else if(friends[position].status.equals(STATUS.ONLINE)){
				 holder.t_busy_status.setVisibility(View.GONE);
				 holder.t_online_status.setBackgroundResource(R.drawable.bg_circle_green);
				 holder.t_status.setBackgroundResource(R.drawable.bg_badge_online);	
				 holder.t_status.setText(""+friends[position].status);		
				 if(friends[position].pesan.toString().equals("-"))holder.t_message.setTextAppearance(getApplicationContext(), R.style.chatempty);
			}
			else{
				
				holder.t_busy_status.setVisibility(View.GONE);
				holder.t_online_status.setBackgroundResource(R.drawable.bg_circle_red);
				holder.t_status.setBackgroundResource(R.drawable.bg_badge_offline);	
				holder.t_status.setText(""+friends[position].status);
				if(friends[position].pesan.toString().equals("-"))holder.t_message.setTextAppearance(getApplicationContext(), R.style.chatemptyoffline);
			}
			
		
			
			// A photo is loaded only when a file name is present. The name is appended to the
			// fixed photo path. Otherwise a recycled row's photo, shown or still loading, is cleared.
			if(!friends[position].photodokter.equals("")){
				Picasso.with(FriendList.this.getBaseContext()).load("http://clinic.example/android/doctors/photo/"+friends[position].photodokter).into(holder.icon);
			}else{
				Picasso.with(FriendList.this.getBaseContext()).cancelRequest(holder.icon);
				holder.icon.setImageDrawable(null);
			}
			
			holder.text.setText(friends[position].userName);
			holder.t_dokter_jabatan.setText(friends[position].dokterjabatan);
			// The shared info panel follows the first friend's infokonsul whatever the row;
			// friends[0] exists because rows are drawn only when getCount is above zero.
			if(friends[0].infokonsul.equals("")){
				holder.rl_info.setVisibility(View.GONE);
			}else{
				holder.t_info_konsul.setText(friends[0].infokonsul);
				holder.rl_info.setVisibility(View.VISIBLE);
			}
			// A pesan of "-" shows the friend's dokterstatusmessage instead, and the read icon and
			// date are hidden.
			if (friends[position].pesan.toString().equals("-")) {
				holder.t_message.setText(friends[position].dokterstatusmessage);
				holder.read.setVisibility(View.GONE);
				holder.t_datemessage.setVisibility(View.GONE);
			} else {
				holder.t_message.setText(friends[position].pesan.toString());
				// A recycled row may still carry an empty-message style: back to the layout's.
				holder.t_message.setTextColor(getResources().getColor(R.color.text));
				holder.t_message.setTypeface(null, Typeface.NORMAL);
				holder.read.setVisibility(View.VISIBLE);
				holder.t_datemessage.setVisibility(View.VISIBLE);
				holder.t_datemessage.setText(friends[position].datemessages);
				// Each listed dibaca code gets its own icon; any other code falls back to the same
				// icon as "2p".
				if(friends[position].dibaca.equals("1d")){
					holder.read.setImageResource(R.drawable.im_read);
				}else if(friends[position].dibaca.equals("1p")){
					holder.read.setImageResource(R.drawable.read);
				}else if(friends[position].dibaca.equals("2d")){
					holder.read.setImageResource(R.drawable.im_deliver);
				}else if(friends[position].dibaca.equals("2p")){
					holder.read.setImageResource(R.drawable.unread);
				}else if(friends[position].dibaca.equals("0d")){
					holder.read.setImageResource(R.drawable.im_sending);
				}else{
					holder.read.setImageResource(R.drawable.unread);
				}
			}

			return convertView;
		}

		class ViewHolder
		{ 
		    TextView t_info_konsul;
			TextView text;
			TextView t_message;
			TextView t_status;
			TextView t_online_status;
			TextView t_busy_status;
			TextView t_dokter_jabatan;
			TextView t_datemessage;
			RelativeLayout rl_dokter;
			RelativeLayout rl_info;
			ImageView icon;
			ImageView read;
		}
	}
	
	/**
	 * A broadcast without extras is ignored even when its action matches.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");
			Bundle extra = intent.getExtras();
			if(extra != null)
			{
				if(intent.getAction().equals("Take Friend List"))
					updateData(FriendController.getFriendsInfo(), FriendController.getUnapprovedFriendsInfo());
			}	
		}
	}
	/**
	 * One instance kept in a field so that unregisterReceiver in onPause removes the same receiver
	 * that onResume registered.
	 */
	public MessageReceiver messageReceiver = new MessageReceiver();

	@Override
	public void onBackPressed() {
		
		SharedPreferences prefsx=getSharedPreferences("konsultasi_online", Context.MODE_PRIVATE);		
		String username = prefsx.getString("username", "");
		prefsx.getString("password", "");
		
		// A non-empty stored username starts MainActivity before finishing; otherwise the screen
		// only finishes. In both cases the default Back handling still runs afterwards.
		if(!username.equals((""))  )
		{
			Intent i=new Intent(this,MainActivity.class);
				startActivity(i);
			finish();
		}else{
			finish();
		}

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

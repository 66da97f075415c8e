/*
 * Shows a three-tab drug catalogue screen whose tabs load brands, drug categories or drugs as JSON
 * from a server address kept in shared preferences. Each tab click, retry tap, debounced search,
 * pull-to-refresh or load-more builds a URL and starts one of the AsyncTask subclasses. That task
 * fills parallel String arrays on a background thread, then in onPostExecute calls the matching
 * ShowResult method to bind an adapter and an item-click handler. active_tab decides which load
 * runs, and start, start2 and start3 hold each tab's paging offset. A category row click opens a
 * dialog whose sub-category list is filled by LoadData2.
 */
package com.dorrodor.apasakitku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.AnimatedGifImageView;
import com.dorrodor.adapter.AnimatedGifImageView.TYPE;
import com.dorrodor.adapter.BrandAdapter;
import com.dorrodor.adapter.GenericAdapter;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.KategoriAdapter;
import com.dorrodor.adapter.SubKategoriAdapter;
import com.dorrodor.apasakitku.Analytics.TrackerName;
import com.dorrodor.library.XListView;
import com.dorrodor.library.XListView.IXListViewListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ObatActivity extends Activity implements IXListViewListener
{
    /**
     * Assigned to the running instance in onCreate and not cleared anywhere in this class, so code
     * holding it keeps the last created activity.
     */
    public static ObatActivity ob;
    final Context context = this;
    XListView l_content;
    ListView l_generic;
    RelativeLayout rl1,rl2;
    TextView status,not_found,oops;
    TextView t_1,t_2,t_3,t_4,t_5;
    ProgressBar pb;
    EditText e_1;
    
    /**
     * Brand page as parallel arrays: index i of id, brand_title, brand_cinfo, brand_class and mid
     * all describe the same row, and LoadData replaces all five with arrays of one shared length.
     */
    String[] id = null;
    String[] brand_title = null;
    String[] brand_cinfo = null;
    String[] brand_class = null;
    String[] mid = null;
    
    /**
     * Sub-category rows from LoadData2, parallel by index; a row click passes on gid, not bid.
     */
    String[] bid = null;
    String[] gid = null;
    String[] generic_title = null;
    String[] total_generic = null;
    
    /**
     * Category rows from LoadData3, parallel by index.
     */
    String[] cid = null;
    String[] cat_title = null;
    String[] cat_spesialis = null;
    
    /**
     * Drug rows from LoadData4, parallel by index.
     */
    String[] oid = null;
    String[] obat_title = null;
    
    /**
     * Single parser shared by every load task; each doInBackground calls AmbilJSONUrl on it.
     */
    JSONParser koneksijson = new JSONParser();
    /**
     * Each of the four load tasks declares its own jObject, which hides this one, so its
     * onPostExecute checks its own result. Null means a failed load.
     */
    private JSONObject jObject = null;
    private String jsonResult = "";
    /**
     * Sub-category request URL; set by a category row click right before LoadData2 runs, and read
     * only by that task.
     */
    private String url = "";
    
    /**
     * Paging offsets for tabs 1, 2 and 3, sent as pos. They start at 20 and only onLoadMore
     * changes them, adding 20 per call, so three load-mores on one tab give 40, 60, 80; switching
     * tabs keeps each offset.
     */
    private int start= 20;
    private int start2 = 20;
    private int start3 = 20;
    
    private AnimatedGifImageView animatedGifImageView;
    /**
     * 1 is the brand tab, 2 the category tab, 3 the drug tab; set by the three tab clicks and read
     * by every reload path to choose which task runs.
     */
    int active_tab = 1;
    private Handler mHandler;
    
    /**
     * Request URL shared by LoadData and LoadData4. onRefresh runs a task without rebuilding it,
     * so it reuses whatever URL was set last, search term included; a failed encoding leaves it
     * null.
     */
    String urlget = null;
    String ip = null;
    
    final long DELAY = 500;
    final int TRIGGER_SERACH = 1;
    /**
     * Debounce window for the search box: the search message fires only after this many
     * milliseconds pass with no further edit.
     */
    final long SEARCH_TRIGGER_DELAY_IN_MS = (1000);
    Timer timer = new Timer();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obat_actvity);
        ob = this;
        
        SharedPreferences settings = getSharedPreferences("app_setting",MODE_PRIVATE);
        // The stored value is pasted between the scheme and the script name, so it must carry the
        // host and any path with its trailing slash; the empty default yields URLs with no host.
        ip = settings.getString("ip", "");
 
        ImageView menubtn = (ImageView) findViewById(R.id.imageView1);
        menubtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        l_content = (XListView) findViewById(R.id.listView1);
        
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl_koneksi);
        
        
        
        t_1 = (TextView) findViewById(R.id.button1);
        t_2 = (TextView) findViewById(R.id.button2);
        t_3 = (TextView) findViewById(R.id.button3);
        
        e_1 = (EditText) findViewById(R.id.txtCari);
        
        status = (TextView) findViewById(R.id.txtStatus);
        
        
        t_4 = (TextView) findViewById(R.id.textView1);
        t_5 = (TextView) findViewById(R.id.textView5);
        not_found = (TextView) findViewById(R.id.txt_not_found);
        oops = (TextView) findViewById(R.id.txt_oops);
        
        pb =(ProgressBar)findViewById(R.id.progressBar1);
        
        // Brand tab: restyles the three tab headers, shows the search bar, and loads the brand
        // page at the current start offset with no search term.
        t_1.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                t_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_font_left_active));
                t_1.setTextColor(Color.parseColor("#cd2a2a"));
                t_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_normal_indicator));
                t_2.setTextColor(Color.parseColor("#ffffff"));
                t_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_perbesar_indicator));
                t_3.setTextColor(Color.parseColor("#ffffff"));
                
                search_layout_visible();
                active_tab = 1;
                analyticSend("Brand Selected");
                // setText goes through the text watcher below, so clearing the box also schedules
                // the debounced search message, which about a second later runs with empty text.
                e_1.setText("");
                
                urlget = "http://"+ip+"brand.php?pos="+start+"&cari=0";
                new LoadData().execute();
            }
        });
        
        // Category tab: hides the search bar and loads categories; LoadData3 builds its own URL
        // from start2, so urlget is not touched.
        t_2.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                t_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_perkecil_indicator));
                t_1.setTextColor(Color.parseColor("#ffffff"));
                t_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_font_center_active));
                t_2.setTextColor(Color.parseColor("#cd2a2a"));
                t_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_perbesar_indicator));
                t_3.setTextColor(Color.parseColor("#ffffff"));
                
                search_layout_gone();
                e_1.setText("");
                
                analyticSend("Kategori Obat Selected");
                active_tab = 2;
                new LoadData3().execute();
            }
        });
        
        // Drug tab: same steps as the brand tab but against obat.php with start3 and LoadData4.
        t_3.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                t_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_perkecil_indicator));
                t_1.setTextColor(Color.parseColor("#ffffff"));
                t_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_normal_indicator));
                t_2.setTextColor(Color.parseColor("#ffffff"));
                t_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_font_right_active));
                t_3.setTextColor(Color.parseColor("#cd2a2a"));
                
                search_layout_visible();
                e_1.setText("");
                analyticSend("Obat Selected");
                active_tab = 3;
                urlget = "http://"+ip+"obat.php?pos="+start3+"&cari=0";
                new LoadData4().execute();
            }
        });
        
        // rl2 is the panel shown with the status message when the network is down or a load fails;
        // tapping it hides it, shows the loading animation in place of the list, and reloads the
        // active tab.
        rl2.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                rl2.setVisibility(View.GONE);
                
                animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
                animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
                animatedGifImageView.setVisibility(View.VISIBLE);
                l_content.setVisibility(View.GONE);
                
                // Retry builds fresh cari=0 URLs for tabs 1 and 3, so any search term still in the
                // box is dropped, and keeps each tab's current offset.
                if(active_tab==1)
                {
                    start = start+0;
                    urlget = "http://"+ip+"brand.php?pos="+start+"&cari=0";
                    new LoadData().execute();
                    
                }else if(active_tab==2)
                {
                    start2 = start2+0;
                    new LoadData3().execute();
                    
                }else if(active_tab==3)
                {
                    urlget = "http://"+ip+"obat.php?pos="+start3+"&cari=0";
                    start3 = start3+0;
                    new LoadData4().execute();
                }
                
            }
        });
        
                                 
        // Created on the main thread in onCreate, so its loads and view changes run on the UI
        // thread once the debounce delay passes.
        final Handler handler=new Handler() 
        {
            @Override
            public void handleMessage(Message msg)
             {
                if (msg.what == TRIGGER_SERACH)
                {
                    // Looked up again because onPause sets this field to null.
                    l_content = (XListView) findViewById(R.id.listView1);
                    // Builds the search URL for the brand or drug tab from the box text,
                    // URL-encoded as UTF-8, so abc def becomes cari=abc+def at the tab's current
                    // offset.
                    if(active_tab==1)
                    {
                        try
                        {
                            urlget = "http://"+ip+"brand.php?pos="+start+"&cari="+URLEncoder.encode(e_1.getText().toString(), "utf-8");
                        }catch(Exception i)
                        {
                            urlget = null;
                        }
                        
                        analyticSend("Brand Search : "+e_1.getText());
                        
                    }else if(active_tab==3)
                    {
                        try
                        {
                            urlget = "http://"+ip+"obat.php?pos="+start3+"&cari="+URLEncoder.encode(e_1.getText().toString(), "utf-8");
                        } catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                            urlget = null;
                        }
                        
                        analyticSend("Obat Search : "+e_1.getText());
                    }
                    
                    // Empty box: the search URLs just built are replaced with the unfiltered
                    // cari=0 URLs. On tab 2 neither branch loads anything; the list is only made
                    // visible and both panels hidden.
                    if(String.valueOf(e_1.getText()).equals(""))
                    {
                        if(active_tab==1)
                        {
                            start = start+0;
                            urlget = "http://"+ip+"brand.php?pos="+start+"&cari=0";
                            new LoadData().execute();
                            
                        }else if(active_tab==3)
                        {
                            start3 = start3+0;
                            urlget = "http://"+ip+"obat.php?pos="+start3+"&cari=0";
                            new LoadData4().execute();
                        }
                        
                        // Shows the list whatever the tab, and hides rl1 and rl2 through fresh
                        // lookups rather than the fields.
                        l_content.setVisibility(View.VISIBLE);
                        
                        RelativeLayout rlx = (RelativeLayout) findViewById(R.id.rl1);
                        RelativeLayout rly = (RelativeLayout) findViewById(R.id.rl_koneksi);
                        
                        rlx.setVisibility(View.GONE);
                        rly.setVisibility(View.GONE);
                        
                        
                    }else
                    {
                        // Non-empty box: runs the task for the active tab with the search URL
                        // built above; tab 2 ignores the text because LoadData3 builds its own
                        // URL.
                        if(active_tab==1)
                        {
                            start = start+0;
                            new LoadData().execute();
                        }else if(active_tab==2)
                        {
                            start2 = start2+0;
                            new LoadData3().execute();
                        }else if(active_tab==3)
                        {
                            start3 = start3+0;
                            new LoadData4().execute();
                        }
                    }
                    
                    
                }
            }
          };
          
          
          // Each edit drops any pending search message and posts a fresh one, so typing three
          // letters within a second yields one search, a second after the last letter.
          e_1.addTextChangedListener(new TextWatcher() 
            {
                private Handler xHandler = new Handler();
                public void afterTextChanged(Editable s) 
                {
                    handler.removeMessages(TRIGGER_SERACH);
                    handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                
                
            });
            
            
          
          
        // Registers this activity for the list's refresh and load-more callbacks, answered by
        // onRefresh and onLoadMore.
        l_content.setPullLoadEnable(true);
        l_content.setXListViewListener(this);
        mHandler = new Handler();
        
        // Initial brand page at the start offset of 20 with no search term.
        urlget = "http://"+ip+"brand.php?pos="+start+"&cari=0";
        new LoadData().execute();
        
        
        
    }
    
    /**
     * Reports value as a screen view; any failure, including an application object that is not
     * Analytics, is printed and swallowed so tracking does not interrupt a tab switch or search.
     */
    private void analyticSend(String value)
    {
        try
        {
            Tracker t = ((Analytics) getApplication()).getTracker(TrackerName.APP_TRACKER);
            t.setScreenName(value);
            t.send(new HitBuilders.AppViewBuilder().build()); 
        }catch(Exception e)
        {
            System.out.println("Error"+e.getMessage());
        }
    }
    
    private void search_layout_visible()
    {
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout2.setVisibility(View.VISIBLE);
    }
    
    private void search_layout_gone()
    {
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout2.setVisibility(View.GONE);
    }
    
    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isConnectingToNetwork()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the brand arrays to the list. Connectivity is checked again here, so a successful
     * download still shows the offline panel if the network dropped before display.
     */
    public void ShowResult()
    {
        if(isConnectingToNetwork()==true)
        {
            try
            {
                // A first title equal to this sentinel text shows rl1 instead of the list. An
                // empty brand array makes this lookup throw, the catch below swallows it, and the
                // views stay as they were apart from onPostExecute hiding the animation.
                if (brand_title[0].equals("Tidak Ditemukan"))
                {
                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.GONE);
                    l_content.setVisibility(View.GONE);
                    
                }
                else
                {
                    rl2.setVisibility(View.GONE);
                    rl1.setVisibility(View.GONE);
                    l_content.setVisibility(View.VISIBLE);
                    
                    // A new adapter replaces the list's contents on each load, so after a
                    // load-more the list shows only the page at the new offset.
                    l_content.setAdapter(new BrandAdapter(this,id, brand_title, brand_cinfo, brand_class));
                    l_content.setOnItemClickListener(new OnItemClickListener() {
                        
                        @Override
                        public void onItemClick(AdapterView<?> av, View view, int pos, long id)
                        {
                            l_content.getItemAtPosition(pos);
                            // The XListView handlers index the arrays with pos-1, while the plain
                            // dialog list in ShowResult2 uses pos as is; mid goes out as id and
                            // the brand id as bid.
                            String idx = mid[pos-1];
                            String idy = ObatActivity.this.id[pos-1];
                            
                            analyticSend("Brand Select : "+brand_title[pos-1]);
                            
                            Intent intent = new Intent(ObatActivity.this, DetailGeneric.class);
                            intent.putExtra("id", idx);
                            intent.putExtra("bid", idy);
                            intent.putExtra("from", "obat");
                            startActivity(intent);
                            
                        }
                    });
                }
            }
            catch(Exception c)
            {
                
            }
        }
        else
        {
            // Offline path: shows rl2 with the message so a tap on it can retry.
            status.setText("Saat ini anda tidak terhubung ke internet.");
            
            rl2.setVisibility(View.VISIBLE);
            l_content.setVisibility(View.GONE);
        }
    }

    
    /**
     * Binds categories; unlike ShowResult and ShowResult4 there is no sentinel check, so an empty
     * category array gives an empty list.
     */
    public void ShowResult3()
    {
        if(isConnectingToNetwork()==true)
        {
            try
            {
                rl2.setVisibility(View.GONE);
                l_content.setVisibility(View.VISIBLE);
                
                l_content.setAdapter(new KategoriAdapter(this,cid, cat_title, cat_spesialis));
                l_content.setOnItemClickListener(new OnItemClickListener()
                {         
                    @Override
                    public void onItemClick(AdapterView<?> av, View view, int pos, long id)
                    {
                        l_content.getItemAtPosition(pos);
                        // Same pos-1 offset as the other XListView handlers; cid and cat_title
                        // give the sub-category request id and the dialog heading.
                        String idx = ObatActivity.this.cid[pos-1];
                        String title = cat_title[pos-1];
                        
                        // The dialog must exist before LoadData2 runs, because ShowResult2 fills
                        // l_generic, which is looked up from this dialog a few lines below.
                        final Dialog dialog = new Dialog(ObatActivity.this, android.R.style.Theme_Translucent);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_list_generic_brand);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
                        
                        RelativeLayout rv = (RelativeLayout) dialog.findViewById(R.id.bg_gp);
                        Button t_title = (Button) dialog.findViewById(R.id.link_profil);
                        l_generic  = (ListView) dialog.findViewById(R.id.list_tampung);
                        t_title.setText("SUB KATEGORI "+title);
                        
                        
                        // Tapping the dialog's background view closes it.
                        rv.setOnClickListener(new OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View arg0)
                            {
                                dialog.dismiss();
                                
                            }
                        });        
                        
                        dialog.show();
                        
                        // Set before starting the task because LoadData2 reads url on its
                        // background thread.
                        url = "http://"+ip+"drug_sub_kategori.php?id="+idx;
                        new LoadData2().execute();
                    }
                });
                
            }
            
            catch(Exception c)
            {
                
            }
        }
        else
        {
            status.setText("Saat ini anda tidak terhubung ke internet.");
            
            rl2.setVisibility(View.VISIBLE);
            l_content.setVisibility(View.GONE);
            
        }
    }

    /**
     * Binds drug rows; same sentinel check and swallowed empty-array case as ShowResult.
     */
    public void ShowResult4()
    {
        if(isConnectingToNetwork()==true)
        {
            try
            {
                if (obat_title[0].equals("Tidak Ditemukan"))
                {
                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.GONE);
                    l_content.setVisibility(View.GONE);
                    
                }
                else
                {
                    rl2.setVisibility(View.GONE);
                    rl1.setVisibility(View.GONE);
                    l_content.setVisibility(View.VISIBLE);
                    
                    l_content.setAdapter(new GenericAdapter(this,oid, obat_title));
                    l_content.setOnItemClickListener(new OnItemClickListener() {
                        
                        @Override
                        public void onItemClick(AdapterView<?> av, View view, int pos, long id)
                        {
                            l_content.getItemAtPosition(pos);
                            // Opens the detail screen with only the drug id and from set to
                            // subcat, without a bid extra.
                            String idx = oid[pos-1];
                            
                            Intent intent = new Intent(ObatActivity.this, DetailGeneric.class);
                            intent.putExtra("id", idx);
                            intent.putExtra("from", "subcat");
                            startActivity(intent);
                            
                            
                        }
                    });
                }
            }catch(Exception c)
            {
                
            }
            
        }
        else
        {
            status.setText("Saat ini anda tidak terhubung ke internet.");
            
            rl2.setVisibility(View.VISIBLE);
            l_content.setVisibility(View.GONE);
        }
    }
    
    /**
     * Fills the dialog's list with sub-categories. It has no try block and needs l_generic to have
     * been set by a category row click before it runs.
     */
    public void ShowResult2()
    {
        if(isConnectingToNetwork()==true)
        {
            rl2.setVisibility(View.GONE);
            l_content.setVisibility(View.VISIBLE);
            
            l_generic.setAdapter(new SubKategoriAdapter(this,bid, generic_title, total_generic));
            l_generic.setOnItemClickListener(new OnItemClickListener()
            {
                
                @Override
                public void onItemClick(AdapterView<?> av, View view, int pos, long id)
                {
                    l_generic.getItemAtPosition(pos);
                    // Plain ListView positions map straight to array indexes; the row's gid and
                    // title are passed as molid and title.
                    String idx = gid[pos];
                    String idy = generic_title[pos];
                    
                    Intent intent = new Intent(ObatActivity.this, GenericActivity.class);
                    intent.putExtra("molid", idx);
                    intent.putExtra("title", idy);
                    startActivity(intent);
                    
                    
                }
            });
        }
        else
        {
            status.setText("Saat ini anda tidak terhubung ke internet.");
            
            rl2.setVisibility(View.VISIBLE);
            l_content.setVisibility(View.GONE);
        }
    }
    
   
    
    /**
     * Loads a brand page from urlget. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker, so the shared arrays are written before ShowResult reads them.
     */
    public class LoadData extends AsyncTask<String, Void, Void> 
     {
         private JSONObject jObject = null;
            
         @Override
         protected void onPreExecute()
         {
              super.onPreExecute();
              
              animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
              animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
              animatedGifImageView.setVisibility(View.VISIBLE);
              
              timer.cancel(); 
              
            pb.setVisibility(View.VISIBLE);   
         }
             
             @Override
             protected Void doInBackground(String... params) 
             {
                 try 
                 {
                     
                        // urlget is used as it stands, which is null after a failed encoding.
                        jsonResult = koneksijson.AmbilJSONUrl(urlget);
                     
                        
                        jObject = new JSONObject(jsonResult);
                        
                        // A missing brand key throws JSONException before any array is replaced,
                        // so the previous page's arrays survive.
                        JSONArray history = jObject.getJSONArray("brand");
                        
                        // All five arrays get the same length, keeping index i aligned across
                        // them.
                        id = new String[history.length()];
                        brand_title = new String[history.length()];
                        brand_cinfo = new String[history.length()];
                        brand_class = new String[history.length()];
                        mid = new String[history.length()];
                        
                        for (int i = 0; i < history.length(); i++) 
                        {
                            id[i]             = history.getJSONObject(i).getString("id").toString();
                            brand_title[i]             = history.getJSONObject(i).getString("title").toString();
                            brand_cinfo[i]             = history.getJSONObject(i).getString("cinfo").toString();
                            brand_class[i]             = history.getJSONObject(i).getString("classs").toString();
                            mid[i]             = history.getJSONObject(i).getString("mid").toString();
                            
                        }  
                    
                 }catch (JSONException e) 
                {
                     e.printStackTrace();
                     // Null here is what onPostExecute tests to choose the server-error message
                     // over ShowResult.
                     jObject = null;
                }

                return null; 
             }
           @Override
         protected void onPostExecute(Void result) 
         {
              // Skips all view work once the activity is finishing, so a load that returns after
              // finish() touches no views.
              if(!isFinishing())
               {
                 // Looked up again because onPause sets this field to null.
                 l_content = (XListView) findViewById(R.id.listView1);
                 if(jObject!=null)
                    {
                        ShowResult();
                    }
                    else
                    {
                        status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
                        rl2.setVisibility(View.VISIBLE);
                        l_content.setVisibility(View.GONE);
                    } 
                    
                    
                 // The clock animation is hidden after either outcome, and the progress bar made
                 // invisible.
                 animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
                 animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
                 animatedGifImageView.setVisibility(View.GONE);
                 
                 pb.setVisibility(View.INVISIBLE);
                 
                 
             }
         }
      }
    
    
    /**
     * Loads one category's sub-categories from url. It shows no animation or progress bar; on
     * failure it shows rl2 and hides the main list, and the dialog is not dismissed.
     */
    public class LoadData2 extends AsyncTask<String, Void, Void> 
     {
         private JSONObject jObject = null;
            
         @Override
         protected void onPreExecute()
         {
              super.onPreExecute();
            
         }
             
             @Override
             protected Void doInBackground(String... params) 
             {
                 try 
                 {
                     
                        jsonResult = koneksijson.AmbilJSONUrl(url);
                        
                        jObject = new JSONObject(jsonResult);
                        
                        // Row ids come from scid; the ids passed on to the next screen come from
                        // mid.
                        JSONArray history = jObject.getJSONArray("sub_kategori");
                        
                        bid = new String[history.length()];  
                        gid = new String[history.length()];
                        generic_title = new String[history.length()];  
                        total_generic = new String[history.length()];
                        
                        for (int i = 0; i < history.length(); i++) 
                        {
                            bid[i]             = history.getJSONObject(i).getString("scid").toString();
                            gid[i]             = history.getJSONObject(i).getString("mid").toString();
                            generic_title[i]             = history.getJSONObject(i).getString("title").toString();
                            total_generic[i]             = history.getJSONObject(i).getString("total").toString();
                        }  
                     
                 }catch (JSONException e) 
                {
                     e.printStackTrace();
                     jObject = null;
                }

                return null; 
             }
           @Override
         protected void onPostExecute(Void result) 
         {
              if(!isFinishing())
               {
                     // Looked up again because onPause sets this field to null.
                     l_content = (XListView) findViewById(R.id.listView1);
                     if(jObject!=null)
                    {
                        ShowResult2();
                    }
                    else
                    {
                        status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
                        rl2.setVisibility(View.VISIBLE);
                        l_content.setVisibility(View.GONE);
                    } 
                    
                    
                 
                 
             }
         }
      }

    
    /**
     * Loads categories; it shows the clock animation but, unlike LoadData and LoadData4, leaves
     * the progress bar alone.
     */
    public class LoadData3 extends AsyncTask<String, Void, Void> 
     {
         private JSONObject jObject = null;
            
         @Override
         protected void onPreExecute()
         {
              super.onPreExecute();
              
              animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
              animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
              animatedGifImageView.setVisibility(View.VISIBLE);
            
         }
             
             @Override
             protected Void doInBackground(String... params) 
             {
                 try 
                 {
                     
                        // The URL is built here from ip and start2, so category loads ignore
                        // urlget and the search box.
                        jsonResult = koneksijson.AmbilJSONUrl("http://"+ip+"drug_kategori.php?pos="+start2);
                        
                        jObject = new JSONObject(jsonResult);
                        
                        JSONArray history = jObject.getJSONArray("kategori");
                        
                        cid = new String[history.length()];
                        cat_title = new String[history.length()];
                        cat_spesialis = new String[history.length()];
                        
                        Log.i("fuck",String.valueOf(history.length()));
                        
                        for (int i = 0; i < history.length(); i++) 
                        {
                            cid[i]             = history.getJSONObject(i).getString("id").toString();
                            cat_title[i]             = history.getJSONObject(i).getString("title").toString();
                            cat_spesialis[i]             = history.getJSONObject(i).getString("spesialis").toString();
                                                        
                        }  
                     
                 }catch (JSONException e) 
                {
                     e.printStackTrace();
                     jObject = null;
                }

                return null; 
             }
           @Override
         protected void onPostExecute(Void result) 
         {
              if(!isFinishing())
               {
                 // Looked up again because onPause sets this field to null.
                 l_content = (XListView) findViewById(R.id.listView1);
                 if(jObject!=null)
                 {
                     ShowResult3();
                 }
                 else
                 {
                     status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
                     rl2.setVisibility(View.VISIBLE);
                     l_content.setVisibility(View.GONE);
                 }
                 
                 
                 animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
                 animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
                 animatedGifImageView.setVisibility(View.GONE);
             }
         }
      }
    
    
 /**
  * Loads a drug page from urlget, following the same steps as LoadData with the obat key and two
  * arrays.
  */
 public class LoadData4 extends AsyncTask<String, Void, Void> 
 {
     private JSONObject jObject = null;
        
     @Override
     protected void onPreExecute()
     {
          super.onPreExecute();
          
          animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
          animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
          animatedGifImageView.setVisibility(View.VISIBLE);
          
          timer.cancel(); 
          
          pb.setVisibility(View.VISIBLE);     
        
     }
         
         @Override
         protected Void doInBackground(String... params) 
         {
             try 
             {
                 
                    jsonResult = koneksijson.AmbilJSONUrl(urlget);
                    
                    jObject = new JSONObject(jsonResult);
                    
                    JSONArray history = jObject.getJSONArray("obat");
                    
                    oid = new String[history.length()];
                    obat_title = new String[history.length()];
                    
                    
                    for (int i = 0; i < history.length(); i++) 
                    {
                        oid[i]             = history.getJSONObject(i).getString("id").toString();
                        obat_title[i]             = history.getJSONObject(i).getString("title").toString();
                        
                    }  
                 
             }catch (JSONException e) 
            {
                 e.printStackTrace();
                 jObject = null;
            }

            return null; 
         }
       @Override
     protected void onPostExecute(Void result) 
     {
          if(!isFinishing())
           {
              // Looked up again because onPause sets this field to null.
              l_content = (XListView) findViewById(R.id.listView1);
              // Null after a parse failure shows the server-error panel; otherwise ShowResult4
              // binds the rows.
              if(jObject!=null)
              {
                  ShowResult4();
              }else
              {
                  status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
                  rl2.setVisibility(View.VISIBLE);
                  l_content.setVisibility(View.GONE);
                  
              }
              
              animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
              animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
              animatedGifImageView.setVisibility(View.GONE);
              
              pb.setVisibility(View.INVISIBLE);
              
              
            
          }
     }
  }
 
 
 /**
  * Ends the list's refresh and load-more indicators. Callers invoke it right after starting a
  * task, so the indicators stop before the data arrives.
  */
 private void onLoad() 
 {
     // Looked up again because onPause sets this field to null.
     l_content = (XListView) findViewById(R.id.listView1);
     l_content.stopRefresh();
     l_content.stopLoadMore();
     l_content.setRefreshTime("\u00e5\u02c6\u0161\u00e5\u02c6\u0161");
 }
 
 @Override
 public void onRefresh() 
 {
     // Waits 2000 ms, then reloads the active tab at its unchanged offset. Tabs 1 and 3 reuse the
     // current urlget, so an active search term stays in effect.
     mHandler.postDelayed(new Runnable()
     {
         @Override
         public void run()
         {     
             if(active_tab==1)
             {
                 start = start+0;
                 new LoadData().execute();
                 
             }else if(active_tab==2)
             {
                 start2 = start2+0;
                 new LoadData3().execute();
                 
             }else if(active_tab==3)
             {
                 start3 = start3+0;
                 new LoadData4().execute();
             }
             
             onLoad();
         }
     }, 2000);
 }

 @Override
 public void onLoadMore() 
 {
     // Waits 2000 ms, then advances the active tab's offset by 20 and reloads, so a brand offset
     // of 40 becomes 60.
     mHandler.postDelayed(new Runnable()
     {
         @Override
         public void run()
         {
             if(active_tab==1)
             {
                 start = start+20;
                 
                 // Brand and drug tabs rebuild the URL so the next page keeps the search term, or
                 // cari=0 when the box is empty; a failed encoding leaves urlget null.
                 if(e_1.getText().toString().equals(""))
                 {
                     urlget = "http://"+ip+"brand.php?pos="+start+"&cari=0";
                     
                 }else
                 {
                     try
                     {
                         urlget = "http://"+ip+"brand.php?pos="+start+"&cari="+URLEncoder.encode(e_1.getText().toString(), "utf-8");
                     }catch(UnsupportedEncodingException e)
                     {
                         urlget = null;
                     }
                 }
                 
                 new LoadData().execute();
                 
             }else if(active_tab==2)
             {
                 start2 = start2+20;
                 new LoadData3().execute();
                 
             }else if(active_tab==3)
             {
                 start3 = start3+20;
                 
                 if(e_1.getText().toString().equals(""))
                 {
                     urlget = "http://"+ip+"obat.php?pos="+start3+"&cari=0";
                     
                 }else
                 {
                     try
                     {
                         urlget = "http://"+ip+"obat.php?pos="+start3+"&cari="+URLEncoder.encode(e_1.getText().toString(), "utf-8");
                     }catch(UnsupportedEncodingException e)
                     {
                         urlget = null;
                     }
                 }
                 
                 new LoadData4().execute();
                 
             }
             
             onLoad();
         }
     }, 2000);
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
        Debug.stopMethodTracing();
        
        super.onStop();
    }
    
  @Override
     protected void onDestroy() {
         
         l_content = null;
         Debug.stopMethodTracing();
         super.onDestroy();
     }

     @Override
     protected void onPause() {
         
         l_content = null;
         
         Debug.stopMethodTracing();
         super.onPause();
     }

     @Override
     protected void onResume() {
         
            // Restores the list reference cleared in onPause before any reload starts.
            l_content = (XListView) findViewById(R.id.listView1);
            // Every resume on the brand tab, including the one right after onCreate, loads the
            // brand page at the current start. The other tabs keep the list they show.
            if(active_tab==1)
            {
                urlget = "http://"+ip+"brand.php?pos="+start+"&cari=0";
                new LoadData().execute(); 
            }
       
         super.onResume();
     }
}

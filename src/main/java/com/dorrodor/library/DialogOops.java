/*
 * Shows and hides a "oops" dialog fragment under one fixed tag. showOopsDialog adds the dialog
 * under OOPS_DIALOG_TAG, and hideOopsDialog finds it by that same tag to remove it. Both store the
 * passed manager in a static field, which the "later" button's click handler then uses to hide the
 * dialog.
 */
package com.dorrodor.library;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

public class DialogOops extends DialogFragment {
	
	  public static final String APPTAG = "DIALOGOOPS";
	  public static final String OOPS_DIALOG_TAG = "com.dorrodor.library.DialogOopsDIALOGOOPS";
	  private static FragmentManager _lastOwnerManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  // Sets the style here, before onCreateView runs, so the dialog has no title bar when it
		  // is first shown.
		  setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		      Bundle savedInstanceState) {
		
		// The inflater is called with attachToRoot set to false because the DialogFragment
		// attaches the returned view to the dialog itself.
		View view = inflater.inflate(R.layout.dialogoops, container, false);
		Button button = (Button) view.findViewById(R.id.later);
		TextView questText = (TextView) view.findViewById(R.id.text_quest);
		TextView pleaseText = (TextView) view.findViewById(R.id.please);
		
		Button later = (Button) view.findViewById(R.id.later);
		later.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // _lastOwnerManager is static and set in showOopsDialog and hideOopsDialog, so
				  // this uses the manager from the latest call.
				  hideOopsDialog(_lastOwnerManager);
			  }
			});
		
		return view;
	}
  
  public static void hideOopsDialog(FragmentManager ownerManager) {
	    _lastOwnerManager = ownerManager;
	    // The transaction is committed even when no fragment carries the tag. In that case the
	    // commit simply does nothing.
	    FragmentTransaction ft = ownerManager.beginTransaction();
	    Fragment fragment = ownerManager.findFragmentByTag(OOPS_DIALOG_TAG);
	    if (fragment != null) {
	      ft.remove(fragment);
	    }
	    ft.commit();
	  }
  
  
  public static boolean showOopsDialog(FragmentManager ownerManager, View.OnClickListener listener) {
	    _lastOwnerManager = ownerManager;
	    DialogOops dialog = new DialogOops();
	    FragmentTransaction ft = ownerManager.beginTransaction();
	    // DialogFragment.show adds the dialog to the transaction under this tag and commits it, so
	    // no separate commit is needed.
	    dialog.show(ft, OOPS_DIALOG_TAG);
	    
	    return true;
	  }
	
}

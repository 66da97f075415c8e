/*
 * A popup menu of action items. addActionItem appends a TextView for each ActionItem to a
 * LinearLayout held in a PopupWindow, and show drops that window below an anchor view. A click
 * dismisses the window first, then reports the item's position and action id to the listener if
 * one is set.
 */
package com.dorrodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrodor.apasakitku.R;

/**
 * A popup of action items shown under the view it is anchored to. Tapping an item closes the popup and reports the
 * item's position and action id to the listener.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context context;
	private LinearLayout track;
	private PopupWindow window;
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this.context = context;
		track = new LinearLayout(context);
		// The final true makes the window focusable, so it takes key and touch input while shown;
		// a background drawable is set on it below.
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
	}

	public void addActionItem(final ActionItem action) {
		// The position is the child count before the add, so items are numbered 0, 1, 2 in
		// insertion order; it is captured here and stays fixed for that item.
		final int pos = track.getChildCount();
		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(Color.parseColor("#222222"));
		// The icon sits above the text; a null icon leaves the text alone.
		item.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
		item.setPadding(20, 12, 20, 12);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means any dismiss listener runs first, and the
				// item listener sees an already closed popup.
				window.dismiss();
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
			}
		});
		track.addView(item);
	}

	/**
	 * The listener is read at click time, so one set after the items were added still receives
	 * their clicks.
	 */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}

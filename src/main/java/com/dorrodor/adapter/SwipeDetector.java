/*
 * Classifies a finished touch gesture by comparing where the finger went down with where it came
 * up, and keeps the result for later reads through swipeDetected and getAction. A press resets the
 * result to None; a release sets LR, RL, TB or BT when the movement exceeds MIN_DISTANCE. Every
 * event returns false, so the view's own click handling still runs.
 */
package com.dorrodor.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorrodor.apasakitku.HomeActivity;

public class SwipeDetector implements View.OnTouchListener {
	private static final String logTag = "SwipeDetector";
	
	/**
	 * Threshold in the same units as MotionEvent.getX and getY; a movement must be strictly larger
	 * than this.
	 */
	private static final int MIN_DISTANCE = 100;
	private float downX, downY, upX, upY;
	private Action mSwipeDetected = Action.None;
	
	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}
	
	public Action getAction() {
		return mSwipeDetected;
	}
	
	public enum Action {
		LR, // Left to Right
		RL, // Right to Left
		TB, // Top to bottom
		BT, // Bottom to Top
		None // when no action was detected
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				mSwipeDetected = Action.None;
				return false; // allow other events like Click to be processed
			}
			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				upY = event.getY();
				
				// Deltas are down minus up, so a negative deltaX means the finger moved right,
				// e.g. down at 50 and up at 200 gives -150, larger than 100 in size, so LR.
				float deltaX = downX - upX;
				// Horizontal movement wins: vertical movement is tested only when the horizontal
				// distance is 100 or less.
				float deltaY = downY - upY;
				
				// swipe horizontal?
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					// left or right
					if (deltaX < 0) {
						// Called before the state is set, so any code it runs still sees the state
						// from the last press.
						HomeActivity.ha.DialogMenu();
						Log.i(logTag, "Swipe Left to Right");
						mSwipeDetected = Action.LR;
						return false;
					}
					if (deltaX > 0) {
						Log.i(logTag, "Swipe Right to Left");
						mSwipeDetected = Action.RL;
						return false;
					}
				} else 
					
				// swipe vertical?
				if (Math.abs(deltaY) > MIN_DISTANCE) {
					// top or down
					if (deltaY < 0) { Log.i(logTag, "Swipe Top to Bottom");
						mSwipeDetected = Action.TB; 
						return false; 
					}
					if (deltaY > 0) {
						Log.i(logTag, "Swipe Bottom to Top");
						mSwipeDetected = Action.BT; 
						return false; 
					}
				}
				// A release with neither distance above 100 leaves the state at None, as set by
				// the preceding press.
				return false;
			}
		}
		// Other actions, such as moves, change no state.
		return false;
	}
}

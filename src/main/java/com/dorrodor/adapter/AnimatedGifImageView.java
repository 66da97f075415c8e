/*
 * Plays an animated GIF decoded from a resource. setAnimatedGif loads it and resets the clock,
 * onMeasure sizes the view to the GIF's own width and height, and onDraw draws the frame for the
 * elapsed time, then invalidates itself so drawing repeats. Until a GIF is set, the view behaves
 * as a plain ImageView.
 */
package com.dorrodor.adapter;

import java.io.InputStream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The loading view of the screens: plays a GIF from the resources.
 */
public class AnimatedGifImageView extends ImageView {

	public enum TYPE {
		AS_IS
	}

	private Movie movie;
	/**
	 * Uptime of the first frame drawn; 0 means not started, so the next onDraw restarts the
	 * animation from its first frame.
	 */
	private long start;

	public AnimatedGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the GIF of that raw or drawable resource, at its own size. */
	public void setAnimatedGif(int rawResourceId, TYPE type) {
		InputStream in = getContext().getResources().openRawResource(rawResourceId);
		movie = Movie.decodeStream(in);
		start = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null || movie.width() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(movie.width(), movie.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		// A GIF that reports no duration still loops on a 1000 ms clock, and the modulo below
		// never divides by zero.
		int duration = 1000;
		if (movie.duration() > 0) {
			duration = movie.duration();
		}
		// Example: for a 400 ms GIF drawn 1050 ms after start, 1050 % 400 gives frame time 250.
		movie.setTime((int) ((now - start) % duration));
		movie.draw(canvas, 0, 0);
		// Invalidating from onDraw asks for another frame at once, so the animation keeps running
		// while the view is drawn.
		invalidate();
	}
}

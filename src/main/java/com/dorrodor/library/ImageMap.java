package com.dorrodor.library;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorrodor.apasakitku.FrameActivity;
import com.dorrodor.apasakitku.R;

import java.util.ArrayList;

/**
 * The body map: an ImageView whose image has clickable areas. The areas (id, name, rectangle in
 * the image's pixels) come from the res/xml file named by the view's "areas" attribute, one file
 * per figure and side. A tap on an area reports its id; showBubble then shows the area's name
 * over it and opens its symptoms (FrameActivity with the name as "caption").
 */
public class ImageMap extends ImageView {

	public interface OnImageMapClickedHandler {
		void onImageMapClicked(int id, ImageMap view);
		void onBubbleClicked(int id);
	}

	static class Area {
		int id;
		String name;
		RectF rect;
	}

	ArrayList<Area> areas = new ArrayList<Area>();
	// The home screen adds its handler again on every switch of figure or side, so the latest one
	// stands for all (one tap, one screen opened).
	OnImageMapClickedHandler handler;
	Area bubble;
	RectF bubbleRect = new RectF();
	float downX, downY;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageMap);
		int xml = a.getResourceId(R.styleable.ImageMap_areas, 0);
		a.recycle();
		if (xml != 0) {
			loadAreas(xml);
		}
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	void loadAreas(int xml) {
		XmlResourceParser p = getResources().getXml(xml);
		try {
			for (int e = p.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlResourceParser.START_TAG && p.getName().equals("area")) {
					Area area = new Area();
					area.id = Integer.parseInt(p.getAttributeValue(null, "id"));
					area.name = p.getAttributeValue(null, "name");
					area.rect = new RectF(Float.parseFloat(p.getAttributeValue(null, "left")),
							Float.parseFloat(p.getAttributeValue(null, "top")),
							Float.parseFloat(p.getAttributeValue(null, "right")),
							Float.parseFloat(p.getAttributeValue(null, "bottom")));
					areas.add(area);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("bad area map", e);
		} finally {
			p.close();
		}
	}

	public void addOnImageMapClickedHandler(OnImageMapClickedHandler h) {
		handler = h;
	}

	/** The area under a point of the view, or null. */
	Area areaAt(float x, float y) {
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		float[] pt = { x - getPaddingLeft(), y - getPaddingTop() };
		inverse.mapPoints(pt);
		for (Area area : areas) {
			if (area.rect.contains(pt[0], pt[1])) {
				return area;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Only a touch on the bubble or an area is taken; elsewhere it goes on to the screen
			// behind (the swipe that opens the symptom basket).
			return (bubble != null && bubbleRect.contains(downX, downY)) || areaAt(downX, downY) != null;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20 || handler == null) {
				return true;
			}
			if (bubble != null && bubbleRect.contains(downX, downY)) {
				handler.onBubbleClicked(bubble.id);
				return true;
			}
			Area area = areaAt(downX, downY);
			if (area != null) {
				handler.onImageMapClicked(area.id, this);
			}
			return true;
		}
		return true;
	}

	/**
	 * Shows the name of area areaId over it and opens its symptoms. pos (0 front, 1 back) and
	 * figure (0 male, 1 female) name the set this view was given, where the area is looked up.
	 */
	public void showBubble(int areaId, int pos, int figure) {
		for (Area area : areas) {
			if (area.id == areaId) {
				bubble = area;
				invalidate();
				Intent intent = new Intent(getContext(), FrameActivity.class);
				intent.putExtra("caption", area.name);
				getContext().startActivity(intent);
				return;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bubble == null) {
			return;
		}
		RectF r = new RectF(bubble.rect);
		getImageMatrix().mapRect(r);
		r.offset(getPaddingLeft(), getPaddingTop());
		float w = paint.measureText(bubble.name), h = paint.getTextSize();
		bubbleRect.set(r.centerX() - w / 2 - h / 2, r.centerY() - h, r.centerX() + w / 2 + h / 2, r.centerY() + h / 2);
		paint.setColor(Color.parseColor("#30c4a6"));
		canvas.drawRoundRect(bubbleRect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(bubble.name, r.centerX() - w / 2, r.centerY(), paint);
	}
}

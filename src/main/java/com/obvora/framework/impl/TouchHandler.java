package com.obvora.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.obvora.framework.Input;
import com.obvora.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the view's MotionEvents into TouchEvents, one per pointer: a pointer going down or up gives
 * one event, a move gives a dragged event for every pointer that is down. The UI thread adds them,
 * the GL thread takes them with getTouchEvents.
 */
public class TouchHandler implements Input, View.OnTouchListener {
	private final List<TouchEvent> buffer = new ArrayList<TouchEvent>();

	public TouchHandler(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int index = event.getActionIndex();
		synchronized (buffer) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				add(TouchEvent.TOUCH_DOWN, event, index);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				add(TouchEvent.TOUCH_UP, event, index);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++)
					add(TouchEvent.TOUCH_DRAGGED, event, i);
				break;
			}
		}
		return true;
	}

	private void add(int type, MotionEvent event, int index) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = type;
		touchEvent.x = (int) event.getX(index);
		touchEvent.y = (int) event.getY(index);
		touchEvent.pointer = event.getPointerId(index);
		buffer.add(touchEvent);
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (buffer) {
			List<TouchEvent> events = new ArrayList<TouchEvent>(buffer);
			buffer.clear();
			return events;
		}
	}
}

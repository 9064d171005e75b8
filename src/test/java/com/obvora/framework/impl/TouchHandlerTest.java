/*
 * Dispatches multi-touch MotionEvents through a View to the TouchHandler built on it, and reads
 * back the queued TouchEvents as "type pointer x,y" strings. The expected strings show type 0 for
 * down, 1 for up and 2 for a move, each carrying the pointer's id and coordinates.
 */
package com.obvora.framework.impl;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.obvora.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest {
	View view = new View(RuntimeEnvironment.getApplication());
	TouchHandler handler = new TouchHandler(view);

	/** A MotionEvent of pointers with ids 0, 1, ... at the given x, y pairs. */
	void send(int action, float... xy) {
		// Each x, y pair becomes one pointer, whose id equals its index.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, and precision is 1 in both axes. Meta and button state,
		// device, edge flags, source and flags are all 0.
		MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	List<String> take() {
		List<String> events = new ArrayList<String>();
		for (TouchEvent e : handler.getTouchEvents())
			events.add(e.type + " " + e.pointer + " " + e.x + "," + e.y);
		return events;
	}

	@Test
	public void everyPointerGoesDownMovesAndGoesUpAsItsOwnEvent() {
		// The bits above ACTION_POINTER_INDEX_SHIFT give the index of the pointer that went down
		// or up: here 1, the second pointer.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		send(MotionEvent.ACTION_DOWN, 10, 20);
		send(secondDown, 10, 20, 300, 400);
		send(MotionEvent.ACTION_MOVE, 15, 25, 310, 405);
		assertEquals(List.of("0 0 10,20", "0 1 300,400", "2 0 15,25", "2 1 310,405"), take());
		// getTouchEvents empties the queue, so a second read right away finds nothing.
		assertEquals(List.of(), take());

		send(secondUp, 15, 25, 310, 405);
		send(MotionEvent.ACTION_MOVE, 20, 30);
		send(MotionEvent.ACTION_UP, 20, 30);
		// The pointer-up event carries both pointers but reports only pointer 1. The later
		// one-pointer move and up report only pointer 0.
		assertEquals(List.of("1 1 310,405", "2 0 20,30", "1 0 20,30"), take());
	}
}

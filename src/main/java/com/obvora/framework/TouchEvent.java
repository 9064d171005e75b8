package com.obvora.framework;

/**
 * One pointer going down, up or being dragged, at x, y in the view's pixels.
 */
public class TouchEvent {
	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_DRAGGED = 2;

	public int type;
	public int x, y;
	public int pointer;
}

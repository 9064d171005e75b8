package com.obvora.framework.gl;

import android.os.SystemClock;

/**
 * Counts the frames of each second; fps holds the count of the last whole second.
 */
public class FPSCounter {
	long startTime = SystemClock.uptimeMillis();
	int frames;
	public int fps;

	public void logFrame() {
		frames++;
		long now = SystemClock.uptimeMillis();
		if (now - startTime >= 1000) {
			fps = frames;
			frames = 0;
			startTime = now;
		}
	}
}

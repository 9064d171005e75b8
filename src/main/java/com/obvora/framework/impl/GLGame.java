package com.obvora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import com.obvora.framework.Audio;
import com.obvora.framework.Game;
import com.obvora.framework.Input;
import com.obvora.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An Activity that shows one GLSurfaceView and is its Renderer. The first surface creates the
 * start screen; every later one (after the GL context was lost) resumes the screen. Each frame
 * updates and presents the screen with the time since the last frame.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	protected GLSurfaceView glView;
	GLGraphics glGraphics;
	TouchHandler input;
	Audio audio;
	Screen screen;
	long lastFrameTime;
	/**
	 * Held by the GL thread while it runs the screen, and by the UI thread while it pauses it.
	 */
	final Object stateLock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		glGraphics = new GLGraphics(glView);
		input = new TouchHandler(glView);
		audio = new AndroidAudio(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	protected void onPause() {
		synchronized (stateLock) {
			if (screen != null) {
				screen.pause();
				if (isFinishing())
					screen.dispose();
			}
		}
		glView.onPause();
		super.onPause();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (stateLock) {
			glGraphics.setGL(gl);
			if (screen == null)
				screen = getStartScreen();
			else
				screen.resume();
			lastFrameTime = SystemClock.uptimeMillis();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (stateLock) {
			long now = SystemClock.uptimeMillis();
			float deltaTime = (now - lastFrameTime) / 1000.0f;
			lastFrameTime = now;
			screen.update(deltaTime);
			screen.present(deltaTime);
		}
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	public abstract Screen getStartScreen();

	public Screen getCurrentScreen() {
		return screen;
	}
}

/*
 * Stand-in for the phone, a device these machines lack, and the start of the program. Under
 * Robolectric it builds DrParking3dActivity in landscape 800x480, registers the music's media info
 * as a phone would play the file, and calls the activity's renderer as GLSurfaceView's thread
 * would (onSurfaceCreated, onSurfaceChanged, then onDrawFrame frame after frame on the main
 * looper's clock) with the GL stand-in PhoneGL. main() starts it and prints the main menu.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drparking3d.CarPart;
import com.obvora.drparking3d.DrParking3dActivity;
import com.obvora.drparking3d.GameScreen;
import com.obvora.framework.impl.GLGame;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class Phone {
	public static final int WIDTH = 800, HEIGHT = 480;
	static final int FRAME_MS = 16, MAX_LOADING_FRAMES = 600;

	public final ActivityController<DrParking3dActivity> controller;
	public final DrParking3dActivity activity;
	public final GL10 gl;
	private long downTime;

	private Phone(ActivityController<DrParking3dActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
		this.gl = PhoneGL.create();
	}

	/** Builds the activity in landscape and gives it its first GL surface. Needs a Robolectric sandbox. */
	public static Phone start() {
		RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-land-mdpi");
		// The player knows an asset's descriptor by its place in the package, as the phone's player
		// finds the file, so every descriptor opened for the music plays it.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		try (AssetFileDescriptor music = RuntimeEnvironment.getApplication().getAssets().openFd("scrap.mp3")) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getFileDescriptor(), music.getStartOffset(),
					music.getLength()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		} catch (IOException e) {
			throw new IllegalStateException("scrap.mp3 is missing from the assets", e);
		}
		Phone phone = new Phone(Robolectric.buildActivity(DrParking3dActivity.class).setup());
		phone.newSurface();
		return phone;
	}

	/** Advances the main looper by one frame's time, then draws a frame. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		activity.onDrawFrame(gl);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Draws frames until the screen reaches the main menu (state 1). */
	public void untilMenu() {
		for (int i = 0; state() != 1; i++) {
			if (i == MAX_LOADING_FRAMES)
				throw new IllegalStateException("no main menu after " + i + " frames, state " + state());
			frame();
		}
	}

	/** A touch in pixels, as the GL view receives it from the screen. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		((View) field(activity, GLGame.class, "glView")).dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A new GL surface, as after a lost context. */
	public void newSurface() {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** GameScreen's state, -1 before the screen exists. */
	public int state() {
		GameScreen screen = screen();
		return screen == null ? -1 : (Integer) field(screen, GameScreen.class, "state");
	}

	/** The labels of the buttons the screen shows now (the flashing slots). */
	public List<String> shownLabels() {
		List<String> labels = new ArrayList<>();
		for (CarPart slot : screen().buttons.slots)
			if ((Boolean) field(slot, CarPart.class, "flashing"))
				labels.add((String) field(slot, CarPart.class, "label"));
		return labels;
	}

	public GameScreen screen() {
		return (GameScreen) field(activity, DrParking3dActivity.class, "gameState");
	}

	private static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The start, run by main inside a Robolectric sandbox. */
	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() {
			Phone phone = Phone.start();
			phone.untilMenu();
			System.out.println("Screen state: " + phone.state() + " (main menu)");
			System.out.println("Buttons shown: " + String.join(", ", phone.shownLabels()));
		}
	}
}

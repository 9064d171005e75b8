/*
 * Checks GLGame's frame loop and audio on a Robolectric activity, using a GL object made by
 * PhoneGL. LoggingGame's single screen records each call, so the first test asserts the exact
 * order. The first surface asks for the start screen, a later surface resumes that same screen,
 * and a frame's update and present get the seconds since the previous frame. The second test
 * checks that newMusic gives null for a missing asset or one the player has no media info for, and
 * a playable player once the info is registered.
 */
package com.obvora.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import com.obvora.framework.Audio;
import com.obvora.framework.Screen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import phone.PhoneGL;

@RunWith(RobolectricTestRunner.class)
public class GLGameTest {
	/** A game whose one screen writes down what the frame loop calls. */
	public static class LoggingGame extends GLGame {
		final List<String> log = new ArrayList<String>();

		@Override
		public Screen getStartScreen() {
			log.add("start");
			return new Screen(this) {
				public void update(float deltaTime) {
					log.add("update " + deltaTime);
				}

				public void present(float deltaTime) {
					log.add("present " + deltaTime);
				}

				public void pause() {
					log.add("pause");
				}

				public void resume() {
					log.add("resume");
				}

				public void dispose() {
				}
			};
		}
	}

	@Test
	public void firstSurfaceCreatesTheScreenLaterOnesResumeItAndFramesRunOnTheClock() {
		LoggingGame game = Robolectric.buildActivity(LoggingGame.class).setup().get();
		GL10 gl = PhoneGL.create();
		game.onSurfaceCreated(gl, null);
		game.onSurfaceChanged(gl, 800, 480);
		Screen screen = game.getCurrentScreen();
		assertSame(gl, game.getGLGraphics().getGL());

		// 250 ms of looper clock pass before the frame, so update and present each receive 0.25
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		game.onDrawFrame(gl);
		// A second surface logs resume instead of start and keeps the same screen object.
		game.onSurfaceCreated(gl, null);
		game.onPause();

		assertSame(screen, game.getCurrentScreen());
		assertEquals(List.of("start", "update 0.25", "present 0.25", "resume", "pause"), game.log);
	}

	@Test
	public void newMusicIsNullWhereTheFileCannotBePlayed() throws Exception {
		Audio audio = Robolectric.buildActivity(LoggingGame.class).setup().get().getAudio();
		assertNull(audio.newMusic("missing.mp3"));
		// the player knows no file it has no media info for
		assertNull(audio.newMusic("comic.png"));

		// Robolectric names a descriptor's data source with this function. Keying it by offset
		// lets the descriptor that newMusic opens later match the one registered here.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		try (AssetFileDescriptor file = RuntimeEnvironment.getApplication().getAssets().openFd("comic.png")) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		AndroidMusic music = (AndroidMusic) audio.newMusic("comic.png");
		music.play();
		assertTrue(music.mediaPlayer.isPlaying());
	}
}

/*
 * Plays the game through GameDriver taps and frames on a started Phone and checks GameScreen's
 * state numbers, the Settings values and which buttons flash after each step. start runs before
 * every test, so each one begins from a freshly started game at the menu. Several tests load
 * Settings from the activity again to show that a change was stored and not only held in memory.
 * The last tests hand a proxy GL to onSurfaceCreated, counting or watching its calls, to see what
 * a new surface makes again and how 2D screens are projected.
 */
package com.obvora.drparking3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import phone.PhoneGL;

/** The game's jobs, played from the start through GameScreen with a user's taps. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	GameDriver d;
	GameScreen g;

	@Before
	public void start() {
		d = GameDriver.start();
		g = d.game;
	}

	/**
	 * A button counts as shown when its item is flashing; every visible or hidden check in these
	 * tests goes through this.
	 */
	boolean shown(int button) {
		return g.buttons.getItem(button).flashing;
	}

	/**
	 * Practice is state 2, and picking a difficulty gives state 3, with stage 200 for expert and 0
	 * for beginner. Twenty-two taps on the next arrow from stage 0 reach stage 22, where the
	 * unlock panel shows in place of the start button; one step back brings start again, and
	 * tapping the panel leads to state 11.
	 */
	@Test
	public void practiceOffersDifficultiesAndLocksStagesPast22() {
		d.tap(g.practiceButton);
		assertEquals(2, g.state);
		d.tap(g.fpsToggleButton);
		assertTrue(g.fpsVisible);
		d.tap(g.expertButton);
		assertEquals(3, g.state);
		assertEquals(200, g.car.level);
		d.tap(g.backButton);
		d.tap(g.beginnerButton);
		assertEquals(0, g.car.level);
		for (int i = 0; i < 22; i++)
			d.tap(g.nextStageArrow);
		assertEquals(22, g.car.level);
		assertTrue(shown(g.unlockMapsPanel));
		assertFalse(shown(g.startButton));
		d.tap(g.prevStageButton);
		assertTrue(shown(g.startButton));
		d.tap(g.nextStageArrow);
		d.tap(g.unlockMapsPanel);
		assertEquals(11, g.state);
	}

	/**
	 * The countdown, state 4, still holds after 140 frames and has become state 5 by frame 160.
	 * Offset 100 falls between 78 and 132, so the lever goes to R (gear -1), and holding the gas
	 * reverses the car until the crash state 7.
	 */
	@Test
	public void stageStartsAfterTheCountdownAndReversingIntoTheEdgeCrashes() {
		d.tap(g.practiceButton);
		d.tap(g.beginnerButton);
		d.tap(g.startButton);
		assertEquals(4, g.state);
		d.phone.frames(140);
		assertEquals(4, g.state);
		d.phone.frames(20);
		assertEquals(5, g.state);
		d.shift(100);
		assertEquals(-1, g.car.gear);
		CarPart gas = g.buttons.slots[g.gasPedal];
		d.touch(MotionEvent.ACTION_DOWN, gas.baseX, gas.baseY);
		d.until(7, 400);
		assertEquals(7, g.state);
		assertTrue("beeps while reversing near the edge", g.lastSoundTime > 0);
		d.phone.frames(130);
		assertTrue(shown(g.tuningButton) && shown(g.retryButton) && shown(g.mainMenuButton));
		d.touch(MotionEvent.ACTION_UP, gas.baseX, gas.baseY);
		d.tap(g.retryButton);
		assertEquals(4, g.state);
	}

	@Test
	public void clearedStageSavesItsBestScoreAndTuningPoints() {
		d.tap(g.practiceButton);
		d.tap(g.beginnerButton);
		d.startStage();
		// Offset 20 is below 78, so the lever goes to P, gear 0.
		d.shift(20);
		assertEquals(0, g.car.gear);
		d.park();
		assertEquals(8, g.state);
		assertTrue(g.newRecord);
		int best = g.totalScore;
		assertEquals(best, Settings.bestScores[0]);
		assertEquals(best, g.levelScore);
		d.phone.frames(200);
		assertTrue(shown(g.nextStageButton) && shown(g.retryButton));
		// Spoiling the values in memory and then loading them proves they were saved. The expected
		// points use integer division: 5 / 4 + 2 is 1 + 2, so 3.
		Settings.bestScores[0] = -1;
		Settings.tuningPoints = 0;
		Settings.loadProgress(d.phone.activity);
		assertEquals(best, Settings.bestScores[0]);
		assertEquals(5 / 4 + 2, Settings.tuningPoints);

		// a slower second try is no new record and keeps the best
		d.tap(g.retryButton);
		d.until(5, 200);
		d.phone.frames(100);
		d.park();
		assertEquals(8, g.state);
		assertFalse(g.newRecord);
		assertEquals(best, Settings.bestScores[0]);

		d.phone.frames(200);
		// Next stage from stage 0 starts the countdown again (state 4) on level 1.
		d.tap(g.nextStageButton);
		assertEquals(4, g.state);
		assertEquals(1, g.car.level);
	}

	@Test
	public void wheelTurnsAndHonksAndTheMirrorPanelPausesAndResumes() {
		d.tap(g.practiceButton);
		d.tap(g.beginnerButton);
		d.tap(g.nextStageArrow);
		d.startStage();
		CarPart wheel = g.buttons.slots[g.steeringWheel];
		// Pressing 100 units right of the wheel centre and dragging to 100 below it is a quarter
		// turn about the centre, so the wheel must read about 90 degrees.
		d.touch(MotionEvent.ACTION_DOWN, wheel.baseX + 100, wheel.baseY);
		d.touch(MotionEvent.ACTION_MOVE, wheel.baseX, wheel.baseY + 100);
		assertEquals(90, wheel.rotation, 1);
		d.touch(MotionEvent.ACTION_UP, wheel.baseX, wheel.baseY + 100);

		// the horn puts a nearby car back in its place
		ParkingBoard b = g.car;
		CarModel other = null;
		// Takes the last active, fixed car among slots 1 to 49, puts the player 200 units below
		// its spawn point and pushes it 30 units aside; the tap on the wheel must then move it
		// back to spawnX and leave the wheel not tapped.
		for (int i = 1; i < 50; i++)
			if (b.cars[i].active && b.cars[i].fixed)
				other = b.cars[i];
		b.cars[0].posX = other.spawnX;
		b.cars[0].posY = other.spawnY + 200;
		other.posX += 30;
		d.tap(g.steeringWheel);
		assertEquals(other.spawnX, other.posX, 0.01);
		assertFalse(wheel.tapped);

		// The mirror panel gives state 6 and hides the wheel; elapsedTime staying the same over 30
		// frames shows that the clock stops while paused.
		d.tap(g.mirrorPanel);
		assertEquals(6, g.state);
		assertFalse(shown(g.steeringWheel));
		float time = g.elapsedTime;
		d.phone.frames(30);
		assertEquals(time, g.elapsedTime, 0);
		d.tap(g.resumeButton);
		assertEquals(5, g.state);
		assertTrue(shown(g.steeringWheel));
		// From that pause, the main menu button leads back to state 1.
		d.tap(g.mirrorPanel);
		d.tap(g.mainMenuButton);
		assertEquals(1, g.state);
	}

	@Test
	public void contestPlaysShuffledExpertStagesAndStopsAfter22WithoutTheUnlockCode() {
		d.tap(g.contestButton);
		assertEquals(12, g.state);
		d.startStage();
		assertTrue(g.contestMode);
		// Sorted, the first 22 entries must be 200 to 221 and the other 23 must be 222 to 244, so
		// every expert stage appears once and the shuffle mixes only within those two groups.
		int[] first = Arrays.copyOf(g.stageOrder, 22), rest = Arrays.copyOfRange(g.stageOrder, 22, 45);
		Arrays.sort(first);
		Arrays.sort(rest);
		for (int i = 0; i < 45; i++)
			assertEquals(200 + i, i < 22 ? first[i] : rest[i - 22]);
		int sum = 0;
		// Each of the 22 steps must run the stage the order names, and contestScore must equal the
		// running sum of totalScore; only the first 21 steps offer the next stage button.
		for (int step = 0; step < 22; step++) {
			assertEquals(g.stageOrder[step], g.car.level);
			d.until(5, 200);
			d.park();
			assertEquals(8, g.state);
			sum += g.totalScore;
			assertEquals(sum, g.contestScore);
			d.phone.frames(200);
			assertEquals(step < 21, shown(g.nextStageButton));
			if (step < 21)
				d.tap(g.nextStageButton);
		}
		// After the 22nd stage the unlock button shows instead, and retry sets the contest index
		// and score back to 0.
		assertTrue(shown(g.unlockMapsButton));
		assertEquals(3, g.levelIndex);
		d.tap(g.retryButton);
		assertEquals(0, g.contestIndex);
		assertEquals(0, g.contestScore);
	}

	@Test
	public void tuningCostsRefundsAndNeedsEnoughPoints() {
		d.tap(g.tuningMenuButton);
		assertEquals(13, g.state);
		// At 199 points a raise is refused and accel stays at 1; at 700 it costs 200, leaving 500,
		// and level 2 gives an acceleration of 130 / 1200.
		Settings.tuningPoints = 199;
		d.tap(g.tuningAccelUp);
		assertEquals(1, Settings.accelLevel);
		Settings.tuningPoints = 700;
		d.tap(g.tuningAccelUp);
		assertEquals(2, Settings.accelLevel);
		assertEquals(500, Settings.tuningPoints);
		assertEquals(130 / 1200f, g.car.acceleration, 1e-6);
		// Raising speed and brake costs 200 each, leaving 100. Lowering refunds 160, and a level
		// never drops below 1: brake 2 to 1 and accel 2 to 1 give 160 each, while the second accel
		// down refunds nothing, so the total is 420.
		d.tap(g.tuningSpeedUp);
		d.tap(g.tuningBrakeUp);
		assertEquals(2, Settings.speedLevel);
		assertEquals(2, Settings.brakeLevel);
		assertEquals(100, Settings.tuningPoints);
		d.tap(g.tuningBrakeDown);
		d.tap(g.tuningAccelDown);
		d.tap(g.tuningAccelDown);
		assertEquals(1, Settings.brakeLevel);
		assertEquals(1, Settings.accelLevel);
		assertEquals(100 + 160 + 160, Settings.tuningPoints);
		// Loading again gives the same 420 points and speed level 2, so every tap was saved.
		Settings.loadProgress(d.phone.activity);
		assertEquals(420, Settings.tuningPoints);
		assertEquals(2, Settings.speedLevel);
	}

	@Test
	public void optionsToggleAndSaveEachSettingAndMoveTheControls() {
		d.tap(g.optionsButton);
		assertEquals(10, g.state);
		// Each on button turns its setting off and shows its off button instead.
		d.tap(g.musicOnButton);
		d.tap(g.soundOnButton);
		d.tap(g.lightOnButton);
		assertFalse(Settings.musicEnabled || Settings.soundEnabled || Settings.lightEnabled);
		assertTrue(shown(g.musicOffButton) && shown(g.soundOffButton) && shown(g.lightOffButton));
		// wheelRightButton sets wheelOnRight to false, which puts the wheel at x 119 and the gas
		// pedal at 960 - 52; wheelLeftButton later sets it true and moves the wheel to 960 - 119.
		d.tap(g.wheelRightButton);
		assertFalse(Settings.wheelOnRight);
		assertEquals(119, g.buttons.slots[g.steeringWheel].baseX, 0);
		assertEquals(960 - 52, g.buttons.slots[g.gasPedal].baseX, 0);
		d.tap(g.driverLeftButton);
		assertEquals(1, Settings.driverPosition);
		d.tap(g.driverRightButton);
		assertEquals(2, Settings.driverPosition);
		// Loading options and progress again brings back the stored values, so each tap saved its
		// setting.
		Settings.loadOptions(d.phone.activity);
		Settings.loadProgress(d.phone.activity);
		assertFalse(Settings.musicEnabled || Settings.soundEnabled || Settings.lightEnabled || Settings.wheelOnRight);
		assertEquals(2, Settings.driverPosition);
		d.tap(g.driverMiddleButton);
		assertEquals(0, Settings.driverPosition);
		d.tap(g.lightOffButton);
		d.tap(g.wheelLeftButton);
		assertTrue(Settings.lightEnabled && Settings.wheelOnRight);
		assertEquals(960 - 119, g.buttons.slots[g.steeringWheel].baseX, 0);
		d.tap(g.backButton);
		assertEquals(1, g.state);
	}

	@Test
	public void settingsSurviveANewStartOfTheActivity() {
		d.tap(g.optionsButton);
		d.tap(g.soundOnButton);
		d.tap(g.wheelRightButton);
		d.tap(g.backButton);
		d.tap(g.tuningMenuButton);
		Settings.tuningPoints = 200;
		d.tap(g.tuningBrakeUp);
		// These values change only in memory; the second Phone.start loads the stored ones, so
		// sound off, brake level 2, the wheel at 119 and a brake force of 72 / 100 come back.
		Settings.soundEnabled = true;
		Settings.wheelOnRight = true;
		Settings.brakeLevel = 1;

		GameScreen again = new GameDriver(Phone.start()).game;
		assertFalse(Settings.soundEnabled);
		assertEquals(2, Settings.brakeLevel);
		assertEquals(119, again.buttons.slots[again.steeringWheel].baseX, 0);
		assertEquals(72 / 100f, again.car.brakeForce, 1e-6);
	}

	@Test
	public void creditsShowAndGoBack() {
		// Credits are state 9, and back returns to the menu, state 1.
		d.tap(g.creditsButton);
		assertEquals(9, g.state);
		assertTrue(shown(g.backButton));
		d.tap(g.backButton);
		assertEquals(1, g.state);
	}

	/** A GL that shows each call, by name and arguments, to the watcher. */
	static GL10 watchedGL(BiConsumer<String, Object[]> watcher) {
		GL10 gl = PhoneGL.create();
		return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					// Each call is reported first and then passed on to a PhoneGL, so the game
					// draws as usual.
					watcher.accept(method.getName(), args);
					return method.invoke(gl, args);
				});
	}

	/** A GL that counts the textures and buffers made through it. */
	static GL10 countingGL(AtomicInteger made) {
		return watchedGL((name, args) -> {
			// Each glGen call counts once, however many names it asks for.
			if (name.startsWith("glGen"))
				made.incrementAndGet();
		});
	}

	@Test
	public void aNewSurfaceReloadsTheAssetsAndResumesTheScreenAndMusic() {
		// Pausing stops the music; after resuming, a new surface must make every texture and mesh
		// again, become the current GL, keep the same screen and restart the music, and the screen
		// must still take taps.
		assertTrue(musicPlaying());
		d.phone.controller.pause();
		assertFalse(musicPlaying());
		d.phone.controller.resume();
		AtomicInteger made = new AtomicInteger();
		GL10 gl = countingGL(made);
		d.phone.activity.onSurfaceCreated(gl, null);
		// 31 textures and 14 meshes
		assertTrue(made.get() >= 31 + 14);
		assertSame(gl, d.phone.activity.getGLGraphics().getGL());
		assertSame(g, d.phone.activity.getCurrentScreen());
		assertTrue(musicPlaying());
		d.tap(g.creditsButton);
		assertEquals(9, g.state);
	}

	@Test
	public void aNewSurfaceWhileLoadingReloadsOnlyTheIntro() {
		Phone phone = Phone.start();
		AtomicInteger made = new AtomicInteger();
		// A surface made before the menu is reached makes exactly one GL object, and the game
		// still reaches the menu afterwards.
		phone.activity.onSurfaceCreated(countingGL(made), null);
		assertEquals(1, made.get());
		phone.untilMenu();
	}

	@Test
	public void twoDScreensAreDrawn960UnitsWideAndAsHighAsTheScreensAspect() {
		float[][] ortho = new float[1][];
		// The proxy keeps the left, right, bottom and top of the last glOrthof; one frame is
		// enough for a 2D screen to set them.
		d.phone.activity.onSurfaceCreated(watchedGL((name, args) -> {
			if (name.equals("glOrthof"))
				ortho[0] = new float[] { (Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3] };
		}), null);
		d.phone.frame();
		// 800x480 pixels: 960 x 576 units, y down
		assertTrue(Arrays.toString(ortho[0]), Arrays.equals(new float[] { 0, 960, 576, 0 }, ortho[0]));
	}

	boolean musicPlaying() {
		try {
			// Reads the private mediaPlayer of the loaded music by reflection and asks whether it
			// is playing; any reflection failure fails the test.
			java.lang.reflect.Field f = GameAssets.scrapMusic.getClass().getDeclaredField("mediaPlayer");
			f.setAccessible(true);
			return ((android.media.MediaPlayer) f.get(GameAssets.scrapMusic)).isPlaying();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theHandlerServesRequestsOnlyWhileTheAppIsInFront() {
		// A request set while the app is in front is cleared within 20 frames; one set while
		// paused is still set after 40 frames and is cleared within 20 frames of resuming.
		g.moreAppsRequested = true;
		d.phone.frames(20);
		assertFalse(g.moreAppsRequested);
		d.phone.controller.pause();
		g.moreAppsRequested = true;
		d.phone.frames(40);
		assertTrue(g.moreAppsRequested);
		d.phone.controller.resume();
		d.phone.frames(20);
		assertFalse(g.moreAppsRequested);
	}
}

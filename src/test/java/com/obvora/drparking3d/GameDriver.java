package com.obvora.drparking3d;

import android.view.MotionEvent;

import phone.Phone;

/**
 * Plays the started game as a user does: taps on the buttons GameScreen shows, in pixels of the
 * 800x480 phone, and frames.
 */
class GameDriver {
	/** Virtual units (960 wide) to pixels. */
	static final float PX = (float) Phone.WIDTH / 960;

	final Phone phone;
	final GameScreen game;

	GameDriver(Phone phone) {
		this.phone = phone;
		phone.untilMenu();
		game = phone.screen();
	}

	static GameDriver start() {
		return new GameDriver(Phone.start());
	}

	/** Taps the centre of the button in slot i. */
	void tap(int i) {
		tapAt(game.buttons.slots[i].baseX, game.buttons.slots[i].baseY);
	}

	void tapAt(float x, float y) {
		phone.tap(x * PX, y * PX);
	}

	void touch(int action, float x, float y) {
		phone.touch(action, x * PX, y * PX);
		phone.frame();
	}

	/** Draws frames until the screen is in the state, at most n. */
	void until(int state, int n) {
		for (int i = 0; i < n && game.state != state; i++)
			phone.frame();
	}

	/** Starts the stage shown on stage select and waits out the countdown. */
	void startStage() {
		tap(game.startButton);
		until(5, 200);
	}

	/** Shifts the gear lever, held at the offset from its top (P below 78, R below 132, else D). */
	void shift(int offset) {
		CarPart lever = game.buttons.slots[game.gearLever];
		tapAt(lever.baseX, lever.baseY - lever.height + offset);
	}

	/** Stops the player's car on the bay in P, then lets the game judge it, once per parking. */
	void park() {
		ParkingBoard board = game.car;
		for (int i = 0; i < 20 && game.state == 5; i++) {
			CarModel player = board.cars[0], bay = board.cars[board.collidedCar];
			double a = Math.toRadians(bay.heading);
			player.angle = bay.heading;
			player.posX = bay.spawnX - (float) Math.sin(a) * player.pivotOffset;
			player.posY = bay.spawnY + (float) Math.cos(a) * player.pivotOffset;
			board.speed = 0;
			board.gear = 0;
			phone.frame();
		}
	}

	/** Holds a finger on the button in slot i for n frames. */
	void hold(int i, int n) {
		CarPart b = game.buttons.slots[i];
		touch(MotionEvent.ACTION_DOWN, b.baseX, b.baseY);
		phone.frames(n);
		touch(MotionEvent.ACTION_UP, b.baseX, b.baseY);
	}
}

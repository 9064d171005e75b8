package com.obvora.framework;

/**
 * One screen of a game. The game calls update then present once per frame, pause when the app
 * leaves the front, resume when a new surface is ready, and dispose when the app finishes.
 */
public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}

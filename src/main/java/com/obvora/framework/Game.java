package com.obvora.framework;

/**
 * What a screen can reach of the running game: its touch input and its audio.
 */
public interface Game {
	public Input getInput();

	public Audio getAudio();
}

/*
 * Playback control of streamed music, which can loop at a set volume.
 */
package com.obvora.framework;

public interface Music {
	public void play();

	public void pause();

	public void setLooping(boolean looping);

	public void setVolume(float volume);
}

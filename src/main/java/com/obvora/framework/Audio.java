package com.obvora.framework;

public interface Audio {
	/**
	 * Music streamed from an asset file, or null where the file cannot be played.
	 */
	public Music newMusic(String fileName);

	/**
	 * A short effect loaded from an asset file.
	 */
	public Sound newSound(String fileName);
}

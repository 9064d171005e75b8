/*
 * Plays one asset through a MediaPlayer that the constructor sets up and prepares; play and pause
 * check isPlaying first, so repeating either call does nothing.
 */
package com.obvora.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.obvora.framework.Music;

import java.io.IOException;

/**
 * One music file played by a MediaPlayer, prepared when it is made.
 */
public class AndroidMusic implements Music {
	final MediaPlayer mediaPlayer;

	AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			mediaPlayer.prepare();
		} catch (IOException | RuntimeException e) {
			// A failed set-up releases the player and rethrows, which AndroidAudio.newMusic turns
			// into null; the descriptor is closed on both paths.
			mediaPlayer.release();
			throw e;
		} finally {
			assetDescriptor.close();
		}
	}

	@Override
	public void play() {
		if (!mediaPlayer.isPlaying())
			mediaPlayer.start();
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}
}

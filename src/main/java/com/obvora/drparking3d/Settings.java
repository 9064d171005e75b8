/*
 * Keeps the game's options, tuning and best scores in static fields shared by the whole app,
 * stored in one private SharedPreferences file. Options, progress and scores are loaded and saved
 * as separate groups, so a change reaches storage only through its group's save method;
 * submitScore changes bestScores only in memory, and saveScores must follow to keep it.
 */
package com.obvora.drparking3d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * The player's options, progress and best scores, kept in the app's private SharedPreferences.
 */
public class Settings {
	static final String PREFS = "drparking3d";

	public static boolean soundEnabled = true, musicEnabled = true, lightEnabled = true;
	public static boolean purchaseStateChanged;
	public static int unlockCode, adsRemovedCode;
	/**
	 * driverPosition picks the seat of CarRenderer's driver views: 0 left, 1 right, any other
	 * value the middle.
	 */
	public static int tuningPoints, accelLevel = 1, speedLevel = 1, brakeLevel = 1, driverPosition;
	public static boolean wheelOnRight = true;
	/** Best score of each stage index (carType*100 + stage), -1 where unplayed. */
	public static int[] bestScores = new int[300];

	static {
		// Until loadProgress runs, every stage reads as unplayed.
		Arrays.fill(bestScores, -1);
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void loadOptions(Context context) {
		SharedPreferences p = prefs(context);
		soundEnabled = p.getBoolean("soundEnabled", true);
		musicEnabled = p.getBoolean("musicEnabled", true);
		lightEnabled = p.getBoolean("lightEnabled", true);
		unlockCode = p.getInt("unlockCode", 0);
		adsRemovedCode = p.getInt("adsRemovedCode", 0);
	}

	public static void saveOptions(Context context) {
		prefs(context).edit().putBoolean("soundEnabled", soundEnabled)
				.putBoolean("musicEnabled", musicEnabled).putBoolean("lightEnabled", lightEnabled)
				.putInt("unlockCode", unlockCode).putInt("adsRemovedCode", adsRemovedCode).commit();
	}

	/** Reads the tuning, the controls' layout and the best scores. */
	public static void loadProgress(Context context) {
		SharedPreferences p = prefs(context);
		tuningPoints = p.getInt("tuningPoints", 0);
		accelLevel = p.getInt("accelLevel", 1);
		speedLevel = p.getInt("speedLevel", 1);
		brakeLevel = p.getInt("brakeLevel", 1);
		wheelOnRight = p.getBoolean("wheelOnRight", true);
		driverPosition = p.getInt("driverPosition", 0);
		// An empty or absent string splits to one empty token, so every stage gets -1; "120,,85,"
		// gives 120 at index 0, 85 at index 2 and -1 elsewhere. A token that is not a number
		// throws NumberFormatException.
		String[] scores = p.getString("bestScores", "").split(",");
		for (int i = 0; i < bestScores.length; i++)
			bestScores[i] = i < scores.length && !scores[i].isEmpty() ? Integer.parseInt(scores[i]) : -1;
	}

	public static void saveProgress(Context context) {
		prefs(context).edit().putInt("tuningPoints", tuningPoints).putInt("accelLevel", accelLevel)
				.putInt("speedLevel", speedLevel).putInt("brakeLevel", brakeLevel)
				.putBoolean("wheelOnRight", wheelOnRight).putInt("driverPosition", driverPosition)
				.commit();
	}

	public static void saveScores(Context context) {
		StringBuilder s = new StringBuilder();
		// Every score gets a comma after it; split in loadProgress drops the trailing empty entry.
		for (int score : bestScores)
			s.append(score).append(',');
		prefs(context).edit().putString("bestScores", s.toString()).commit();
	}

	/** Stores the score and returns true only when it beats the stage's best. */
	public static boolean submitScore(int level, int score) {
		// Unplayed stages hold -1, so any score of 0 or more beats them, while a tie keeps the old
		// best; a level outside 0-299 throws.
		if (score <= bestScores[level])
			return false;
		bestScores[level] = score;
		return true;
	}
}

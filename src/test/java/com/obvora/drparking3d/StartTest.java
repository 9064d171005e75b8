/*
 * Starts the program as a phone would and checks that loading ends in the main menu. The state is
 * 0 right after start, and untilMenu draws frames until it becomes 1. The shown buttons are the
 * flashing slots, in slot order, and the music must be loaded.
 */
package com.obvora.drparking3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsThenShowsTheMainMenuWithItsEightButtons() {
		Phone phone = Phone.start();
		assertEquals(0, phone.activity.gameState.state);
		phone.untilMenu();

		List<String> shown = new ArrayList<>();
		for (CarPart slot : phone.activity.gameState.buttons.slots)
			if (slot.flashing)
				shown.add(slot.label);
		assertEquals(Arrays.asList("Practice", "Contest", "Leaderboards", "Tuning", "Store", "Options",
				"Credits", "More apps"), shown);
		assertNotNull("the music plays", GameAssets.scrapMusic);
	}
}

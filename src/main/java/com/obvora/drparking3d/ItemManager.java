package com.obvora.drparking3d;

/**
 * Fixed pool of 60 CarPart slots driven by touch events. A slot whose type is 0 counts as free.
 * touchCount tracks how many fingers are down.
 */
public class ItemManager {
	int touchCount;
	public CarPart[] slots;
	int index;
	float distance, angle;
	
	
	public ItemManager () {
		
		touchCount = 0;
		// Every slot is filled up front, so callers never get a null entry. Slots are reused,
		// never reallocated.
		slots = new CarPart[60];

		index = 0;
		while (index < 60) {
			slots[index] = new CarPart();
			index++;
		}
	}
	
	public int addItem(int type, int region, float x, float y, float width,
			float height) {
		return addLabeledItem(type, region, x, y, width, height, "");
	}
	
	/**
	 * Claims the first slot with type 0 and returns its index, or -1 when all 60 are taken.
	 * Passing type 0 leaves the slot free for the next call.
	 */
	public int addLabeledItem(int type, int region, float x, float y, float width,
			float height, String label) {
		index = 0;
		while (index < 60) {
			if (slots[index].type != 0) {
				index++;
				continue;
			}

			// a found slot
			slots[index].type = type;
			slots[index].flashing = false;
			slots[index].clicked = false;
			slots[index].held = false;
			slots[index].region = region;
			slots[index].baseX = x;
			slots[index].baseY = y;
			slots[index].width = width;
			slots[index].height = height;
			slots[index].label = label;

			return index;
		}

		// No slot was found
		return -1;
	}
	
	public void hideAll() {
		for (int i = 0; i < 60; i++) {
			slots[i].flashing = false;
			slots[i].pressed = false;
			slots[i].clicked = false;
			slots[i].held = false;
			slots[i].rotation = 0;
		}
	}
	
	/**
	 * Only flashing slots react. The hit box is widened by 20 beyond baseX ± width and baseY ±
	 * height.
	 */
	public void touchDown(float x, float y) {
		touchCount++;

		for (index = 0; index < 60; index++) {
			if (slots[index].flashing == true
					&& x > slots[index].baseX - slots[index].width - 20
					&& x < slots[index].baseX + slots[index].width + 20
					&& y > slots[index].baseY - slots[index].height - 20
					&& y < slots[index].baseY + slots[index].height + 20) {
				if (slots[index].type == 1) {
					// Manhattan distance: a touch 30 right of and 10 below the centre gives 40.
					distance = Math.abs(x - slots[index].baseX)
							+ Math.abs(y - slots[index].baseY);
					if (distance < 32)
						slots[index].tapped = true;
					// Excluding distance 0 keeps atan2 away from the exact centre.
					if (distance < 220 && distance > 0) {
						// Degrees normalised to 0..360, so an atan2 result of -90 becomes 270.
						angle = (float) (Math.atan2(y - slots[index].baseY, x
								- slots[index].baseX)
								* 180 / Math.PI);
						while (angle < 0)
							angle += 360;
						while (angle > 360)
							angle -= 360;
						// The first touch only records the angle. Later touches add the shortest
						// signed turn to rotation, so 350 to 10 adds +20, not -340. rotation is
						// clamped to ±540.
						if (!slots[index].pressed) {
							slots[index].lastAngle = angle;
						} else {
							float diff = angle - slots[index].lastAngle;
							if (diff > 180)
								diff -= 360;
							if (diff < -180)
								diff += 360;
							slots[index].rotation += diff;
							if (slots[index].rotation > 540)
								slots[index].rotation = 540;
							if (slots[index].rotation < -540)
								slots[index].rotation = -540;
							slots[index].lastAngle = angle;

						}
						slots[index].pressed = true;
					}
				}
				if (slots[index].type == 2 || slots[index].type == 3 || slots[index].type == 4) {
					slots[index].pressed = false;
					slots[index].held = false;
					if (x > slots[index].baseX - slots[index].width
							&& x < slots[index].baseX + slots[index].width
							&& y > slots[index].baseY - slots[index].height
							&& y < slots[index].baseY + slots[index].height) {
						slots[index].pressed = true;
						slots[index].held = true;
						// Offsets from the box's left and top edges, in 0..2*width and
						// 0..2*height. Example: baseX 100, width 50, touch at 120 gives 70.
						slots[index].pressX = (int) (x - slots[index].baseX + slots[index].width);
						slots[index].pressY = (int) (y - slots[index].baseY + slots[index].height);
						slots[index].offsetX = (int) (x
								- slots[index].baseX + slots[index].width);
						slots[index].offsetY = (int) (y
								- slots[index].baseY + slots[index].height);
						// For type 4, a press registers a hit only when the vertical offset is
						// strictly between 120 and 198.
						if (slots[index].type == 4) {
							if (slots[index].offsetY > 120
									&& slots[index].offsetY < 198)
								slots[index].clicked = true;
						}
					}
				}

			} // flashing
		} // for
	} // END OF touchDown
	
	/**
	 * Only a slot that is not already flashing gets reset, so a repeated call keeps its current
	 * touch state.
	 */
	public void show(int i) {
		if (!slots[i].flashing) {
			slots[i].flashing = true;
			slots[i].pressed = false;
			slots[i].clicked = false;
			slots[i].held = false;
		}
	}
	
	/**
	 * Same rotation rules as touchDown, but with radius 240 and no centre hit.
	 */
	public void touchDragged(float x, float y) {
		for (index = 0; index < 60; index++) {
			if (slots[index].flashing == true
					&& x > slots[index].baseX - slots[index].width - 20
					&& x < slots[index].baseX + slots[index].width + 20
					&& y > slots[index].baseY - slots[index].height - 20
					&& y < slots[index].baseY + slots[index].height + 20) {
				if (slots[index].type == 1) {
					distance = Math.abs(x - slots[index].baseX)
							+ Math.abs(y - slots[index].baseY);
					if (distance < 240 && distance > 0) {
						angle = (float) (Math.atan2(y - slots[index].baseY, x
								- slots[index].baseX)
								* 180 / Math.PI);
						while (angle < 0)
							angle += 360;
						while (angle > 360)
							angle -= 360;
						if (slots[index].pressed == false) {
							slots[index].lastAngle = angle;
						} else {
							float diff = angle - slots[index].lastAngle;
							if (diff > 180)
								diff -= 360;
							if (diff < -180)
								diff += 360;
							slots[index].rotation += diff;
							if (slots[index].rotation > 540)
								slots[index].rotation = 540;
							if (slots[index].rotation < -540)
								slots[index].rotation = -540;
							slots[index].lastAngle = angle;

						}
						slots[index].pressed = true;
					}
				}
				if (slots[index].type == 2 || slots[index].type == 3) {
					if (x > slots[index].baseX - slots[index].width
							&& x < slots[index].baseX + slots[index].width
							&& y > slots[index].baseY - slots[index].height
							&& y < slots[index].baseY + slots[index].height) {
						if (slots[index].type != 4)
							slots[index].pressed = true;
						slots[index].offsetX = (int) (x
								- slots[index].baseX + slots[index].width);
						slots[index].offsetY = (int) (y
								- slots[index].baseY + slots[index].height);
					} else
						slots[index].pressed = false;
				}
				// Type 4 updates offsets here but is never pressed by a drag. Only touchDown
				// presses it.
				if (slots[index].type == 4) {
					if (x > slots[index].baseX - slots[index].width
							&& x < slots[index].baseX + slots[index].width
							&& y > slots[index].baseY - slots[index].height
							&& y < slots[index].baseY + slots[index].height) {
						slots[index].offsetX = (int) (x
								- slots[index].baseX + slots[index].width);
						slots[index].offsetY = (int) (y
								- slots[index].baseY + slots[index].height);
					} else
						slots[index].pressed = false;
				}
			} // flashing
		} // for
	} // END OF touchDragged
	
	public void hide(int i) {
		slots[i].flashing = false;
		slots[i].pressed = false;
		slots[i].clicked = false;
	}
	
	/**
	 * Type 3 registers its hit on release inside the box, not on press.
	 */
	public void touchUp(float x, float y) {
		touchCount--;

		for (index = 0; index < 60; index++) {
			if (slots[index].flashing == false)
				continue;
			switch (slots[index].type) {
			case 1:
				if (x > slots[index].baseX - slots[index].width
						&& x < slots[index].baseX + slots[index].width
						&& y > slots[index].baseY - slots[index].height
						&& y < slots[index].baseY + slots[index].height) {
					slots[index].pressed = false;
					slots[index].clicked = false;
					slots[index].held = false;
				}
				break;

			case 2:
			case 4:
				if (x > slots[index].baseX - slots[index].width
						&& x < slots[index].baseX + slots[index].width
						&& y > slots[index].baseY - slots[index].height
						&& y < slots[index].baseY + slots[index].height) {
					slots[index].pressed = false;
					slots[index].held = false;
				}
				break;

			case 3:
				if (x > slots[index].baseX - slots[index].width
						&& x < slots[index].baseX + slots[index].width
						&& y > slots[index].baseY - slots[index].height
						&& y < slots[index].baseY + slots[index].height) {
					slots[index].pressed = false;
					slots[index].clicked = true;
				}
				break;

			} // switch

		} // for

		// When the last finger lifts, every slot is released, whatever its type.
		if (touchCount == 0) {
			for (index = 0; index < 60; index++) {
				slots[index].pressed = false;
			}
		}
	} // END OF touchUp
	
	/**
	 * Reading clears the flag, so each hit is reported once. The click plays at 0.4 volume only
	 * when sound is enabled.
	 */
	public boolean isClicked(int i) {
		boolean hit = slots[i].clicked;
		if (hit && Settings.soundEnabled) {
			GameAssets.clickSound.play(0.4f);
		}
		slots[i].clicked = false;
		return hit;
	}
	
	public CarPart getItem(int i) {
		return slots[i];
	}
}

package com.obvora.drparking3d;

/**
 * Fixed pool of 60 CarPart slots driven by touch events. A slot whose count is 0 counts as free.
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
	
	public int addItem(int count, int s, float x, float y, float width,
			float height) {
		return addLabeledItem(count, s, x, y, width, height, "");
	}
	
	/**
	 * Claims the first slot with count 0 and returns its index, or -1 when all 60 are taken.
	 * Passing count 0 leaves the slot free for the next call.
	 */
	public int addLabeledItem(int count, int s, float x, float y, float width,
			float height, String m_label) {
		index = 0;
		while (index < 60) {
			if (slots[index].count != 0) {
				index++;
				continue;
			}

			// a found slot
			slots[index].count = count;
			slots[index].flashing = false;
			slots[index].collided = false;
			slots[index].done = false;
			slots[index].slot = s;
			slots[index].baseX = x;
			slots[index].baseY = y;
			slots[index].width = width;
			slots[index].height = height;
			slots[index].label = m_label;

			return index;
		}

		// No slot was found
		return -1;
	}
	
	public void hideAll() {
		for (int i = 0; i < 60; i++) {
			slots[i].flashing = false;
			slots[i].visible = false;
			slots[i].collided = false;
			slots[i].done = false;
			slots[i].velocityY = 0;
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
				if (slots[index].count == 1) {
					// Manhattan distance: a touch 30 right of and 10 below the centre gives 40.
					distance = (float) Math.abs(x - slots[index].baseX)
							+ (float) Math.abs(y - slots[index].baseY);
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
						// signed turn to velocityY, so 350 to 10 adds +20, not -340. velocityY is
						// clamped to ±540.
						if (!slots[index].visible) {
							slots[index].velocityX = angle;
						} else {
							float diff = angle - slots[index].velocityX;
							if (diff > 180)
								diff -= 360;
							if (diff < -180)
								diff += 360;
							slots[index].velocityY += diff;
							if (slots[index].velocityY > 540)
								slots[index].velocityY = 540;
							if (slots[index].velocityY < -540)
								slots[index].velocityY = -540;
							slots[index].velocityX = angle;

						}
						slots[index].visible = true;
					}
				}
				if (slots[index].count == 2 || slots[index].count == 3 || slots[index].count == 4) {
					slots[index].visible = false;
					slots[index].done = false;
					if (x > slots[index].baseX - slots[index].width
							&& x < slots[index].baseX + slots[index].width
							&& y > slots[index].baseY - slots[index].height
							&& y < slots[index].baseY + slots[index].height) {
						slots[index].visible = true;
						slots[index].done = true;
						// Offsets from the box's left and top edges, in 0..2*width and
						// 0..2*height. Example: baseX 100, width 50, touch at 120 gives 70.
						slots[index].state = (int) (x - slots[index].baseX + slots[index].width);
						slots[index].kind = (int) (y - slots[index].baseY + slots[index].height);
						slots[index].spriteIndex = (int) (x
								- slots[index].baseX + slots[index].width);
						slots[index].spriteCount = (int) (y
								- slots[index].baseY + slots[index].height);
						// For count 4, a press registers a hit only when the vertical offset is
						// strictly between 120 and 198.
						if (slots[index].count == 4) {
							if (slots[index].spriteCount > 120
									&& slots[index].spriteCount < 198)
								slots[index].collided = true;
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
			slots[i].visible = false;
			slots[i].collided = false;
			slots[i].done = false;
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
				if (slots[index].count == 1) {
					distance = (float) Math.abs(x - slots[index].baseX)
							+ (float) Math.abs(y - slots[index].baseY);
					if (distance < 240 && distance > 0) {
						angle = (float) (Math.atan2(y - slots[index].baseY, x
								- slots[index].baseX)
								* 180 / Math.PI);
						while (angle < 0)
							angle += 360;
						while (angle > 360)
							angle -= 360;
						if (slots[index].visible == false) {
							slots[index].velocityX = angle;
						} else {
							float diff = angle - slots[index].velocityX;
							if (diff > 180)
								diff -= 360;
							if (diff < -180)
								diff += 360;
							slots[index].velocityY += diff;
							if (slots[index].velocityY > 540)
								slots[index].velocityY = 540;
							if (slots[index].velocityY < -540)
								slots[index].velocityY = -540;
							slots[index].velocityX = angle;

						}
						slots[index].visible = true;
					}
				}
				if (slots[index].count == 2 || slots[index].count == 3) {
					if (x > slots[index].baseX - slots[index].width
							&& x < slots[index].baseX + slots[index].width
							&& y > slots[index].baseY - slots[index].height
							&& y < slots[index].baseY + slots[index].height) {
						if (slots[index].count != 4)
							slots[index].visible = true;
						slots[index].spriteIndex = (int) (x
								- slots[index].baseX + slots[index].width);
						slots[index].spriteCount = (int) (y
								- slots[index].baseY + slots[index].height);
					} else
						slots[index].visible = false;
				}
				// Count 4 updates offsets here but never becomes visible. Only touchDown shows
				// it.
				if (slots[index].count == 4) {
					if (x > slots[index].baseX - slots[index].width
							&& x < slots[index].baseX + slots[index].width
							&& y > slots[index].baseY - slots[index].height
							&& y < slots[index].baseY + slots[index].height) {
						slots[index].spriteIndex = (int) (x
								- slots[index].baseX + slots[index].width);
						slots[index].spriteCount = (int) (y
								- slots[index].baseY + slots[index].height);
					} else
						slots[index].visible = false;
				}
			} // flashing
		} // for
	} // END OF touchDragged
	
	public void hide(int i) {
		slots[i].flashing = false;
		slots[i].visible = false;
		slots[i].collided = false;
	}
	
	/**
	 * Count 3 registers its hit on release inside the box, not on press.
	 */
	public void touchUp(float x, float y) {
		touchCount--;

		for (index = 0; index < 60; index++) {
			if (slots[index].flashing == false)
				continue;
			switch (slots[index].count) {
			case 1:
				if (x > slots[index].baseX - slots[index].width
						&& x < slots[index].baseX + slots[index].width
						&& y > slots[index].baseY - slots[index].height
						&& y < slots[index].baseY + slots[index].height) {
					slots[index].visible = false;
					slots[index].collided = false;
					slots[index].done = false;
				}
				break;

			case 2:
			case 4:
				if (x > slots[index].baseX - slots[index].width
						&& x < slots[index].baseX + slots[index].width
						&& y > slots[index].baseY - slots[index].height
						&& y < slots[index].baseY + slots[index].height) {
					slots[index].visible = false;
					slots[index].done = false;
				}
				break;

			case 3:
				if (x > slots[index].baseX - slots[index].width
						&& x < slots[index].baseX + slots[index].width
						&& y > slots[index].baseY - slots[index].height
						&& y < slots[index].baseY + slots[index].height) {
					slots[index].visible = false;
					slots[index].collided = true;
				}
				break;

			} // switch

		} // for

		// When the last finger lifts, every slot is hidden, whatever its count.
		if (touchCount == 0) {
			for (index = 0; index < 60; index++) {
				slots[index].visible = false;
			}
		}
	} // END OF touchUp
	
	/**
	 * Reading clears the flag, so each hit is reported once. The click plays at 0.4 volume only
	 * when sound is enabled.
	 */
	public boolean isClicked(int i) {
		boolean hit = slots[i].collided;
		if (hit && Settings.soundEnabled) {
			GameAssets.clickSound.play(0.4f);
		}
		slots[i].collided = false;
		return hit;
	}
	
	public CarPart getItem(int i) {
		return slots[i];
	}
}

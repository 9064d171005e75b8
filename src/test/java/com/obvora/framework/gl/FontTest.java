/*
 * Checks how Font picks glyphs from a texture grid and places text, by drawing into a batcher that
 * records each sprite instead of rendering it.
 */
package com.obvora.framework.gl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FontTest {
	/** Writes down each sprite as "x,y,scale,u1,v1". */
	static class RecordingBatcher extends SpriteBatcher {
		final List<String> sprites = new ArrayList<String>();

		RecordingBatcher() {
			super(null, 1);
		}

		@Override
		public void drawSpriteScaled(float x, float y, float scaleX, float scaleY, TextureRegion region) {
			// Multiplying u1 and v1 by 256, the texture's size, gives the glyph's corner in
			// pixels.
			sprites.add(x + "," + y + "," + scaleX + "," + region.u1 * 256 + "," + region.v1 * 256);
		}
	}

	@Test
	public void glyphsComeFromTheGridAndTextStartsAtYWithXAsLeftRightOrCentre() {
		// 4 glyphs a row from (16, 8): 'A' is glyph 33, row 8 column 1; 'B' column 2
		Font font = new Font(new Texture(null, 256, 256), 16, 8, 4, 16, 20);
		RecordingBatcher batcher = new RecordingBatcher();

		font.drawTextLeft(batcher, "AB", 100, 50);
		font.drawTextRight(batcher, "AB", 100, 50);
		font.drawTextCentered(batcher, "A B", 100, 50);
		font.drawTextCenteredScaled(batcher, "AB", 100, 50, 0.5f);

		// Each x is a glyph's centre. Left puts the first centre half a glyph (8) past 100, right
		// makes the 32-wide text end at 100, and centring starts 48 wide text at 76. y rises by
		// half the height, 10, or 5 at scale 0.5. The space is glyph 0, at (16, 8).
		assertEquals(List.of(
				"108.0,60.0,1.0,32.0,168.0", "124.0,60.0,1.0,48.0,168.0",
				"76.0,60.0,1.0,32.0,168.0", "92.0,60.0,1.0,48.0,168.0",
				"84.0,60.0,1.0,32.0,168.0", "100.0,60.0,1.0,16.0,8.0", "116.0,60.0,1.0,48.0,168.0",
				"96.0,55.0,0.5,32.0,168.0", "104.0,55.0,0.5,48.0,168.0"), batcher.sprites);
	}
}

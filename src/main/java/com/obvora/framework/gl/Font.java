package com.obvora.framework.gl;

/**
 * A bitmap font: the glyphs of the characters from ' ' (32) on lie in one texture, glyphsPerRow
 * cells of glyphWidth x glyphHeight to a row, starting at offsetX, offsetY. Text starts at y and
 * runs down from it by one glyph height.
 */
public class Font {
	static final int FIRST_CHAR = 32;
	static final int GLYPH_COUNT = 96;

	final int glyphWidth;
	final int glyphHeight;
	final TextureRegion[] glyphs = new TextureRegion[GLYPH_COUNT];

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth,
			int glyphHeight) {
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		for (int i = 0; i < GLYPH_COUNT; i++) {
			glyphs[i] = new TextureRegion(texture, offsetX + (i % glyphsPerRow) * glyphWidth,
					offsetY + (i / glyphsPerRow) * glyphHeight, glyphWidth, glyphHeight);
		}
	}

	/**
	 * x is the left edge of the text.
	 */
	public void drawTextLeft(SpriteBatcher batcher, String text, float x, float y) {
		drawText(batcher, text, x, y, 1);
	}

	/**
	 * x is the right edge of the text.
	 */
	public void drawTextRight(SpriteBatcher batcher, String text, float x, float y) {
		drawText(batcher, text, x - text.length() * glyphWidth, y, 1);
	}

	/**
	 * x is the centre of the text.
	 */
	public void drawTextCentered(SpriteBatcher batcher, String text, float x, float y) {
		drawText(batcher, text, x - text.length() * glyphWidth / 2f, y, 1);
	}

	public void drawTextCenteredScaled(SpriteBatcher batcher, String text, float x, float y,
			float scale) {
		drawText(batcher, text, x - text.length() * glyphWidth * scale / 2, y, scale);
	}

	private void drawText(SpriteBatcher batcher, String text, float left, float top, float scale) {
		float width = glyphWidth * scale;
		float centerY = top + glyphHeight * scale / 2;
		float centerX = left + width / 2;
		for (int i = 0; i < text.length(); i++) {
			int index = text.charAt(i) - FIRST_CHAR;
			if (index >= 0 && index < GLYPH_COUNT)
				batcher.drawSpriteScaled(centerX, centerY, scale, scale, glyphs[index]);
			centerX += width;
		}
	}
}

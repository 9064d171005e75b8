package com.obvora.framework.gl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws text in a system or asset font: each text is drawn once with Canvas into a texture of
 * the Bundle's textureWidth x textureHeight, which is kept for the next frames, and drawn centred
 * on x, y. Bundle keys: "text", "fontsize" (device pixels), "textureWidth", "textureHeight",
 * "AlignHorizontal" (lines of a text with several: 1 left, 3 right, otherwise centred) and
 * "stroke" (a dark outline round white letters).
 */
public class TextRenderer {
	static final int ALIGN_LEFT = 1;
	static final int ALIGN_RIGHT = 3;

	final SpriteBatcher batcher;
	final Typeface typeface;
	final Map<String, Entry> entries = new HashMap<String, Entry>();

	static class Entry {
		String text;
		int fontSize, textureWidth, textureHeight, align;
		boolean stroke;
		Texture texture;
		TextureRegion region;
	}

	/**
	 * Textures go to the GL that is current when they are made (the batcher's), so gl, the one at
	 * creation, is not kept.
	 */
	public TextRenderer(GL10 gl, AssetManager assets, SpriteBatcher batcher) {
		this.batcher = batcher;
		this.typeface = loadTypeface(assets);
	}

	/**
	 * The first .ttf or .otf file in the assets, or the default typeface where there is none.
	 */
	private static Typeface loadTypeface(AssetManager assets) {
		try {
			String[] files = assets.list("");
			if (files != null)
				for (String file : files)
					if (file.endsWith(".ttf") || file.endsWith(".otf"))
						return Typeface.createFromAsset(assets, file);
		} catch (IOException e) {
		}
		return Typeface.DEFAULT;
	}

	public void drawText(float x, float y, float scaleX, float scaleY, Bundle params) {
		String text = params.getString("text");
		int fontSize = params.getInt("fontsize");
		int textureWidth = params.getInt("textureWidth");
		int textureHeight = params.getInt("textureHeight");
		int align = params.getInt("AlignHorizontal");
		boolean stroke = params.getBoolean("stroke");
		String key = text + "\u0000" + fontSize + "," + textureWidth + "," + textureHeight + ","
				+ align + "," + stroke;
		Entry entry = entries.get(key);
		if (entry == null) {
			entry = new Entry();
			entry.text = text;
			entry.fontSize = fontSize;
			entry.textureWidth = textureWidth;
			entry.textureHeight = textureHeight;
			entry.align = align;
			entry.stroke = stroke;
			upload(entry);
			entries.put(key, entry);
		}
		batcher.beginBatch(entry.texture);
		batcher.drawSpriteScaled(x, y, scaleX, scaleY, entry.region);
		batcher.endBatch();
	}

	/**
	 * Makes every kept text's texture again, after the GL context was lost.
	 */
	public void reload() {
		for (Entry entry : entries.values())
			upload(entry);
	}

	private void upload(Entry entry) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(entry.fontSize);
		float strokeWidth = entry.stroke ? Math.max(1, entry.fontSize / 8f) : 0;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		String[] lines = entry.text.split("\n");
		float textWidth = 0;
		for (String line : lines)
			textWidth = Math.max(textWidth, paint.measureText(line));
		int width = Math.min(entry.textureWidth, (int) Math.ceil(textWidth + 2 * strokeWidth));
		int height = Math.min(entry.textureHeight,
				(int) Math.ceil(lineHeight * lines.length + 2 * strokeWidth));

		Bitmap bitmap = Bitmap.createBitmap(entry.textureWidth, entry.textureHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.length; i++) {
			float lineWidth = paint.measureText(lines[i]);
			float left = strokeWidth;
			if (entry.align == ALIGN_RIGHT)
				left += textWidth - lineWidth;
			else if (entry.align != ALIGN_LEFT)
				left += (textWidth - lineWidth) / 2;
			float baseline = strokeWidth - metrics.ascent + i * lineHeight;
			if (entry.stroke) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2 * strokeWidth);
				paint.setColor(Color.BLACK);
				canvas.drawText(lines[i], left, baseline, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawText(lines[i], left, baseline, paint);
		}

		if (entry.texture == null) {
			entry.texture = new Texture(batcher.glGraphics, entry.textureWidth, entry.textureHeight);
			entry.region = new TextureRegion(entry.texture, 0, 0, width, height);
		}
		entry.texture.upload(bitmap);
	}
}

package com.obvora.framework.gl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from an image in the assets, with mipmaps unless asked not to. After the GL
 * context is lost, reload makes it again.
 */
public class Texture {
	final GLGraphics glGraphics;
	final AssetManager assets;
	final String fileName;
	final boolean mipmapped;
	int textureId;
	public int width, height;

	public Texture(GLGame game, String fileName) {
		this(game, fileName, true);
	}

	public Texture(GLGame game, String fileName, boolean mipmapped) {
		this.glGraphics = game.getGLGraphics();
		this.assets = game.getAssets();
		this.fileName = fileName;
		this.mipmapped = mipmapped;
		load();
	}

	/**
	 * A texture whose pixels its maker draws and uploads itself.
	 */
	Texture(GLGraphics glGraphics, int width, int height) {
		this.glGraphics = glGraphics;
		this.assets = null;
		this.fileName = null;
		this.mipmapped = false;
		this.width = width;
		this.height = height;
	}

	private void load() {
		Bitmap bitmap;
		InputStream in = null;
		try {
			in = assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		upload(bitmap);
	}

	/**
	 * Makes a new GL texture of the bitmap in the current GL context, then recycles the bitmap.
	 */
	void upload(Bitmap bitmap) {
		GL10 gl = glGraphics.getGL();
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		if (mipmapped) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
			// each level halves the one before, down to 1x1
			int level = 0;
			while (true) {
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);
				int w = bitmap.getWidth(), h = bitmap.getHeight();
				if (w == 1 && h == 1)
					break;
				Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / 2), Math.max(1, h / 2), true);
				bitmap.recycle();
				bitmap = smaller;
				level++;
			}
		} else {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		bitmap.recycle();
	}

	/**
	 * Makes the texture again in the current GL context.
	 */
	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}

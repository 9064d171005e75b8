package com.obvora.framework.gl;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gathers the sprites of one texture and draws them with one call at endBatch. A sprite is a
 * region drawn centred on x, y at its pixel size, times the given scale.
 */
public class SpriteBatcher {
	static final int VERTEX_SIZE = 4; // x, y, u, v

	final GLGraphics glGraphics;
	final int maxSprites;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
		vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < maxSprites; i++) {
			short first = (short) (i * 4);
			indices.put(first).put((short) (first + 1)).put((short) (first + 2))
					.put((short) (first + 2)).put((short) (first + 3)).put(first);
		}
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		if (numSprites == 0)
			return;
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		vertices.flip();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		numSprites = 0;
		bufferIndex = 0;
	}

	public void drawSprite(float x, float y, TextureRegion region) {
		drawSpriteScaled(x, y, 1, 1, region);
	}

	public void drawSpriteScaled(float x, float y, float scaleX, float scaleY, TextureRegion region) {
		float halfWidth = region.width * scaleX / 2;
		float halfHeight = region.height * scaleY / 2;
		float x1 = x - halfWidth, y1 = y - halfHeight;
		float x2 = x + halfWidth, y2 = y + halfHeight;
		addSprite(x1, y1, x2, y1, x2, y2, x1, y2, region);
	}

	/**
	 * Turns the sprite by angle degrees about its centre, clockwise on the y-down screen.
	 */
	public void drawSpriteRotated(float x, float y, float angle, TextureRegion region) {
		float halfWidth = region.width / 2;
		float halfHeight = region.height / 2;
		double rad = Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// the corners (-w, -h), (w, -h), (w, h), (-w, h) turned about the centre
		float x1 = -halfWidth * cos + halfHeight * sin, y1 = -halfWidth * sin - halfHeight * cos;
		float x2 = halfWidth * cos + halfHeight * sin, y2 = halfWidth * sin - halfHeight * cos;
		addSprite(x + x1, y + y1, x + x2, y + y2, x - x1, y - y1, x - x2, y - y2, region);
	}

	/**
	 * Adds the corners top-left, top-right, bottom-right, bottom-left (before any turn); a full
	 * batch is drawn first.
	 */
	private void addSprite(float x1, float y1, float x2, float y2, float x3, float y3, float x4,
			float y4, TextureRegion region) {
		if (numSprites == maxSprites)
			endBatch();
		float[] b = verticesBuffer;
		int i = bufferIndex;
		b[i++] = x1; b[i++] = y1; b[i++] = region.u1; b[i++] = region.v1;
		b[i++] = x2; b[i++] = y2; b[i++] = region.u2; b[i++] = region.v1;
		b[i++] = x3; b[i++] = y3; b[i++] = region.u2; b[i++] = region.v2;
		b[i++] = x4; b[i++] = y4; b[i++] = region.u1; b[i++] = region.v2;
		bufferIndex = i;
		numSprites++;
	}
}

package com.obvora.framework.gl;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Triangles with a position, texture coordinates and a normal at each corner, drawn from a vertex
 * array or, where useVertexBuffers is set, from a vertex buffer object that reload makes again
 * after a lost context.
 */
public class Mesh {
	/** x, y, z, u, v, nx, ny, nz */
	static final int VERTEX_SIZE = 8;
	static final int STRIDE = VERTEX_SIZE * 4;

	final GLGraphics glGraphics;
	final float[] vertices;
	final boolean useVertexBuffers;
	final FloatBuffer buffer;
	int bufferId;

	public Mesh(GLGraphics glGraphics, float[] vertices, boolean useVertexBuffers) {
		this.glGraphics = glGraphics;
		this.vertices = vertices;
		this.useVertexBuffers = useVertexBuffers;
		buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(vertices);
		buffer.flip();
		reload();
	}

	/**
	 * Makes the vertex buffer object again in the current GL context; vertex arrays need nothing.
	 */
	public void reload() {
		if (!useVertexBuffers)
			return;
		GL11 gl = (GL11) glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenBuffers(1, ids, 0);
		bufferId = ids[0];
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
		buffer.position(0);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.length * 4, buffer, GL11.GL_STATIC_DRAW);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Binds the vertices, draws all the triangles and unbinds them.
	 */
	public void draw() {
		GL10 gl = glGraphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		if (useVertexBuffers) {
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
			gl11.glVertexPointer(3, GL10.GL_FLOAT, STRIDE, 0);
			gl11.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, 3 * 4);
			gl11.glNormalPointer(GL10.GL_FLOAT, STRIDE, 5 * 4);
		} else {
			buffer.position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, STRIDE, buffer);
			buffer.position(3);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, buffer);
			buffer.position(5);
			gl.glNormalPointer(GL10.GL_FLOAT, STRIDE, buffer);
		}
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertices.length / VERTEX_SIZE);
		if (useVertexBuffers)
			((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}

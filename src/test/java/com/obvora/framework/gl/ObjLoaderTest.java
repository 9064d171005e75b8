/*
 * Parses a small OBJ text and checks the flat vertex array: eight floats per face corner, found by
 * one-based index in the v, vt and vn lists. The texture v is stored as 1 - v, and the comment,
 * object and smoothing lines add nothing.
 */
package com.obvora.framework.gl;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ObjLoaderTest {
	@Test
	public void readsEachFaceCornerFromItsOneBasedPositionTexCoordAndNormal() throws Exception {
		String obj = "# a quad\n"
				+ "o quad\n"
				+ "v 0 0 0\nv 40 0 0\nv 40 0 88\n"
				+ "vt 0 0\nvt 1 0.25\n"
				+ "vn 0 1 0\nvn 0 0 1\n"
				+ "s off\n"
				+ "f 1/1/1 2/2/1 3/2/2\n"
				+ "f 3//2 1//1 2//1\n";
		float[] vertices = ObjLoader.read(new ByteArrayInputStream(obj.getBytes(StandardCharsets.UTF_8)));
		// A corner with an empty texture slot, as in 3//2, gets u 0 and v 1 - 0 = 1.
		assertArrayEquals(new float[] {
				// x, y, z, u, 1 - v, normal
				0, 0, 0, 0, 1, 0, 1, 0,
				40, 0, 0, 1, 0.75f, 0, 1, 0,
				40, 0, 88, 1, 0.75f, 0, 0, 1,
				// no texture coordinates
				40, 0, 88, 0, 1, 0, 0, 1,
				0, 0, 0, 0, 1, 0, 1, 0,
				40, 0, 0, 0, 1, 0, 1, 0 }, vertices, 0);
	}
}

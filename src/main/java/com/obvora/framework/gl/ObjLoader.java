package com.obvora.framework.gl;

import com.obvora.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a Wavefront .obj file of triangles from the assets: v, vt and vn lines, and f lines whose
 * corners are position/texcoord/normal indices (1-based; texcoord and normal may be left out).
 * Other lines are skipped.
 */
public class ObjLoader {
	public static Mesh load(GLGame game, String fileName, boolean useVertexBuffers) {
		InputStream in = null;
		try {
			in = game.getAssets().open(fileName);
			return new Mesh(game.getGLGraphics(), read(in), useVertexBuffers);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load '" + fileName + "'", e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * The corners of the file's triangles, Mesh.VERTEX_SIZE floats each. The texture's v is turned
	 * over (1 - v): .obj counts it from the image's bottom, the texture from its top row.
	 */
	static float[] read(InputStream in) throws IOException {
		List<float[]> positions = new ArrayList<float[]>();
		List<float[]> texCoords = new ArrayList<float[]>();
		List<float[]> normals = new ArrayList<float[]>();
		List<Float> corners = new ArrayList<Float>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] tokens = line.trim().split("\\s+");
			if (tokens[0].equals("v")) {
				positions.add(floats(tokens, 3));
			} else if (tokens[0].equals("vt")) {
				texCoords.add(floats(tokens, 2));
			} else if (tokens[0].equals("vn")) {
				normals.add(floats(tokens, 3));
			} else if (tokens[0].equals("f")) {
				for (int i = 1; i <= 3; i++) {
					String[] parts = tokens[i].split("/");
					float[] position = positions.get(Integer.parseInt(parts[0]) - 1);
					float[] texCoord = parts.length > 1 && parts[1].length() > 0
							? texCoords.get(Integer.parseInt(parts[1]) - 1) : new float[2];
					float[] normal = parts.length > 2
							? normals.get(Integer.parseInt(parts[2]) - 1) : new float[3];
					corners.add(position[0]);
					corners.add(position[1]);
					corners.add(position[2]);
					corners.add(texCoord[0]);
					corners.add(1 - texCoord[1]);
					corners.add(normal[0]);
					corners.add(normal[1]);
					corners.add(normal[2]);
				}
			}
		}
		float[] vertices = new float[corners.size()];
		for (int i = 0; i < vertices.length; i++)
			vertices[i] = corners.get(i);
		return vertices;
	}

	private static float[] floats(String[] tokens, int count) {
		float[] values = new float[count];
		for (int i = 0; i < count; i++)
			values[i] = Float.parseFloat(tokens[i + 1]);
		return values;
	}
}

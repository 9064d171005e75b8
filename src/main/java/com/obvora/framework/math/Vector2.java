package com.obvora.framework.math;

public class Vector2 {
	private static final float TO_RADIANS = (float) (Math.PI / 180.0);

	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Turns the vector about the origin: x*cos - y*sin, x*sin + y*cos. In the game's y-down space a
	 * positive angle turns clockwise on the screen.
	 */
	public Vector2 rotate(float degrees) {
		float rad = degrees * TO_RADIANS;
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		float newX = x * cos - y * sin;
		float newY = x * sin + y * cos;
		x = newX;
		y = newY;
		return this;
	}

	public float lengthSquared() {
		return x * x + y * y;
	}
}

/*
 * A circle as a mutable centre and radius, the shape OverlapTester compares; set changes both in
 * place.
 */
package com.obvora.framework.math;

public class Circle {
	public final Vector2 center = new Vector2();
	public float radius;

	public Circle() {
	}

	public Circle(float x, float y, float radius) {
		set(x, y, radius);
	}

	public void set(float x, float y, float radius) {
		center.set(x, y);
		this.radius = radius;
	}
}

package com.obvora.framework.math;

public class OverlapTester {
	/**
	 * True when the circles touch or overlap.
	 */
	public static boolean overlapCircles(Circle c1, Circle c2) {
		float dx = c1.center.x - c2.center.x;
		float dy = c1.center.y - c2.center.y;
		float radiusSum = c1.radius + c2.radius;
		return dx * dx + dy * dy <= radiusSum * radiusSum;
	}

	/**
	 * The gap between the two circles' edges: the centre distance less both radii, negative when
	 * they overlap.
	 */
	public static float circleDistance(Circle c1, Circle c2) {
		float dx = c1.center.x - c2.center.x;
		float dy = c1.center.y - c2.center.y;
		return (float) Math.sqrt(dx * dx + dy * dy) - c1.radius - c2.radius;
	}
}

/*
 * Checks OverlapTester's circle tests and Vector2.rotate, which turns by degrees.
 */
package com.obvora.framework.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathTest {
	/**
	 * The centres are 5 apart. Radii 1 and 1 leave a gap of 3, radii 1 and 4 touch exactly and
	 * still count as overlapping, and radii 1 and 4.5 overlap by 0.5, a negative distance.
	 */
	@Test
	public void circlesOverlapUpToTouchingAndTheirDistanceIsTheGapBetweenEdges() {
		Circle a = new Circle(0, 0, 1);
		Circle apart = new Circle(3, 4, 1);
		Circle touching = new Circle(3, 4, 4);
		Circle overlapping = new Circle(3, 4, 4.5f);

		assertFalse(OverlapTester.overlapCircles(a, apart));
		assertTrue(OverlapTester.overlapCircles(a, touching));
		assertTrue(OverlapTester.overlapCircles(overlapping, a));
		assertEquals(3, OverlapTester.circleDistance(a, apart), 1e-5f);
		assertEquals(0, OverlapTester.circleDistance(a, touching), 1e-5f);
		assertEquals(-0.5f, OverlapTester.circleDistance(overlapping, a), 1e-5f);
	}

	@Test
	public void rotateTurnsAsCarModelsPivotFormulas() {
		// CarModel puts a car's centre at pivot + (-p*sin(angle), p*cos(angle)); turning the centre's
		// offset (0, p) must give the same.
		float p = 22, angle = 30;
		Vector2 v = new Vector2(0, p).rotate(angle);
		double rad = Math.toRadians(angle);
		assertEquals(-p * Math.sin(rad), v.x, 1e-4);
		assertEquals(p * Math.cos(rad), v.y, 1e-4);

		// Turning (3, 4) by 90 degrees counter-clockwise gives (-4, 3), and any turn keeps the
		// squared length at 25.
		v.set(3, 4).rotate(90);
		assertEquals(-4, v.x, 1e-5f);
		assertEquals(3, v.y, 1e-5f);
		assertEquals(25, v.rotate(-123).lengthSquared(), 1e-4f);
	}
}

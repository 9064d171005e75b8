package com.obvora.drparking3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvora.framework.impl.GLGraphics;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

/** What CarRenderer draws, seen through the GL calls it makes on the started game's surface. */
@RunWith(RobolectricTestRunner.class)
public class CarRendererTest {
	final List<Object[]> calls = new ArrayList<>();
	GLGraphics graphics;
	CarRenderer renderer;
	ParkingBoard board;

	@Before
	public void setUp() {
		Phone phone = Phone.start();
		phone.untilMenu();
		GL10 gl = phone.gl;
		// a new surface whose GL records every call (arrays copied: GLU reuses its matrix)
		phone.activity.onSurfaceCreated((GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(),
				new Class<?>[] { GL11.class }, (proxy, method, args) -> {
					Object[] call = new Object[args == null ? 1 : args.length + 1];
					call[0] = method.getName();
					for (int i = 1; i < call.length; i++)
						call[i] = args[i - 1] instanceof float[] ? ((float[]) args[i - 1]).clone() : args[i - 1];
					calls.add(call);
					return method.invoke(gl, args);
				}), null);
		graphics = phone.activity.getGLGraphics();
		renderer = phone.screen().carRenderer;
		board = phone.screen().car;
		// stage 2: slots 2 and 4 can be bays; 2 is the target, 4 a free bay left behind
		board.carType = 0;
		board.level = 1;
		board.loadLevel();
		board.collidedCar = 2;
		board.cars[2].fixed = false;
		board.cars[4].fixed = false;
		board.cars[0].angle = 90;
		calls.clear();
	}

	/** The float arguments of each recorded call of that name. */
	List<float[]> args(String name) {
		List<float[]> found = new ArrayList<>();
		for (Object[] call : calls)
			if (call[0].equals(name)) {
				float[] values = new float[call.length - 1];
				for (int i = 1; i < call.length; i++)
					values[i - 1] = ((Number) call[i]).floatValue();
				found.add(values);
			}
		return found;
	}

	boolean translated(float x, float y, float z) {
		for (float[] t : args("glTranslatef"))
			if (t[0] == x && t[1] == y && t[2] == z)
				return true;
		return false;
	}

	@Test
	public void drawsTheObstaclesThePlayerAndTheLineOnTheTargetBay() {
		Settings.lightEnabled = true;
		renderer.renderScene(board, 0);
		for (int i = 0; i < 6; i++) {
			CarModel car = board.cars[i];
			assertEquals("car " + i, i != 2 && i != 4, translated(car.posX, 0, car.posY));
		}
		// the lot, the four cars and one line
		assertEquals(6, args("glDrawArrays").size());
		CarModel bay = board.cars[2];
		int line = calls.indexOf(calls.stream().filter(c -> c[0].equals("glTranslatef") && c[2].equals(0.5f))
				.findFirst().get());
		assertEquals(Arrays.asList("glTranslatef", bay.spawnX, 0.5f, bay.spawnY),
				Arrays.asList(calls.get(line)));
		assertEquals(Arrays.asList("glRotatef", -bay.heading, 0f, 1f, 0f), Arrays.asList(calls.get(line + 1)));
		assertEquals(Arrays.asList("glScalef", 88f, 1f, 168f), Arrays.asList(calls.get(line + 2)));
		assertTrue(args("glEnable").stream().anyMatch(a -> a[0] == GL10.GL_LIGHTING));

		// the preview draws a line on every bay the stage can pick, and no lighting when it is off
		Settings.lightEnabled = false;
		calls.clear();
		renderer.renderStagePreview(board, 1);
		assertEquals(2, args("glTranslatef").stream().filter(t -> t[1] == 0.5f).count());
		assertFalse(args("glEnable").stream().anyMatch(a -> a[0] == GL10.GL_LIGHTING));
	}

	/** The eye (x, y, z) and the looking direction (x, y, z) of the last gluLookAt. */
	float[] camera() {
		float[] m = null, c = new float[6];
		for (Object[] call : calls)
			if (call[0].equals("glMultMatrixf"))
				m = (float[]) call[1];
		for (int i = 0; i < 3; i++) {
			c[i] = -(m[i * 4] * m[12] + m[i * 4 + 1] * m[13] + m[i * 4 + 2] * m[14]);
			c[i + 3] = -m[i * 4 + 2];
		}
		return c;
	}

	@Test
	public void eachViewHasItsCamera() {
		CarModel player = board.cars[0];
		// angle 90 faces +x; the body centre is pivotOffset ahead of posX, posY
		float cx = player.posX + player.pivotOffset, cz = player.posY;
		renderer.renderScene(board, 0);
		float[] c = camera();
		assertEquals(320, c[0], 0.01f);
		assertEquals(320, c[2], 0.01f);
		assertTrue(c[1] > 640 && c[4] < -0.99f);
		renderer.renderScene(board, 1);
		c = camera();
		assertEquals(cx, c[0], 0.01f);
		assertEquals(cz, c[2], 0.01f);
		assertTrue(c[4] < -0.99f);
		renderer.renderScene(board, 2);
		c = camera();
		assertTrue(c[0] < cx - 100 && c[1] > 50 && c[3] > 0.5f);
		assertEquals(cz, c[2], 0.01f);
		// the driver's seat: left (-z at angle 90), right, middle; looking ahead
		float[] sides = { -player.width / 4f, player.width / 4f, 0 };
		for (int position = 0; position < 3; position++) {
			Settings.driverPosition = position;
			for (int view = 3; view < 5; view++) {
				renderer.renderScene(board, view);
				c = camera();
				assertEquals(cx, c[0], 0.01f);
				assertEquals(cz + sides[position], c[2], 0.01f);
				assertTrue(c[3] > 0.9f);
			}
		}
	}

	/** The viewport of the virtual box, in pixels from the bottom. */
	float[] box(float x0, float y0, float x1, float y1) {
		float s = graphics.getWidth() / 960f;
		return new float[] { Math.round(x0 * s), Math.round(graphics.getHeight() - y1 * s),
				Math.round((x1 - x0) * s), Math.round((y1 - y0) * s) };
	}

	void assertViewports(int view, boolean rear, boolean left, boolean right, float[]... boxes) {
		board.rearMirrorShown = rear;
		board.leftMirrorShown = left;
		board.rightMirrorShown = right;
		calls.clear();
		renderer.renderOverlay(board, view);
		List<float[]> expected = new ArrayList<>(Arrays.asList(boxes));
		if (view > 2)
			expected.add(new float[] { 0, 0, graphics.getWidth(), graphics.getHeight() });
		List<float[]> viewports = args("glViewport");
		assertEquals(expected.size(), viewports.size());
		for (int i = 0; i < expected.size(); i++)
			assertTrue(Arrays.toString(viewports.get(i)), Arrays.equals(expected.get(i), viewports.get(i)));
	}

	@Test
	public void mirrorsAreDrawnIntoTheirBoxesOnlyWhenOn() {
		float[] rear = box(328, 2, 632, 92), left = box(208, 28, 302, 92), right = box(658, 28, 752, 92);
		assertViewports(4, true, true, true, rear, left, right);
		assertViewports(4, false, true, false, left);
		assertViewports(4, false, false, true, right);
		assertViewports(4, false, false, false);
		assertViewports(3, true, true, true, rear);
		assertViewports(2, true, true, true);
	}
}

package com.obvora.drparking3d;

import android.opengl.GLU;

import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the 3D scenes: the lot with its cars and bay line in views 0-4, the mirrors, the turning
 * cars of the difficulty screen and the stage preview. World x is posX, world z is posY and y is
 * up; angle 0 points toward negative z, as CarModel's heading points toward negative y. Boxes are
 * given in GameScreen's virtual space, 960 units wide with y down.
 */
public class CarRenderer {
	/** The cameras of views 3-4: ahead, the rear view, the left and the right side mirror. */
	static final int FORWARD = 0, REAR = 1, LEFT = 2, RIGHT = 3;

	final GLGraphics glGraphics;
	final float[] lightPosition = { 0.3f, 1, 0.5f, 0 };
	final float[] lightAmbient = { 0.4f, 0.4f, 0.4f, 1 };

	public CarRenderer(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
	}

	/** The three cars of the difficulties, turning by angle degrees above their labels. */
	public void renderMenu(float angle) {
		float centreY = virtualHeight() / 2;
		for (int type = 0; type < 3; type++) {
			float x = 480 + (type - 1) * 260;
			begin(x - 120, centreY - 90, x + 120, centreY + 90, false);
			GLU.gluLookAt(glGraphics.getGL(), 0, 120, 200, 0, 0, 0, 0, 1, 0);
			light();
			drawCar(type, 4 + 7 * type, 0, 0, angle, 0);
		}
		end();
	}

	/** The stage's lot from above inside the stage panel, turning slowly with time. */
	public void renderStagePreview(ParkingBoard board, float time) {
		float centreY = virtualHeight() / 2;
		float w = board.worldWidth, h = board.worldHeight, d = Math.max(w, h);
		begin(180, centreY - 150, 780, centreY + 150, false);
		GLU.gluLookAt(glGraphics.getGL(), w / 2 + (float) Math.sin(time) * d * 0.7f, d * 1.5f,
				h / 2 + (float) Math.cos(time) * d * 0.7f, w / 2, 0, h / 2, 0, 1, 0);
		light();
		drawLot(board, true, true);
		end();
	}

	/**
	 * The lot seen through the camera of view 0-4, on the whole screen; in the driver's seat of
	 * views 3-4 the player's own car is not drawn.
	 */
	public void renderScene(ParkingBoard board, int view) {
		begin(0, 0, 960, virtualHeight(), false);
		look(board, view, FORWARD);
		drawLot(board, view < 3, false);
		end();
	}

	/**
	 * In views 3-4 the rear view (when board.rearMirrorShown) and in view 4 the side mirrors
	 * (board.leftMirrorShown, board.rightMirrorShown), each in the box that GameScreen.presentDriving
	 * outlines.
	 */
	public void renderOverlay(ParkingBoard board, int view) {
		if (view < 3)
			return;
		if (board.rearMirrorShown)
			mirror(board, view, REAR, 328, 2, 632, 92);
		if (view == 4 && board.leftMirrorShown)
			mirror(board, view, LEFT, 255 - 47, 28, 255 + 47, 92);
		if (view == 4 && board.rightMirrorShown)
			mirror(board, view, RIGHT, 705 - 47, 28, 705 + 47, 92);
		end();
	}

	/** GameScreen's designHeight: the virtual space is 960 wide and keeps the screen's aspect. */
	float virtualHeight() {
		return 960f * glGraphics.getHeight() / glGraphics.getWidth();
	}

	void mirror(ParkingBoard board, int view, int camera, float x0, float y0, float x1, float y1) {
		begin(x0, y0, x1, y1, true);
		look(board, view, camera);
		drawLot(board, false, false);
	}

	/**
	 * Sets the viewport to a virtual box and a perspective projection on it, mirrored left to right
	 * for a mirror, whose box also gets its depth cleared.
	 */
	void begin(float x0, float y0, float x1, float y1, boolean mirrored) {
		GL10 gl = glGraphics.getGL();
		float scale = glGraphics.getWidth() / 960f;
		int x = Math.round(x0 * scale), y = Math.round(glGraphics.getHeight() - y1 * scale);
		int width = Math.round((x1 - x0) * scale), height = Math.round((y1 - y0) * scale);
		gl.glViewport(x, y, width, height);
		if (mirrored) {
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			gl.glScissor(x, y, width, height);
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
			gl.glDisable(GL10.GL_SCISSOR_TEST);
		}
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45, (float) width / height, 4, 5000);
		if (mirrored)
			gl.glScalef(-1, 1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glColor4f(1, 1, 1, 1);
	}

	/** Lighting back off, no depth test and the full viewport for the 2D drawing that follows. */
	void end() {
		GL10 gl = glGraphics.getGL();
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
	}

	/** GL lighting, a light from above fixed in the world, where Settings.lightEnabled. */
	void light() {
		GL10 gl = glGraphics.getGL();
		if (!Settings.lightEnabled) {
			gl.glDisable(GL10.GL_LIGHTING);
			return;
		}
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);
	}

	/**
	 * The camera of a view: 0 the whole lot from above, 1 from above over the player, 2 behind and
	 * above the player, 3-4 from the driver's seat (Settings.driverPosition 0 left, 1 right, other
	 * middle), there looking forward, backward (REAR) or back along a side (LEFT, RIGHT).
	 */
	void look(ParkingBoard board, int view, int camera) {
		CarModel player = board.cars[0];
		float a = player.angle * CarModel.DEG_TO_RAD;
		// forward and right in the ground plane
		float fx = (float) Math.sin(a), fz = (float) -Math.cos(a), rx = -fz, rz = fx;
		// the body centre, pivotOffset ahead of posX, posY
		float cx = player.posX + fx * player.pivotOffset, cz = player.posY + fz * player.pivotOffset;
		float ex, ey, ez, tx, ty, tz, ux = 0, uz = 0, uy = 1;
		if (view == 0 || view == 1) {
			float aspect = (float) glGraphics.getWidth() / glGraphics.getHeight();
			if (view == 0) {
				cx = board.worldWidth / 2;
				cz = board.worldHeight / 2;
			}
			ex = tx = cx;
			ez = tz = cz;
			ey = view == 0 ? 1.3f * Math.max(board.worldHeight, board.worldWidth / aspect) : 450;
			ty = 0;
			// the top of the screen toward negative z, as the top of the stage map
			uy = 0;
			uz = -1;
		} else if (view == 2) {
			ex = cx - fx * 220;
			ez = cz - fz * 220;
			ey = 160;
			tx = cx + fx * 60;
			tz = cz + fz * 60;
			ty = 0;
		} else {
			float side = Settings.driverPosition == 0 ? -1 : Settings.driverPosition == 1 ? 1 : 0;
			float seat = side * player.width / 4, eyeHeight = player.width * 0.75f;
			ex = cx + rx * seat;
			ez = cz + rz * seat;
			ey = eyeHeight;
			float dirX = fx, dirZ = fz;
			if (camera == LEFT || camera == RIGHT) {
				float out = camera == LEFT ? -1 : 1;
				ex = cx + fx * player.height * 0.2f + rx * out * (player.width / 2 + 2);
				ez = cz + fz * player.height * 0.2f + rz * out * (player.width / 2 + 2);
				ey = eyeHeight * 0.8f;
				dirX = -fx + rx * out * 0.25f;
				dirZ = -fz + rz * out * 0.25f;
			} else if (camera == REAR) {
				dirX = -fx;
				dirZ = -fz;
			}
			tx = ex + dirX * 100;
			tz = ez + dirZ * 100;
			ty = eyeHeight - 15;
		}
		GLU.gluLookAt(glGraphics.getGL(), ex, ey, ez, tx, ty, tz, ux, uy, uz);
		light();
	}

	/**
	 * The lot scaled to the world, the bay line on collidedCar (with allBays a line on every bay
	 * the stage can pick: the visible cars), then every active obstacle (fixed) and, with
	 * withPlayer, the player (slot 0), but not the free bays.
	 */
	void drawLot(ParkingBoard board, boolean withPlayer, boolean allBays) {
		GL10 gl = glGraphics.getGL();
		GameAssets.boardTexture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(board.worldWidth / 2, 0, board.worldHeight / 2);
		gl.glScalef(board.worldWidth, 1, board.worldHeight);
		GameAssets.boardModel.draw();
		gl.glPopMatrix();
		// the lines lie on the lot without a depth test, so the cars cover them
		gl.glDisable(GL10.GL_DEPTH_TEST);
		GameAssets.lineTexture.bind();
		for (int i = 1; i < board.cars.length; i++) {
			CarModel bay = board.cars[i];
			if (allBays ? bay.active && bay.visible : i == board.collidedCar) {
				gl.glPushMatrix();
				gl.glTranslatef(bay.spawnX, 0.5f, bay.spawnY);
				gl.glRotatef(-bay.heading, 0, 1, 0);
				gl.glScalef(bay.targetX, 1, bay.targetY);
				GameAssets.lineModel.draw();
				gl.glPopMatrix();
			}
		}
		gl.glEnable(GL10.GL_DEPTH_TEST);
		for (int i = withPlayer ? 0 : 1; i < board.cars.length; i++) {
			CarModel car = board.cars[i];
			if (car.active && (i == 0 || car.fixed))
				drawCar(car.type, car.variant, car.posX, car.posY, car.angle, car.pivotOffset);
		}
	}

	/** A car's mesh and texture, turned by angle about (x, z), its body pivotOffset ahead. */
	void drawCar(int type, int variant, float x, float z, float angle, float pivotOffset) {
		GL10 gl = glGraphics.getGL();
		gl.glPushMatrix();
		gl.glTranslatef(x, 0, z);
		gl.glRotatef(-angle, 0, 1, 0);
		gl.glTranslatef(0, 0, -pivotOffset);
		GameAssets.carTextures[variant].bind();
		GameAssets.carModels[type].draw();
		gl.glPopMatrix();
	}
}

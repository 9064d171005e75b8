package com.obvora.framework.impl;

import android.os.Bundle;
import com.obvora.framework.gl.*;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import phone.PhoneGL;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void scratch() throws Exception {
		GLGameTest.LoggingGame game = Robolectric.buildActivity(GLGameTest.LoggingGame.class).setup().get();
		GL10 gl = PhoneGL.create();
		game.onSurfaceCreated(gl, null);
		System.out.println("view " + game.getGLGraphics().getWidth() + "x" + game.getGLGraphics().getHeight());
		long t = System.currentTimeMillis();
		Texture tex = new Texture(game, "comic.png");
		System.out.println("tex " + tex.width + "x" + tex.height + " in " + (System.currentTimeMillis() - t));
		tex.reload();
		SpriteBatcher b = new SpriteBatcher(game.getGLGraphics(), 10);
		TextRenderer r = new TextRenderer(gl, game.getAssets(), b);
		Bundle p = new Bundle();
		p.putString("text", "Hello"); p.putInt("fontsize", 21); p.putInt("textureWidth", 256); p.putInt("textureHeight", 256); p.putInt("AlignHorizontal", 2); p.putBoolean("stroke", true);
		r.drawText(100, 100, 1, 1, p);
		r.reload();
		System.out.println("text ok");
		System.out.println("music " + game.getAudio().newMusic("nothing.mp3"));
		try { System.out.println("sound " + game.getAudio().newSound("comic.png")); } catch (Exception e) { e.printStackTrace(System.out); }
	}
}

package com.obvora.framework.impl;

import com.obvora.framework.Game;
import com.obvora.framework.Screen;

/**
 * A screen of a GLGame, drawing through its GLGraphics.
 */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;

	public GLScreen(Game game) {
		super(game);
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
}

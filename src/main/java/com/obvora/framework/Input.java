package com.obvora.framework;

import java.util.List;

public interface Input {
	/**
	 * The touch events since the last call, oldest first.
	 */
	public List<TouchEvent> getTouchEvents();
}

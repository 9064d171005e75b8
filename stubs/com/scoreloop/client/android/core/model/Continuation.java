/*
 * Stand-in for the leaderboard service's callback type (com.scoreloop...Continuation): the game's
 * score server is not on these machines. Written from its one caller, ContinuationCallback.
 */
package com.scoreloop.client.android.core.model;

/** Receives the answer of an asynchronous request: a value, or the exception that stopped it. */
public interface Continuation {
	void withValue(Object value, Exception e);
}

/*
 * Stand-in for the game's leaderboard server, which these machines lack. It keeps every score
 * submitted in each mode (0-3), answers a request to show the boards through a Continuation with
 * true, and shows one mode's board, best score first, in a dialog.
 */
package leaderboard;

import android.app.Activity;
import android.app.AlertDialog;

import com.scoreloop.client.android.core.model.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderboardService {
	public static final int MODES = 4;

	private final List<List<Integer>> boards = new ArrayList<List<Integer>>();

	public LeaderboardService() {
		for (int i = 0; i < MODES; i++)
			boards.add(new ArrayList<Integer>());
	}

	public void submitScore(int mode, int score) {
		boards.get(mode).add(score);
	}

	/** Answers true: the game shows the boards itself (openBoard). */
	public void requestBoards(Continuation continuation) {
		continuation.withValue(Boolean.TRUE, null);
	}

	/** The scores of one mode, best first. */
	public List<Integer> getScores(int mode) {
		List<Integer> scores = new ArrayList<Integer>(boards.get(mode));
		Collections.sort(scores, Collections.reverseOrder());
		return scores;
	}

	public AlertDialog openBoard(Activity activity, int mode) {
		List<Integer> scores = getScores(mode);
		String[] rows = new String[scores.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = (i + 1) + ". " + scores.get(i);
		return new AlertDialog.Builder(activity)
				.setTitle("Leaderboard " + mode)
				.setItems(rows, null)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}

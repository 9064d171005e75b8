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
	private final List<List<Integer>> boards = new ArrayList<List<Integer>>();

	public LeaderboardService() {
		for (int mode = 0; mode < 4; mode++)
			boards.add(new ArrayList<Integer>());
	}

	public void submitScore(int mode, int score) {
		boards.get(mode).add(score);
	}

	/** Answers true: the game shows the boards itself (openBoard). */
	public void requestBoards(Continuation continuation) {
		continuation.withValue(Boolean.TRUE, null);
	}

	/** Shows the mode's board, best score first. */
	public AlertDialog openBoard(Activity activity, int mode) {
		List<Integer> scores = new ArrayList<Integer>(boards.get(mode));
		Collections.sort(scores, Collections.reverseOrder());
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

/*
 * Stand-in for the market's in-app billing service, which these machines lack. It takes purchase
 * requests and answers every one unpaid, with the store's numeric response code for "billing
 * unavailable". Only a test's own call can make it answer otherwise (answerWith) or report a
 * purchase state (notifyPurchaseStateChange); nothing in the program calls those.
 */
package billing;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
	/** The store's numeric response code for "billing unavailable" (ok 0, canceled 1, ...). */
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	/** The store's numeric purchase states (purchased 0, canceled 1, refunded 2). */
	public static final int PURCHASED = 0, REFUNDED = 2;

	/** Where the store sends its answers, as numbers. */
	public interface Listener {
		void responseCodeReceived(String itemId, int responseCode);

		void purchaseStateChanged(int purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload);
	}

	private final List<Listener> listeners = new ArrayList<Listener>();
	private int responseCode = RESULT_BILLING_UNAVAILABLE;

	public void register(Listener listener) {
		listeners.add(listener);
	}

	/** Asks to buy one item; the answer goes to every registered listener. */
	public void requestPurchase(String itemId) {
		for (Listener listener : listeners)
			listener.responseCodeReceived(itemId, responseCode);
	}

	/** A test's own call: the code that later requests are answered with. */
	public void answerWith(int code) {
		responseCode = code;
	}

	/** A test's own call: the store reports that an item's purchase state changed. */
	public void notifyPurchaseStateChange(int purchaseState, String itemId) {
		for (Listener listener : listeners)
			listener.purchaseStateChanged(purchaseState, itemId, 1, System.currentTimeMillis(), "");
	}
}

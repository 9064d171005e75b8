package com.obvora.drparking3d;

import android.app.Activity;
import android.os.Handler;

import billing.BillingService;

/**
 * Receives the store's answers, which arrive as numbers, reads them as BillingResult and
 * PurchaseState, and hands them to the callbacks on the Handler's thread.
 */
public abstract class BillingObserver implements BillingService.Listener {
	private final Handler handler;

	/** activity is the one the answers are for; the callbacks run on handler. */
	public BillingObserver(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String itemTypeString);

	public abstract void onPurchaseStateChange(PurchaseState state, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(PurchaseRequest request, BillingResult result);

	public abstract void onRestoreTransactionsResponse(RestoreRequest request, BillingResult result);

	@Override
	public void responseCodeReceived(final String itemId, final int responseCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onRequestPurchaseResponse(new PurchaseRequest(itemId),
						BillingResult.fromOrdinal(responseCode));
			}
		});
	}

	@Override
	public void purchaseStateChanged(final int purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onPurchaseStateChange(PurchaseState.fromOrdinal(purchaseState), itemId, quantity,
						purchaseTime, developerPayload);
			}
		});
	}
}

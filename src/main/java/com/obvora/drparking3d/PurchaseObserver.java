/*
 * Reacts to billing callbacks by updating the activity's game state and the static Settings, and
 * by showing short toasts. A purchase request response first clears gameState.purchasePending and
 * sets it again only for RESULT_OK, so the flag marks a request that was accepted but not yet
 * settled. A later purchase state change clears the flag, raises Settings.purchaseStateChanged,
 * applies the item's effect and persists it. Every gameState access is null-guarded, so these
 * callbacks may arrive when no game state exists.
 */
package com.obvora.drparking3d;

import android.os.Handler;
import android.widget.Toast;

class PurchaseObserver extends BillingObserver {
	final DrParking3dActivity activity;
	public PurchaseObserver(final DrParking3dActivity activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}
	
	@Override
	public void onRequestPurchaseResponse(PurchaseRequest sku, BillingResult result) {
		if (this.activity.gameState != null) {
			this.activity.gameState.purchasePending = false;
		}
		if(result == BillingResult.RESULT_OK){
			if (this.activity.gameState != null) {
				this.activity.gameState.purchasePending = true;
			}
		}
		else if(result == BillingResult.RESULT_USER_CANCELED)
			Toast.makeText(activity, "Canceled!!!", Toast.LENGTH_SHORT).show();
		else if(result == BillingResult.RESULT_BILLING_UNAVAILABLE)
			Toast.makeText(activity, "Billing Unavailable!!!", Toast.LENGTH_SHORT).show();
		else if(result == BillingResult.RESULT_ERROR)
			Toast.makeText(activity, "Error!!!", Toast.LENGTH_SHORT).show();
		else if(result == BillingResult.RESULT_ITEM_UNAVAILABLE)
			Toast.makeText(activity, "Item Unavailable!!!", Toast.LENGTH_SHORT).show();
		else if(result == BillingResult.RESULT_SERVICE_UNAVAILABLE)
			Toast.makeText(activity, "Service Unavailable!!!", Toast.LENGTH_SHORT).show();
		else if(result == BillingResult.RESULT_DEVELOPER_ERROR)
			Toast.makeText(activity, "Developer Error!!!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRestoreTransactionsResponse(RestoreRequest item, BillingResult result) {
	}

	@Override
	public void onPurchaseStateChange(PurchaseState state, String itemId, int quantity,
			long purchaseTime, String developerPayload) {
		Settings.purchaseStateChanged = true;
		if (this.activity.gameState != null) {
			this.activity.gameState.purchasePending = false;
		}
		// Item ids compare case-insensitively, and each matched item marks gameState.purchaseDone
		// before changing Settings; an unmatched id changes nothing beyond the flags set above.
		if (state == PurchaseState.PURCHASED) {
			if (itemId.equalsIgnoreCase("drp3d_unlock_maps")) {
				if (this.activity.gameState != null) {
					this.activity.gameState.purchaseDone = true;
				}
				// The toast shows only the first time the code is set; a repeated PURCHASED notice
				// for maps rewrites the same value silently.
				if (Settings.unlockCode!=6034){
					Toast.makeText(activity, "Thank you for buying maps", Toast.LENGTH_SHORT).show();
				}
				Settings.unlockCode=6034;
				Settings.saveOptions(activity);
			}
			else if (itemId.equalsIgnoreCase("drp3d_remove_ads")) {
				if (this.activity.gameState != null) {
					this.activity.gameState.purchaseDone = true;
				}
				// Unlike the map unlock, there is no prior-value check here: a repeated notice
				// calls destroyAdView and saves again, with no toast either way.
				Settings.adsRemovedCode=3856;
				activity.destroyAdView();
				Settings.saveOptions(activity);
			}
			else if (itemId.equalsIgnoreCase("drp3d_tp1")) {
				if (this.activity.gameState != null) {
					this.activity.gameState.purchaseDone = true;
				}
				// TP packs persist through saveProgress rather than saveOptions. The amount added
				// grows with the pack: 10000, 20000, 50000, 100000.
				Settings.tuningPoints+=10000;
				Settings.saveProgress(activity);
				Toast.makeText(activity, "Thank you for buying TP", Toast.LENGTH_SHORT).show();
			}
			else if (itemId.equalsIgnoreCase("drp3d_tp2")) {
				if (this.activity.gameState != null) {
					this.activity.gameState.purchaseDone = true;
				}
				Settings.tuningPoints+=20000;
				Settings.saveProgress(activity);
				Toast.makeText(activity, "Thank you for buying TP", Toast.LENGTH_SHORT).show();
			}
			else if (itemId.equalsIgnoreCase("drp3d_tp5")) {
				if (this.activity.gameState != null) {
					this.activity.gameState.purchaseDone = true;
				}
				Settings.tuningPoints+=50000;
				Settings.saveProgress(activity);
				Toast.makeText(activity, "Thank you for buying TP", Toast.LENGTH_SHORT).show();
			}
			else if (itemId.equalsIgnoreCase("drp3d_tp10")) {
				if (this.activity.gameState != null) {
					this.activity.gameState.purchaseDone = true;
				}
				Settings.tuningPoints+=100000;
				Settings.saveProgress(activity);
				Toast.makeText(activity, "Thank you for buying TP", Toast.LENGTH_SHORT).show();
			}
		} else if (state == PurchaseState.CANCELED) {
			Toast.makeText(activity, "Canceled!!!", Toast.LENGTH_SHORT).show();
		} else if (state == PurchaseState.REFUNDED) {
			// A refund resets only the maps and ads codes to 0 and saves options; tuning points
			// already granted by a TP pack stay as they are.
			if (itemId.equalsIgnoreCase("drp3d_unlock_maps")) {
				Settings.unlockCode=0;
				Settings.saveOptions(activity);
			}
			else if (itemId.equalsIgnoreCase("drp3d_remove_ads")) {
				Settings.adsRemovedCode=0;
				Settings.saveOptions(activity);
			}
		}
	}

	@Override
	public void onBillingSupported(boolean supported, String itemTypeString) {
	}

}

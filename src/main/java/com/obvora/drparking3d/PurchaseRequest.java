package com.obvora.drparking3d;

/** A request to buy one item from the store. */
public class PurchaseRequest {
	public final String itemId;

	public PurchaseRequest(String itemId) {
		this.itemId = itemId;
	}
}

/*
 * Billing response codes looked up by position: fromOrdinal maps 0 to RESULT_OK and any index
 * outside 0..6 to RESULT_ERROR, so constant order matters.
 */
package com.obvora.drparking3d;

public enum BillingResult {
	RESULT_OK,
	RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    public static BillingResult fromOrdinal(int ord) {
    	BillingResult[] br = BillingResult.values();
        if (ord < 0 || ord >= br.length) {
            return RESULT_ERROR;
        }
        return br[ord];
    }
}

/*
 * Purchase outcomes; fromOrdinal maps any out-of-range index to CANCELED instead of throwing.
 */
package com.obvora.drparking3d;

public enum PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED;

    public static PurchaseState fromOrdinal(int ord) {
        PurchaseState[] ps = PurchaseState.values();
        if (ord < 0 || ord >= ps.length) {
            return CANCELED;
        }
        return ps[ord];
    }
}

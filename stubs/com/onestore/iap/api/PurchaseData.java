/*
 * Stand-in for the OneStore in-app-purchase client (com.onestore.iap.api). The real client talks to
 * the store's service app; this one keeps the store's state in the process and takes no money.
 */
package com.onestore.iap.api;

/** One purchase the store holds for the app. */
public class PurchaseData {
    /**
     * The real class holds more fields, such as the purchase token and signature.
     */
    private final String orderId;
    private final String productId;

    public PurchaseData(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "PurchaseData{orderId=" + orderId + ", productId=" + productId + "}";
    }
}

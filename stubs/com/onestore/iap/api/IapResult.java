/*
 * Stand-in for the OneStore in-app-purchase client (com.onestore.iap.api). The real client talks to
 * the store's service app; this one keeps the store's state in the process and takes no money.
 */
package com.onestore.iap.api;

/**
 * Only three of the real enum's results are defined here.
 */
public enum IapResult {
    RESULT_USER_CANCELED(1, "the purchase was not paid"),
    RESULT_ITEM_NOT_OWNED(8, "the item is not owned"),
    RESULT_NEED_LOGIN(10, "the store account must sign in");

    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return name() + "(" + code + ": " + description + ")";
    }
}

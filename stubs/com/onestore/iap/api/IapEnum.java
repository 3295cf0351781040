/*
 * Stand-in for the OneStore in-app-purchase client (com.onestore.iap.api). The real client talks to
 * the store's service app; this one keeps the store's state in the process and takes no money.
 */
package com.onestore.iap.api;

public class IapEnum {
    /**
     * The real enum has more types than IN_APP.
     */
    public enum ProductType {
        IN_APP("inapp");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}

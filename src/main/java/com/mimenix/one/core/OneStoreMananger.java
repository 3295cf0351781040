/*
 * Wraps a single shared PurchaseClient in static methods, so any class can reach the in-app
 * billing service without holding a client itself. connect must run first: it builds the client
 * and starts its service connection. Until then, each request method except handleLoginData and
 * handlePurchaseData only logs and returns. Every request passes the fixed API version 5 and
 * reports back through the listener the caller supplies.
 */
package com.mimenix.one.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.mimenix.one.utils.PLog;

public class OneStoreMananger {

    // IAP API 版本
    private static final int IAP_API_VERSION = 5;

    /**
     * Set only by connect; a later connect replaces it, and terminate does not clear it.
     */
    private static PurchaseClient mPurchaseClient;

    /**
     * Call before any other method here; the listener receives the outcome of the service
     * connection.
     */
    public static void connect(final Activity activity, String publicKey,
                               PurchaseClient.ServiceConnectionListener serviceConnectionListener) {
        mPurchaseClient = new PurchaseClient(activity, publicKey);
        mPurchaseClient.connect(serviceConnectionListener);
    }

    public static void isBillingSupportedAsync(PurchaseClient.BillingSupportedListener billingSupportedListener) {
        if (mPurchaseClient == null) {
            PLog.d("PurchaseClient is not initialized");
        } else {
            mPurchaseClient.isBillingSupportedAsync(IAP_API_VERSION, billingSupportedListener);
        }
    }

    public static void queryPurchasesAsync(IapEnum.ProductType productType,
                                           PurchaseClient.QueryPurchaseListener queryPurchaseListener) {
        if (mPurchaseClient == null) {
            PLog.d("PurchaseClient is not initialized");
        } else {
            mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, productType.getType(),
                    queryPurchaseListener);
        }
    }

    public static void consumeAsync(PurchaseData purchaseData, PurchaseClient.ConsumeListener consumeListener) {
        if (mPurchaseClient == null) {
            PLog.d("PurchaseClient is not initialized");
        } else {
            mPurchaseClient.consumeAsync(IAP_API_VERSION, purchaseData, consumeListener);
        }
    }

    public static void launchLoginFlowAsync(Activity activity, int requestCode,
                                            PurchaseClient.LoginFlowListener loginFlowListener) {
        if (mPurchaseClient == null) {
            PLog.d("PurchaseClient is not initialized");
        } else {
            mPurchaseClient.launchLoginFlowAsync(IAP_API_VERSION, activity, requestCode,
                    loginFlowListener);
        }
    }

    /**
     * The launch is posted to the main looper so it runs on the UI thread from whatever thread
     * calls this; the null check is made at call time, not when the runnable runs.
     */
    public static void launchPurchaseFlowAsync(final Activity activity, final int requestCode, final String productId, final String productName,
                                               final IapEnum.ProductType productType, final String purchaseDevPayload, final PurchaseClient.PurchaseFlowListener purchaseFlowListener) {
        if (mPurchaseClient == null) {
            PLog.d("PurchaseClient is not initialized");
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPurchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION, activity, requestCode, productId,
                            productName, productType.getType(), purchaseDevPayload, "", false, purchaseFlowListener);
                }
            });
        }
    }

    /**
     * Precondition: connect has run. There is no null check here, so an unset client raises
     * NullPointerException. Pass the result Intent of the flow started by launchLoginFlowAsync.
     */
    public static void handleLoginData(Intent data) {
        mPurchaseClient.handleLoginData(data);
    }

    /**
     * Same precondition as handleLoginData; pass the result Intent of the flow started by
     * launchPurchaseFlowAsync.
     */
    public static void handlePurchaseData(Intent data) {
        mPurchaseClient.handlePurchaseData(data);
    }

    /**
     * The field keeps the terminated client, so later calls still pass the null check.
     */
    public static void terminate() {
        if (mPurchaseClient == null) {
            PLog.d("PurchaseClient is not initialized");
        } else {
            mPurchaseClient.terminate();
        }
    }

}

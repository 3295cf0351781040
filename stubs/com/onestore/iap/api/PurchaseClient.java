/*
 * Stand-in for the OneStore in-app-purchase client (com.onestore.iap.api). The real client talks to
 * the store's service app; this one keeps the store's state in the process and takes no money.
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests report to their listeners at once. While connected, the billing check, consume and the
 * login flow succeed; a purchase query or purchase flow needs the store account signed in (the
 * login flow does that). No purchase is ever paid: the store holds only what a test's own call to
 * addPurchase puts there. After terminate, or before connect, requests report a remote error.
 */
public class PurchaseClient {
    private static final String TAG = "PurchaseClient";
    private static final List<PurchaseData> HELD = new ArrayList<>();

    private boolean connected;
    private boolean signedIn;

    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface LoginFlowListener extends ErrorListener {
        void onSuccess();
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    /**
     * Both arguments are ignored here; the real client keeps the public key to check each
     * purchase's signature.
     */
    public PurchaseClient(Context context, String publicKey) {
    }

    /** A test's own call: the store now holds this unconsumed in-app purchase. */
    public static void addPurchase(PurchaseData purchaseData) {
        synchronized (HELD) {
            HELD.add(purchaseData);
        }
    }

    public void connect(ServiceConnectionListener listener) {
        // This reports connected at once; the real client first binds to the store's service app
        // and reports later.
        connected = true;
        listener.onConnected();
    }

    public void terminate() {
        connected = false;
    }

    private boolean reachable(ErrorListener listener) {
        if (!connected) {
            listener.onErrorRemoteException();
        }
        return connected;
    }

    public void isBillingSupportedAsync(int apiVersion, BillingSupportedListener listener) {
        if (reachable(listener)) {
            listener.onSuccess();
        }
    }

    public void queryPurchasesAsync(int apiVersion, String productType, QueryPurchaseListener listener) {
        if (!reachable(listener)) {
            return;
        }
        if (!signedIn) {
            listener.onError(IapResult.RESULT_NEED_LOGIN);
            return;
        }
        List<PurchaseData> held;
        synchronized (HELD) {
            held = new ArrayList<>(HELD);
        }
        listener.onSuccess(held, productType);
    }

    public void consumeAsync(int apiVersion, PurchaseData purchaseData, ConsumeListener listener) {
        if (!reachable(listener)) {
            return;
        }
        boolean owned;
        synchronized (HELD) {
            owned = HELD.remove(purchaseData);
        }
        if (owned) {
            listener.onSuccess(purchaseData);
        } else {
            listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
        }
    }

    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener) {
        if (reachable(listener)) {
            signedIn = true;
            listener.onSuccess();
        }
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
                                        String productName, String productType, String developerPayload,
                                        String gameUserId, boolean promotionApplicable, PurchaseFlowListener listener) {
        if (reachable(listener)) {
            Log.i(TAG, "purchase flow " + productId + " (" + productName + "), not paid");
            // The real flow opens the store's payment screen, but here the listener gets an error
            // straight away.
            listener.onError(signedIn ? IapResult.RESULT_USER_CANCELED : IapResult.RESULT_NEED_LOGIN);
        }
    }

    /** The flows here end without an activity result, so there is no result data to take. */
    public boolean handleLoginData(Intent data) {
        // The real methods read the result intent from onActivityResult and report it to the
        // flow's listener.
        return false;
    }

    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    /** Sends the user to the store to install or update its service app. */
    public static void launchUpdateOrInstallFlow(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=store.service")));
    }
}

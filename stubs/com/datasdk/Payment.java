/*
 * Stand-in for the channel SDK (com.datasdk: sign-in, billing, exit). The real SDK talks to the
 * channel's services; this one keeps its state in the process.
 */
package com.datasdk;

import android.app.Activity;
import android.util.Log;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;

import java.util.UUID;

/**
 * Billing. No money moves here, so a payment is unpaid; only a test's own call to
 * markNextPaymentPaid makes the next one paid.
 */
public class Payment {
    private static final Payment INSTANCE = new Payment();
    private volatile boolean nextPaid;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void markNextPaymentPaid() {
        nextPaid = true;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(Sdk.TAG, "pay " + orderInfo + " " + roleInfo);
        if (nextPaid) {
            nextPaid = false;
            DataSdk.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(),
                    orderInfo.getExtrasParams());
        } else {
            DataSdk.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}

/*
 * Exercises the OneStore billing layer through OneStoreMananger's static calls. Requests made
 * before connect only log, and requests after it reach PurchaseClient and answer the given
 * listener. The pay subclass's listener moves from billing check to store login and consumes
 * leftover purchases. The prepay request is signed with the configured RSA key, and LocalRecorder
 * keeps order records; tests reset shared static state by reflection.
 */
package com.mimenix.one.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.mimenix.one.GameHost;
import com.mimenix.one.SplashActivity;
import com.mimenix.one.utils.LocalRecorder;
import com.mimenix.one.utils.PrePayInfo;
import com.mimenix.one.utils.Tools;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OneStoreTest extends GameHost {
    /** The private half of the key in assets/lk_onestore.cfg; the app ships none. */
    private static final String PRIVATE_KEY = "MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgSRAjMRMGYTgb1Sk9vnDWLUUco2nmNQI0ySMykAGx8u8ICalii/Eg+r7s1IPTz51j8kOOGNg1/PtpDAv+ttN8yMni92XfjPvq+nCNSW953B21Vqd1o0YnvQeFl56zk/VBBoE8ePTUCq0QHsn6hJ4UyAttReuhlcFmD5JQbHM4zbK7f6Jn7LUdENGHYTtWXS6ZjhrzU9htlDmhI92g5V8+8ym9RdYHP+KEnE+oW5g3i5scO7ItgvbN29vy9dacdLKXVOOJ0hiA3ezjbgyDTAYa7Dedp0vQTCX18ejdRKYckL84wl1v9esbcyiKJ7oY3JwGXQGplChn499AHIbqmnUFR5wMXhIOehZTJAiecU6wVPEQZ0orROwVh3LTQkzecdqrkBiRsnP5hAGvJGCIMmCN8R0DT+zjkZujPuNBoiU/ZnSEr0UXog/jxEGOYQQS/xTHusEnHC1rfx+1LKjztNl+NeOMpiaJjcLR2xWEWbPjU3500C8yfDFMnpqrZpxff6XUJ98zG537mSqZSJ3XaacsCWpU/SbfAKUN8rjn4TaehajHkLy3Hulg1jL+QnqD9/MqbA957arE/GLE+MgvrqMzvTDniSt6CoQTCOJiCipCUePySiiv/43K8YBTGgCi+IB3Byv/6aGBzziBGDwdm5L9AL/efIg+BBNkVlnCPDPeQYFG7SHzv2DqGwM1qD7wJyza6GpgPNlu85z3t/TsGIzIeTUka+Pc/Kb9pisjXc8mjQN/o7/4TS34hrPFJNAmjW9MLqXJAmMInwEPsfqB5U/LAg1DwJ341UsWXEjqCEUJ==";

    private static final IapEnum.ProductType IN_APP = IapEnum.ProductType.IN_APP;

    /** Records what the store reports to each listener. */
    static class Recorder implements PurchaseClient.ServiceConnectionListener, PurchaseClient.BillingSupportedListener,
            PurchaseClient.QueryPurchaseListener, PurchaseClient.ConsumeListener, PurchaseClient.LoginFlowListener,
            PurchaseClient.PurchaseFlowListener {
        /**
         * Each callback appends one string so a test compares the whole sequence at once; errors
         * appear by their IapResult name and purchase lists as type plus list.
         */
        final List<String> events = new ArrayList<>();

        public void onConnected() { events.add("connected"); }
        public void onDisconnected() { events.add("disconnected"); }
        public void onSuccess() { events.add("success"); }
        public void onSuccess(List<PurchaseData> purchases, String type) { events.add(type + " " + purchases); }
        public void onSuccess(PurchaseData purchase) { events.add("success " + purchase); }
        public void onError(IapResult result) { events.add(result.name()); }
        public void onErrorRemoteException() { events.add("remote"); }
        public void onErrorSecurityException() { events.add("security"); }
        public void onErrorNeedUpdateException() { events.add("update"); }
    }

    /** The pay channel's subclass, as a caller hands it in. */
    static class PaySub extends OneStorePaySub {
        PaySub(Activity activity) {
            // Sets the inherited activity directly; the need-update branch starts its activity
            // from it.
            mActivity = activity;
        }

        void checkBilling() {
            // Hands the subclass's own listener to the billing check, so its chain of callbacks
            // runs as in the pay flow.
            OneStoreMananger.isBillingSupportedAsync(mOneStoreListener);
        }

        void storeNeedsUpdate() {
            ((PurchaseClient.BillingSupportedListener) mOneStoreListener).onErrorNeedUpdateException();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Writes a field whatever its access; passing null as the target works only because the
        // field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void requestsOnlyLogBeforeConnectAndReachTheStoreAfter() throws Exception {
        // The client is static and may be left connected by another test, so it is cleared to
        // start unconnected.
        setStatic(OneStoreMananger.class, "mPurchaseClient", null);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Recorder r = new Recorder();
        PurchaseData held = new PurchaseData("o1", "p1");
        OneStoreMananger.isBillingSupportedAsync(r);
        OneStoreMananger.queryPurchasesAsync(IN_APP, r);
        OneStoreMananger.consumeAsync(held, r);
        OneStoreMananger.launchLoginFlowAsync(activity, 1001, r);
        OneStoreMananger.launchPurchaseFlowAsync(activity, 2001, "p1", "gem", IN_APP, "", r);
        OneStoreMananger.terminate();
        // The five requests plus terminate each log the not-initialized message, six in all, and
        // no listener is called.
        assertEquals(6, logs("PLog").stream().filter("PurchaseClient is not initialized"::equals).count());
        assertTrue(r.events.isEmpty());

        // connect gives "connected" and the billing check "success". The query before login gives
        // RESULT_NEED_LOGIN, and login gives "success". Once the held purchase is added, the query
        // lists it under "inapp" and consuming it returns it.
        OneStoreMananger.connect(activity, "key", r);
        OneStoreMananger.isBillingSupportedAsync(r);
        OneStoreMananger.queryPurchasesAsync(IN_APP, r);
        OneStoreMananger.launchLoginFlowAsync(activity, 1001, r);
        PurchaseClient.addPurchase(held);
        OneStoreMananger.queryPurchasesAsync(IN_APP, r);
        OneStoreMananger.consumeAsync(held, r);
        OneStoreMananger.launchPurchaseFlowAsync(activity, 2001, "p1", "gem", IN_APP, "", r);
        assertEquals("[connected, success, RESULT_NEED_LOGIN, success, inapp [" + held + "], success " + held + "]",
                r.events.toString());
        // The purchase flow's answer is posted to the main looper, so it arrives only after
        // idling, as RESULT_USER_CANCELED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RESULT_USER_CANCELED", r.events.get(r.events.size() - 1));
        // Empty result intents must be handled without throwing.
        OneStoreMananger.handleLoginData(new Intent());
        OneStoreMananger.handlePurchaseData(new Intent());

        OneStoreMananger.terminate();
        r.events.clear();
        // After terminate, a billing check reaches the listener's remote-exception branch rather
        // than the not-initialized log.
        OneStoreMananger.isBillingSupportedAsync(r);
        assertEquals("[remote]", r.events.toString());
    }

    @Test
    public void pendingPurchasesAreConsumedAfterTheStoreSignsIn() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Recorder r = new Recorder();
        OneStoreMananger.connect(activity, "key", r);
        PaySub sub = new PaySub(activity);
        // The subclass's listener answers a supported billing check by starting the store login,
        // which logs its success.
        sub.checkBilling();
        assertTrue(logs("PLog").contains("LoginFlowListener onSuccess"));

        PurchaseClient.addPurchase(new PurchaseData("o1", "p1"));
        PurchaseClient.addPurchase(new PurchaseData("o2", "p2"));
        // With two purchases held, the next check consumes each one, and the query after it finds
        // none left.
        sub.checkBilling();
        assertEquals(2, logs("PLog").stream().filter(m -> m.startsWith("consumeAsync onSuccess")).count());
        OneStoreMananger.queryPurchasesAsync(IN_APP, r);
        assertEquals("inapp []", r.events.get(r.events.size() - 1));

        sub.storeNeedsUpdate();
        // The need-update branch starts an ACTION_VIEW activity from the subclass's activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void prepayRequestIsSignedWithTheConfiguredKey() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Map<String, String> info = new PrePayInfo(activity, "user1", "gw1", "game7", "role1", "p1", "gem", "desc",
                "attach", "expand").getPrePayInfo();
        // cpId, ver and cpName are not passed in; they come back as 1001, 1.0 and one.
        assertEquals("user1 game7 1001 role1 p1 attach expand gw1 1.0 one", String.join(" ", info.get("userName"),
                info.get("cpGameId"), info.get("cpId"), info.get("roleId"), info.get("productId"), info.get("attachCode"),
                info.get("expandInfo"), info.get("gatewayId"), info.get("ver"), info.get("cpName")));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
        // sign is Base64 of the RSA encryption of userName + cpId + cpGameId, so decrypting it
        // gives "user1"+"1001"+"game7" = "user11001game7".
        assertEquals("user11001game7", new String(cipher.doFinal(Base64.decode(info.get("sign"), Base64.DEFAULT))));

        Properties noKey = new Properties();
        noKey.setProperty("linekong.public.key", "");
        // Properties with an empty public key replace the loaded ones, and PrePayInfo must then
        // throw IllegalArgumentException instead of building a request.
        setStatic(Tools.class, "properties", noKey);
        try {
            new PrePayInfo(activity, "user1", "gw1", "game7", "role1", "p1", "gem", "desc", "attach", "expand");
            throw new AssertionError("an empty key must not sign");
        } catch (IllegalArgumentException expected) {
        } finally {
            // Reset in finally so the empty key never outlives this test.
            setStatic(Tools.class, "properties", null);
        }
    }

    @Test
    public void orderRecordsAreKeptAndCleared() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Order info and named values both read back as stored, and as "" once deleted.
        LocalRecorder.saveOrderInfo(activity, "order-1");
        LocalRecorder.save(activity, "billno", "B1");
        assertEquals("order-1", LocalRecorder.getOrderInfo(activity));
        assertEquals("B1", LocalRecorder.get(activity, "billno"));
        LocalRecorder.deleteOrderInfo(activity);
        LocalRecorder.delete(activity, "billno");
        assertEquals("", LocalRecorder.getOrderInfo(activity));
        assertEquals("", LocalRecorder.get(activity, "billno"));
    }
}

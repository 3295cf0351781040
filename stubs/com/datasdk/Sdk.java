/*
 * Stand-in for the channel SDK (com.datasdk: sign-in, billing, exit). The real SDK talks to the
 * channel's services; this one keeps its state in the process.
 */
package com.datasdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/** Start-up, lifecycle and exit. The lifecycle calls have nothing to do here but log. */
public class Sdk {
    static final String TAG = "datasdk";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Starts a session with the product's code and key; no user is signed in yet. */
    public void init(Activity activity, String productCode, String productKey) {
        User.getInstance().current = null;
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            Log.i(TAG, "init failed: no product code or key");
            DataSdk.getInstance().initNotifier.onFailed("-1", "product code and key are needed");
        } else {
            Log.i(TAG, "init " + productCode);
            DataSdk.getInstance().initNotifier.onSuccess();
        }
    }

    /** This channel has no exit screen of its own. */
    public void exit(Activity activity) {
        DataSdk.getInstance().exitNotifier.onNoExiterProvide();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}

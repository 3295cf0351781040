/*
 * Stand-in for the channel SDK (com.datasdk: sign-in, billing, exit). The real SDK talks to the
 * channel's services; this one keeps its state in the process.
 */
package com.datasdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A splash in the game's colour; it ends after a short delay with onSplashStop(). */
public abstract class DataSdkSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 1500;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }
}

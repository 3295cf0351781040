/*
 * Stand-in for the Cocos2d-x game engine's Java side (org.cocos2dx.lib): an Activity that builds its
 * view in init() and runs work on the GL thread. The engine itself is not here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The real engine activity also loads the native library and starts the engine in
        // onCreate.
        init();
    }

    /** Builds the game view; the game activity overrides it. */
    public void init() {
        mGLSurfaceView = onCreateView();
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public boolean isAndroidEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk");
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}

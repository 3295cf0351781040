/*
 * Checks the launch path. The splash screen shows a black view, then after two seconds of looper
 * time starts vega_one and finishes itself. The game screen holds the Cocos2d-x text-input and GL
 * views, runs in sensor landscape with navigation hidden, loads its price table and OBB path, and
 * starts the channel SDK.
 */
package com.mimenix.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameHost {
    @Test
    public void splashShowsBlackThenStartsTheGameAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's own view is the first child of the window's content frame.
        View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) content.getBackground()).getColor());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(vega_one.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameScreenHoldsTheEngineViewsInSensorLandscape() {
        vega_one game = startGame();
        FrameLayout frame = (FrameLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Both sit in one FrameLayout, the edit text at index 0 and the GL view at index 1, so the
        // GL view is drawn over it.
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
        assertTrue(frame.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        // Only the hide-navigation bit is tested, since other system UI flags may be set with it.
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // The table maps amount strings to prices, e.g. "1500000" to "30", with twelve entries in
        // all.
        assertEquals("30", vega_one.mBtJwPrices.get("1500000"));
        assertEquals(12, vega_one.mBtJwPrices.size());
        assertTrue(vega_one.FATE_OBB_PATH,
                vega_one.FATE_OBB_PATH.endsWith("/Android/obb/com.mimenix.one/main.1.com.mimenix.one.obb"));
        // The channel SDK logs onCreate, its init with the product code and onResume as the
        // activity starts.
        assertTrue(logs("datasdk").containsAll(java.util.List.of("onCreate", "init PRODUCT_CODE_PLACEHOLDER", "onResume")));
    }
}

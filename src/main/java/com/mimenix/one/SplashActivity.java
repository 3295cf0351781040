/*
 * Shows the data SDK's splash on black; when it stops, launches vega_one and finishes itself so
 * Back does not return here.
 */
package com.mimenix.one;

import android.content.Intent;
import android.graphics.Color;

import com.datasdk.DataSdkSplashActivity;

public class SplashActivity extends DataSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, vega_one.class);
        startActivity(intent);
        finish();
    }
}

/*
 * Stand-in for the game framework's plugin wrapper (com.game.framework): it forwards activity state
 * to loaded plugins, and none is loaded here, so there is nothing to forward.
 */
package com.game.framework;

import android.content.res.Configuration;
import android.os.Bundle;

public class PluginWrapper {
    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }
}

/*
 * Runs the app once outside a test suite: main hands the Launch class to JUnit, whose single test
 * opens SplashActivity. It waits for the splash to start vega_one, builds that activity from the
 * same intent, then signs in against a local login-check server. Each screen's view tree is
 * printed with its background colours, and every log message goes to the console.
 */
package com.mimenix.one;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mimenix.gameserver.LoginCheckServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start on Robolectric, its Android host: the launcher SplashActivity, then the
 * vega_one it asks for, each screen printed with the log. Run: mvn -B test-compile exec:exec@start
 */
public class StartMain {
    public static void main(String[] args) {
        JUnitCore.main(Launch.class.getName());
    }

    public static class Launch extends GameHost {
        @Test
        public void launch() throws Exception {
            // Sends all Android log output to the console as it is written.
            ShadowLog.stream = System.out;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print("SplashActivity", splash.getWindow().getDecorView());
            // Two seconds of looper time let the splash's delayed start of the game run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("SplashActivity finished: " + splash.isFinishing() + ", started " + next.getComponent());

            // Building from the intent the splash started gives vega_one the same intent it would
            // get on a device.
            vega_one game = Robolectric.buildActivity(vega_one.class, next).setup().get();
            print("vega_one", game.getWindow().getDecorView());
            LoginCheckServer server = new LoginCheckServer();
            VegaSdkHelper.talkingDataPubluc("seturl", server.url());
            VegaSdkHelper.showLogin();
            awaitLog("cocos2djs", "nativeOnLoginSuccess");
            server.stop();
        }

        private static void print(String screen, View view) {
            System.out.println("== " + screen);
            print(view, "  ");
        }

        private static void print(View view, String indent) {
            // Only ColorDrawable backgrounds print a colour, as eight hex digits of ARGB, e.g.
            // opaque black as #FF000000.
            String colour = view.getBackground() instanceof ColorDrawable
                    ? String.format(" background #%08X", ((ColorDrawable) view.getBackground()).getColor()) : "";
            System.out.println(indent + view.getClass().getName() + colour);
            // Children are printed depth-first, each level indented two spaces further.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}

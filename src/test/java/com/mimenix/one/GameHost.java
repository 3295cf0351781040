/*
 * Base for the Robolectric tests. It mounts external storage before each test, builds the game
 * activity, and reads Android log messages back by tag. awaitLog waits for messages logged from
 * threads other than the main one.
 */
package com.mimenix.one;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The device the program runs on under Robolectric, and the waits that the GL thread's and the
 * network threads' work needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    @Before
    public void mountExternalStorage() {
        // a device's external storage volume, which holds the OBB folder
        ShadowEnvironment.addExternalDir("sdcard");
    }

    public static vega_one startGame() {
        // setup() takes the activity through create, start, resume and visible, so onCreate and
        // onResume have both run before it returns.
        return Robolectric.buildActivity(vega_one.class).setup().get();
    }

    /**
     * Returns the messages logged under tag, in logged order; the list is empty when there are
     * none.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper and waits until a message under tag starts with prefix; returns it. */
    public static String awaitLog(String tag, String prefix) throws InterruptedException {
        // Runs up to 200 rounds: each moves the paused main looper 100 ms and sleeps 25 ms of real
        // time, so other threads get about 5 s in all to log.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String message : logs(tag)) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            Thread.sleep(25);
        }
        fail("no log " + tag + ": " + prefix + " in " + logs(tag));
        return null;
    }
}

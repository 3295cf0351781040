/*
 * Checks the device data the bridge gives the game. This covers a device id made once and kept
 * both in private preferences and in a text file on external storage, and the system-info JSON. It
 * also covers manifest meta-data and small helpers for MD5, Base64, OBB naming, HTTP GET and the
 * shared thread pools.
 */
package com.mimenix.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.mimenix.one.utils.FileUtil;
import com.mimenix.one.utils.ThreadPoolManager;
import com.mimenix.one.utils.Tools;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;

public class DeviceInfoTest extends GameHost {
    /**
     * Reads the id as stored in the "VEGA_DEVICE_ID" preferences, or "" when none was stored.
     */
    private static String idInPreferences(Context context) {
        return context.getSharedPreferences("VEGA_DEVICE_ID", Context.MODE_PRIVATE).getString("DEVICE_ID", "");
    }

    @Test
    public void deviceIdIsMadeOnceThenKeptInPreferencesAndOnExternalStorage() {
        vega_one game = startGame();
        String id = VegaSdkHelper.getDeviceId();
        // A freshly made id is 32 lowercase hex characters.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, idInPreferences(game));
        assertEquals(id, VegaSdkHelper.getDeviceId());
        // The id also lands in VEGA_CONFIG/VEGA_DEVICE_ID.txt, and later calls keep returning the
        // same one.
        assertEquals(id, FileUtil.ReadFromSDCardFile("VEGA_CONFIG", "VEGA_DEVICE_ID.txt"));
        assertEquals(id, VegaSdkHelper.getDeviceId());
    }

    @Test
    public void deviceIdOnExternalStorageWinsAndOneInPreferencesIsCopiedThere() {
        vega_one game = startGame();
        // append=true still makes a new file here since none exists yet. The file's value wins and
        // is not copied back, so the preferences stay "".
        FileUtil.writeToSDCardFile("VEGA_CONFIG", "VEGA_DEVICE_ID.txt", "id-on-card", "UTF-8", true);
        assertEquals("id-on-card", VegaSdkHelper.getDeviceId());
        assertEquals("", idInPreferences(game));

        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "VEGA_CONFIG/VEGA_DEVICE_ID.txt").delete();
        // commit() writes at once. With the file gone, the preferences value is returned and
        // written out to the file again.
        game.getSharedPreferences("VEGA_DEVICE_ID", Context.MODE_PRIVATE).edit().putString("DEVICE_ID", "id-in-prefs").commit();
        assertEquals("id-in-prefs", VegaSdkHelper.getDeviceId());
        assertEquals("id-in-prefs", FileUtil.ReadFromSDCardFile("VEGA_CONFIG", "VEGA_DEVICE_ID.txt"));
    }

    @Test
    public void systemInfoDescribesTheDevice() throws Exception {
        startGame();
        JSONObject info = new JSONObject(VegaSdkHelper.getSystemInfo());
        assertEquals(VegaSdkHelper.getDeviceId(), info.getString("deviceId"));
        assertEquals(Build.MANUFACTURER + "-" + Build.PRODUCT, info.getString("deviceName"));
        assertEquals("android", info.getString("osName"));
        assertEquals(Build.VERSION.RELEASE, info.getString("osVersion"));
        assertEquals(Build.MODEL, info.getString("deviceModel"));
        // optString with a null default gives null when the key is absent, so a device without a
        // local address matches a null getLocalIpAddress.
        assertEquals(VegaSdkHelper.getLocalIpAddress(), info.optString("ipAddress", null));
    }

    @Test
    public void manifestMetaDataIsRead() {
        vega_one game = startGame();
        // The manifest's LANG meta-data is "ko", and every lookup path returns it; a missing key
        // gives "", not null.
        assertEquals("ko", VegaSdkHelper.getLang());
        assertEquals("ko", VegaSdkHelper.getMetaDataForKey("LANG"));
        assertEquals("ko", VegaSdkHelper.getMetaData("LANG"));
        assertEquals("ko", Tools.getMeteDataByKey(game, "LANG"));
        assertEquals("", Tools.getMeteDataByKey(game, "MISSING"));
    }

    @Test
    public void helpersDigestEncodeFetchAndRun() throws Exception {
        vega_one game = startGame();
        // The MD5 digest comes back as lowercase hex, and Base64.DEFAULT ends its output with a
        // newline.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", vega_one.MD5("abc"));
        assertEquals("YWJj\n", Tools.getBase64EnconderStr("abc"));
        // OBB files follow Android's main.<version>.<package>.obb naming.
        assertEquals("main.1.com.mimenix.one.obb", game.getObbFileName());

        // Port 0 lets the system pick a free loopback port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "first\nsecond\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The body's two lines come back joined without their line breaks; once the server stops,
        // the failed request gives null instead of throwing.
        assertEquals("firstsecond", vega_one.executeHttpGet(url));
        server.stop(0);
        assertNull(vega_one.executeHttpGet(url));

        // Pool threads are named "Thread #..."; the scheduled pool runs the task after its 10 ms
        // delay and get() returns the result.
        assertTrue(ThreadPoolManager.EXECUTOR.submit(() -> Thread.currentThread().getName()).get().startsWith("Thread #"));
        assertEquals("done", ThreadPoolManager.SCHEDULED_EXECUTOR
                .schedule(() -> "done", 10, java.util.concurrent.TimeUnit.MILLISECONDS).get());
    }
}

/*
 * Drives the bridge between the game script and the channel SDK end to end under Robolectric. Each
 * test starts the game activity and a local login-check server, then calls VegaSdkHelper or
 * vega_one as the game would. It checks what reaches the channel, logged under "datasdk", and what
 * comes back to the game as native calls, logged under "cocos2djs". Work done on other threads is
 * waited for with awaitLog, while work posted to the main looper is run with idle().
 */
package com.mimenix.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.datasdk.Payment;
import com.mimenix.gameserver.LoginCheckServer;

import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class BridgeTest extends GameHost {
    /**
     * The log tag under which calls back into the game appear.
     */
    private static final String NATIVE = "cocos2djs";

    /**
     * Builds the role JSON the game pushes; dataType picks the event, e.g. "levelup", and every
     * other field is fixed so the expected GameRoleInfo text can be written out in full.
     */
    private static String role(String dataType) {
        return "{\"cmd\":2,\"dataType\":\"" + dataType + "\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
                + "\"zoneId\":\"z1\",\"zoneName\":\"Zone\",\"balance\":\"100\",\"vip\":\"3\",\"partyName\":\"P\","
                + "\"roleCTime\":\"2020-01-02 03:04:05\"}";
    }

    /**
     * The order details passed to buy; billno becomes the channel's cpOrderID and extrasParams and
     * productId its goodsID, as the pay test shows.
     */
    private static String extInfo(String productId) {
        return "{\"zone\":\"z1\",\"billno\":\"B1\",\"roleid\":\"r1\",\"productId\":\"" + productId
                + "\",\"billnoTitle\":\"t_1700000000\"}";
    }

    /**
     * Runs every message already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The uid that the channel stand-in gave the latest sign-in. */
    private static String signedInUid() {
        java.util.List<String> datasdk = logs("datasdk");
        // Strips the "login uid=" prefix from the last "datasdk" message, e.g. "login uid=abc"
        // gives "abc"; call it only after a sign-in has logged, since get throws on an empty list.
        return datasdk.get(datasdk.size() - 1).substring("login uid=".length());
    }

    private LoginCheckServer server;

    /** The game starts and points the login check at the game server. */
    @Before
    public void startGameAndServer() throws Exception {
        // JUnit runs GameHost's @Before first, so external storage is already mounted when the
        // game starts.
        startGame();
        server = new LoginCheckServer();
        // Each test points the login check at its own fresh server, since SdkConfig.ServerURL is
        // static and still holds the address of the server stopped after the previous test.
        VegaSdkHelper.talkingDataPubluc("seturl", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginIsCheckedByTheGameServerThenReachesTheGame() throws Exception {
        // showLogin signs in with the channel through the main looper, and the server check then
        // runs on another thread. idle lets signedInUid read the uid before awaitLog waits for the
        // game to get "1_" plus that uid.
        VegaSdkHelper.showLogin();
        idle();
        assertEquals("nativeOnLoginSuccess(1_" + signedInUid() + ", vega_btjw6_CI)",
                awaitLog(NATIVE, "nativeOnLoginSuccess"));
    }

    @Test
    public void loginValuesReachTheServerAsSent() throws Exception {
        // The token mixes '+', '/', '=' and a space, characters a query string carries unchanged
        // only when encoded, and the server must see them exactly as sent.
        vega_one.LoginCheck("1_u9", "a+b/c= d", "1");
        awaitLog("sdkinfo", "LoginCheck result:");
        assertEquals("a+b/c= d", server.lastQuery().get("token"));
    }

    @Test
    public void loginNotConfirmedByTheServerNeverReachesTheGame() throws Exception {
        // An empty token gets FAIL from the server; the second call goes to a server that is
        // already stopped, so the request errors. In neither case is anything logged under
        // "cocos2djs".
        vega_one.LoginCheck("1_u9", "", "1");
        awaitLog("sdkinfo", "LoginCheck result:FAIL");
        // Starting and then stopping a server yields a URL that nothing listens on.
        LoginCheckServer gone = new LoginCheckServer();
        gone.stop();
        VegaSdkHelper.talkingDataPubluc("seturl", gone.url());
        vega_one.LoginCheck("1_u9", "token", "1");
        awaitLog("sdkinfo", "LoginCheck ERROR");
        assertTrue(logs(NATIVE).isEmpty());
    }

    @Test
    public void switchAccountLogsOutThenVerifiesTheNewAccount() throws Exception {
        VegaSdkHelper.showLogin();
        awaitLog(NATIVE, "nativeOnLoginSuccess");
        // Clearing the log makes the awaits below see only the second sign-in's messages.
        ShadowLog.clear();
        VegaSdkHelper.showLogin();
        // A second showLogin while signed in first logs the game out and then verifies the new
        // uid, which signedInUid reads once the sign-in has run.
        idle();
        String uid = signedInUid();
        awaitLog(NATIVE, "nativePlatformLogout");
        assertEquals("nativeOnLoginSuccess(1_" + uid + ", vega_btjw6_CI)", awaitLog(NATIVE, "nativeOnLoginSuccess"));
    }

    @Test
    public void logoutFromEachEntryReachesTheGame() throws Exception {
        VegaSdkHelper.showLogin();
        idle();
        VegaSdkHelper.logout();
        awaitLog(NATIVE, "nativePlatformLogout");

        VegaSdkHelper.showLogin();
        idle();
        // Cleared after the sign-in so the await matches only this logout's message.
        ShadowLog.clear();
        VegaSdkHelper.talkingDataPubluc("logoutsdk", "");
        awaitLog(NATIVE, "nativePlatformLogout");

        ShadowLog.clear();
        // logOut2 still reaches the game right after the previous logout, with no new sign-in in
        // between.
        vega_one.logOut2();
        awaitLog(NATIVE, "nativePlatformLogout");
    }

    @Test
    public void roleDataReachesTheChannelWithItsFlags() throws Exception {
        vega_one game = vega_one.mActivity;
        // Parsed in the default time zone and divided by 1000 because GameRoleInfo carries
        // seconds; in UTC this gives 1577934245.
        long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05").getTime() / 1000;
        String roleText = "GameRoleInfo{serverID=z1, serverName=Zone, gameRoleName=Hero, gameRoleID=r1, vipLevel=3, "
                + "gameBalance=100, gameRoleLevel=12, partyName=P, roleCreateTime=" + created + "}";
        // Each row is dataType, expected createRole, expected levelUp: only "createrole" sets the
        // first flag and only "levelup" the second.
        String[][] cases = {{"createrole", "true", "false"}, {"levelup", "false", "true"}, {"loginGameRole", "false", "false"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            VegaSdkHelper.pushGameData(role(c[0]));
            idle();
            assertEquals("setGameRoleInfo createRole=" + c[1] + " levelUp=" + c[2] + " " + roleText,
                    logs("datasdk").get(0));
        }
        // The pushed role is kept both in VegaSdkHelper.mUserData, where roleLevel reads as a
        // long, and in the activity's userData.
        assertEquals(12L, VegaSdkHelper.mUserData.getLong("roleLevel"));
        assertEquals("Hero", game.userData.getString("roleName"));

        ShadowLog.clear();
        // A dataType outside the three above sends nothing to the channel.
        VegaSdkHelper.pushGameData(role("chat"));
        idle();
        assertTrue(logs("datasdk").isEmpty());

        VegaSdkHelper.pushGameData("{\"cmd\":7}"); // no role fields: the role pushed before stays
        assertEquals("Hero", VegaSdkHelper.mUserData.getString("roleName"));
    }

    @Test
    public void firstAccountOnTheDeviceIsStoredAndLaterOnesLogIn() throws Exception {
        vega_one game = vega_one.mActivity;
        // IsLoginflag is static, so it is reset to make the test start as a fresh process would.
        SdkUIHandler.IsLoginflag = 0;
        // "u7_s1" carries only uid and server, and leaves IsLoginflag at 0.
        VegaSdkHelper.talkingDataPubluc("setAccount", "u7_s1");
        idle();
        assertEquals(0, SdkUIHandler.IsLoginflag);

        VegaSdkHelper.talkingDataPubluc("setAccount", "u7_s1_Hero_5");
        // The fields are logged as server|uid|name|level, so "u7_s1_Hero_5" gives s1|u7|Hero|5;
        // with no uid stored yet, this is the create-role entry.
        assertEquals("=======创建角色=======：s1|u7|Hero|5", awaitLog("sdkinfo", "=======创建角色"));
        CountDownLatch stored = new CountDownLatch(1); // the GL thread's work ahead of it is done
        game.runOnGLThread(stored::countDown);
        assertTrue(stored.await(5, TimeUnit.SECONDS));
        // The uid is written to the "setting" preferences on the GL thread, hence the latch wait
        // above.
        assertEquals("u7", game.getSharedPreferences("setting", 0).getString("uid", ""));

        SdkUIHandler.IsLoginflag = 0; // a later process
        // A uid is now stored, so a different account logs the login-role entry instead.
        VegaSdkHelper.talkingDataPubluc("setAccount", "u8_s1_Hero_6");
        assertEquals("=======登录角色=======：s1|u8|Hero|6", awaitLog("sdkinfo", "=======登录角色"));
    }

    @Test
    public void payReachesTheChannelAndOnlyAPaidOrderReachesTheGame() throws Exception {
        // A role is pushed first so the pay message carries its GameRoleInfo.
        VegaSdkHelper.pushGameData(role("loginGameRole"));
        idle();
        ShadowLog.clear();
        // 1500000 maps to the price "30" in vega_one.mBtJwPrices, so the order goes out with
        // count=1 and amount=30.0.
        VegaSdkHelper.buy(1500000, "元宝", extInfo("10"));
        idle();
        String pay = logs("datasdk").get(0);
        assertTrue(pay, pay.startsWith("pay OrderInfo{cpOrderID=B1, goodsName=元宝, goodsID=10, count=1, amount=30.0, "
                + "extrasParams=B1} GameRoleInfo{serverID=z1, serverName=Zone, gameRoleName=Hero, gameRoleID=r1, vipLevel=3"));
        // This payment is not marked paid, so nothing comes back to the game.
        assertTrue(logs(NATIVE).isEmpty());

        // Only the next payment is marked paid; the game's nativeOnPaySuccess(paysuccess) then
        // arrives and is awaited.
        Payment.getInstance().markNextPaymentPaid();
        VegaSdkHelper.buy(1500000, "元宝", extInfo("10"));
        assertEquals("nativeOnPaySuccess(paysuccess)", awaitLog(NATIVE, "nativeOnPaySuccess"));
    }

    @Test
    public void payPricesByProductAndDropsUnknownAmountsAndIncompleteOrders() {
        VegaSdkHelper.pushGameData(role("loginGameRole"));
        idle();
        ShadowLog.clear();
        // The amount 500000 with productId 41 goes out as amount=648.0, so the price follows the
        // product.
        VegaSdkHelper.buy(500000, "元宝", extInfo("41"));
        idle();
        assertTrue(logs("datasdk").get(0).contains("goodsID=41, count=1, amount=648.0"));

        ShadowLog.clear();
        // 123 has no price, so "amount undefind~~" is logged. The next order lacks billnoTitle and
        // is dropped as well, so neither order reaches the channel.
        VegaSdkHelper.buy(123, "元宝", extInfo("10"));
        VegaSdkHelper.buy(1500000, "元宝", "{\"zone\":\"z1\",\"billno\":\"B1\",\"roleid\":\"r1\",\"productId\":\"10\"}");
        idle();
        assertTrue(logs("sdkinfo").contains("amount undefind~~"));
        assertTrue(logs("datasdk").isEmpty());
    }

    @Test
    public void backAsksBeforeQuittingAndCancelKeepsTheGame() {
        vega_one game = vega_one.mActivity;
        // A back-key press shows a confirm dialog; its negative button dismisses it and leaves the
        // activity running.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void channelArgsReachTheGame() {
        // codeType "1" makes the bridge send the channel arguments to the game as
        // nativeOnSaveArgs; the platform sign is a separate fixed value.
        VegaSdkHelper.JsMessageToPlatform("{\"codeType\":\"1\"}");
        assertEquals("[nativeOnSaveArgs(vega_btjw6_CI)]", logs(NATIVE).toString());
        assertEquals("vega_yijie", VegaSdkHelper.getPlatformSign());
    }
}

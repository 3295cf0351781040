/*
 * Static bridge between the game side and the Android SDK layer. init must run first, because
 * every other method reads sContext or sHandler. Login, logout, quit, purchase and account reports
 * are not run here but posted as Messages to the SdkUIHandler. pushGameData parses role JSON,
 * reports it to the data SDK's User on the UI thread and keeps the result in mUserData. The native
 * methods carry logout and payment success back into native code.
 */
package com.mimenix.one;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.datasdk.User;
import com.datasdk.entity.GameRoleInfo;
import com.mimenix.one.utils.DeviceIdUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class VegaSdkHelper
{
	/**
	 * Declared final with null, so it stays null.
	 */
	public final static String channelID = null;
	/**
	 * Both are set only by init; calls made before init dereference null.
	 */
	private static Context sContext = null;
	private static SdkUIHandler sHandler = null;
	/**
	 * Holds the last role record built by setRoleData; it stays unchanged when parsing throws
	 * before setRoleData returns.
	 */
	public static JSONObject mUserData = null;

	public static void init(Context pContext, SdkUIHandler handler)
	{
		sContext = pContext;
		sHandler = handler;
	}
	
	/**
     * 渠道的设备ID
     *
     */
	public static String getDeviceId()
	{
		return DeviceIdUtils.getDeviceId(sContext);
	}
	
	public static void platformLogout()
	{
		// Tells native code about the logout directly, without going through the handler, and logs
		// afterwards.
		nativePlatformLogout();
		vega_one.vegaLog("sdkinfo","platformLogout=====================================3");
	}
	public static String getLang() {
		// Reads the application meta-data entry named LANG; returns null when the package lookup
		// fails.
		return getMetaDataForKey("LANG");
	}
	/**
	 * Without PackageManager.GET_META_DATA, metaData is not filled. Returns null when the package
	 * is not found.
	 */
	public static String getMetaDataForKey(String key){
		PackageManager packageManager =sContext.getPackageManager();       
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}       
		return applicationInfo.metaData.getString(key);
	}


	public static void pushGameData(String json)
	{
		DeviceIdUtils.getDeviceId(sContext);
		try {
			JSONObject obj = new JSONObject(json);
			// setRoleData runs before cmd is read, so role data is reported and stored even when
			// cmd is missing or unknown.
			mUserData = setRoleData(obj);
			// A missing or non-integer cmd throws JSONException, which is caught below after
			// mUserData has already been replaced.
			int cmd = obj.getInt("cmd");
			switch (cmd){
				case 2:
					// For cmd 2 the text is parsed again, so the activity gets its own object,
					// separate from obj.
					vega_one.mActivity.userData = new JSONObject(json);
					break;
				case 7:
					// For cmd 7 a dataType key is required; without it the JSONException is caught
					// below.
					obj.getString("dataType");
                 
					break;
				default:
					break;
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns null into an empty string and returns any other value unchanged.
	 */
	public static String checkIsNull(String str){
		String ret = "";
		if(str!=null){
			ret = str;
		}
		return ret;
	}

	/**
	 * These are implemented in native code; this class calls only nativePlatformLogout and
	 * nativeOnPaySuccess.
	 */
	public static native void nativeOnSaveArgs(String strArgs);
	public static native void nativePlatformLogout();
	public static native void nativeOnPaySuccess(String strOrderNo);
	public static native void nativeOnLoginSuccess(String strUserId,String strArgs);


	/**
	 * Copies the role fields from the game's JSON into a new object, builds a GameRoleInfo from
	 * them and reports it on the UI thread according to dataType. Missing fields become empty
	 * strings through optString, except that balance defaults to "0", partyName to "无帮派" and vip
	 * to "1".
	 */
	public static JSONObject setRoleData(JSONObject jsonObject) {
		// 获取参数
		JSONObject ret = new JSONObject();
		String balance;    // 用户余额
		String vip;        // vip等级
		String partyName;  // 帮派名称
		String roleId;          // 角色id
		String roleName;       // 角色名
		String roleLevel;      // 角色等级

		String zoneId;     // 区服id
		String zoneName;       // 区服名称
		String dataType;
		String roleCTime;
		
		dataType = jsonObject.optString("dataType");
		roleId = jsonObject.optString("roleId");
		roleName = jsonObject.optString("roleName");
		roleLevel = jsonObject.optString("roleLevel");
		zoneId = jsonObject.optString("zoneId");
		zoneName = jsonObject.optString("zoneName");
		balance = jsonObject.optString("balance", "0");
		partyName = jsonObject.optString("partyName", "无帮派");
	
		roleCTime = jsonObject.optString("roleCTime", "");
		// An absent or empty creation time becomes the current time in epoch seconds. Otherwise
		// the text is parsed in the device's default time zone and converted to seconds; if
		// parsing fails, the original text is passed on unchanged.
		if (TextUtils.isEmpty(roleCTime)) {
			roleCTime = String.valueOf(System.currentTimeMillis() / 1000);
		} else {
			 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 try {
				 roleCTime = String.valueOf(formatter.parse(roleCTime).getTime()/1000);
			 } catch (ParseException e1) {
				 e1.printStackTrace();
			}
		}
	
		jsonObject.optString("roleLevelMTime", String.valueOf(System.currentTimeMillis() / 1000));
		vip = jsonObject.optString("vip", "1");
		
		try {
		ret.put("roleId", roleId);
		ret.put("roleName", roleName);
		// roleLevel must be a whole number. An empty or non-numeric value throws
		// NumberFormatException, which passes this JSONException handler; pushGameData catches it
		// and keeps the role it had.
		ret.put("roleLevel", Long.parseLong(roleLevel));	
		ret.put("zoneId", zoneId);
		ret.put("zoneName", zoneName);
		ret.put("balance", balance);
		ret.put("vip", vip);
		ret.put("partyName", partyName);	
		ret.put("roleCTime", roleCTime);
		// Always the current time in seconds, whatever the input held.
		ret.put("roleLevelMTime", String.valueOf(System.currentTimeMillis() / 1000));
		
		final GameRoleInfo roleInfo = new GameRoleInfo();

		
		roleInfo.setServerID(zoneId); //游戏区服id
		roleInfo.setServerName(zoneName);  //游戏区服名称
		roleInfo.setGameRoleName(roleName); //游戏角色名
		roleInfo.setGameRoleID(roleId); //游戏角色ID
		roleInfo.setVipLevel(vip);
		// The default applies only when the key is absent, so an empty balance string in the input
		// is replaced with "0" here.
		roleInfo.setGameBalance(TextUtils.isEmpty(balance) ? "0" : balance); //游戏币数量
		roleInfo.setGameRoleLevel(roleLevel); //角色等级
		roleInfo.setPartyName(partyName);
		roleInfo.setRoleCreateTime(roleCTime); //角色创建时间
		
		
		
		 // Posted to the UI thread, so the report runs after setRoleData has returned. The two
		 // booleans depend on dataType: createrole passes true,false, levelup false,true and
		 // loginGameRole false,false, while any other value reports nothing. dataType is never
		 // null because optString returns "" for a missing key.
		 vega_one.mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					if (dataType.equals("createrole")) { //创建角色
						vega_one.vegaLog("sdkinfo", "dataTypexxxx ================" + dataType);
						User.getInstance().setGameRoleInfo(vega_one.mActivity, roleInfo, true ,false);
					}else if(dataType.equals("levelup")){
						vega_one.vegaLog("sdkinfo", "dataTypexxxx ================" + dataType);
                        User.getInstance().setGameRoleInfo(vega_one.mActivity, roleInfo, false ,true); //角色升级
				    }else if(dataType.equals("loginGameRole")){
						vega_one.vegaLog("sdkinfo", "dataTypexxxx ================" + dataType);
                        User.getInstance().setGameRoleInfo(vega_one.mActivity, roleInfo, false ,false); //登录游戏
					}
				}
			});
		} catch (JSONException e) {
			vega_one.vegaLog("sdkinfo", "roleInfo读取错误===============");
			e.printStackTrace();
		}
		
		
		
		return ret;
	}
	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback address found across all interfaces, which may be
			// IPv6; returns null when there is none or the interfaces can't be listed.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String getSystemInfo() {
		// Collects device details into one JSON string. Any exception stops the filling and
		// returns what was already put. A null ipAddress removes the key instead of storing null,
		// as org.json put does.
		JSONObject jsonObject = new JSONObject();

		try {
			// 设备id
			jsonObject.put("deviceId", DeviceIdUtils.getDeviceId(sContext));
			// 设备名
			jsonObject.put("deviceName", Build.MANUFACTURER + "-"
					+ Build.PRODUCT);
			// 设备操作系统名
			jsonObject.put("osName", "android");
			// 操作系统版本
			jsonObject.put("osVersion", Build.VERSION.RELEASE);
			// 设备型号
			jsonObject.put("deviceModel", Build.MODEL);
			// 设备IP

			jsonObject.put("ipAddress", getLocalIpAddress());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	public static String getMetaData(String key){
		// Same lookup as getMetaDataForKey, with the same null cases.
		PackageManager packageManager =sContext.getPackageManager();        
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}      
		return applicationInfo.metaData.getString(key);
	}
	
	public static String getPlatformSign() {
		return "vega_yijie";
	}
	
	public static void showLogin() {
		vega_one.vegaLog(vega_one.TAG, "showLogin");
		Message msg = new Message();
		msg.what = SdkUIHandler.HANDLER_SHOW_LOGIN;
		msg.obj = null;
		sHandler.sendMessage(msg);
	}
	
	/**
	 * The handler's showLogin does not read msg.obj, so signName has no effect on the login call.
	 */
	public static void showLogin(String signName) {
		vega_one.vegaLog(vega_one.TAG, "showLogin(String signName)");
		Message msg = new Message();
		msg.what = SdkUIHandler.HANDLER_SHOW_LOGIN;
		msg.obj = signName;
		sHandler.sendMessage(msg);
	}
	
	/**
	 * The handler shows a confirmation dialog before exiting.
	 */
	public static void quitApp() {
		Message msg = new Message();
		msg.what = SdkUIHandler.HANDLER_QUIT;
		msg.obj = null;
		sHandler.sendMessage(msg);
	}
	
	public static void onPaySuccess(String strOrderNo){
		nativeOnPaySuccess(strOrderNo);
	}

	
	public static void showGameCenter() {
	}
	public static void logout() {
		vega_one.vegaLog("sdkinfo","logout=====================================3");
		vega_one.vegaLog("info","================gameover================3");
		Message msg = new Message();
		msg.what = SdkUIHandler.HANDLER_LOGOUT;
		msg.obj = null;
		sHandler.sendMessage(msg);
		
	}

	/**
	 * 充值接口，由游戏调用
	 */
	public static void buy(int money,String productName,String extInfo) {
		// The arguments are wrapped unchanged and extInfo is parsed later on the handler's thread,
		// so bad JSON fails there, not here.
		Message msg = new Message();
		msg.what = SdkUIHandler.HANDLER_EXCHANGE;
		msg.obj = new SdkUIHandler.ExchangeMessage(money,productName,extInfo);
		sHandler.sendMessage(msg);
	}

	
/**
 * Dispatches on type, where strlist holds underscore-separated fields. Only setAccount, seturl and
 * logoutsdk act; the other listed types do nothing.
 */
public static void talkingDataPubluc(String type,String strlist)
	{
       String splitstr = "_";		
	   Log.i("talkingDataPubluc","strlist>>>" + strlist);
	   Log.i("talkingDataPubluc","type>>>" + type);		
	  //设置角色
	    if (type.equals("setAccount"))
		{
		  Log.i("talkingDataPubluc","setAccount>>" +type);              
		  // Expects uid_GameServer_name_level, so "1001_s1_Bob_12" gives uid 1001, server s1, name
		  // Bob and level 12. With fewer than four parts, ArrayIndexOutOfBoundsException is caught
		  // and the method returns without posting; a name that contains an underscore shifts the
		  // later fields.
		  String[] list = strlist.split(splitstr);	
		  String uid;
		  String name;
		  String GameServer;
		  String level;
	    try{
 					uid = list[0];
					GameServer = list[1];
					name = list[2];
					level = list[3];	  
		  }catch (Exception e) {
				e.printStackTrace();
			    return; 
		  }
		                        
		 Message msg = new Message();
		 msg.what = SdkUIHandler.HANDLER_setAccount;
		 msg.obj = new SdkUIHandler.SendMessages(uid,GameServer,name,level);
		 sHandler.sendMessage(msg);
		 Log.i("talkingDataPubluc","uid>>>" + uid);
		 
		}
     else if ( type.equals("seturl") )
	{
		Log.i("talkingDataPubluc","strlist>>>" + strlist);              
		// Only the text before the first underscore becomes the server URL, so a URL containing an
		// underscore is cut there; an empty strlist sets it to an empty string.
		String[] list = strlist.split(splitstr);	
		Log.i("talkingDataPubluc","list[0]>>>" + list[0]);
		String js_url = list[0];
		Log.i("talkingDataPubluc","js_url>>>" + js_url);		
		//接收到js传递过来的url
		SdkConfig.ServerURL = js_url;
		Log.i("talkingDataPubluc","SdkConfig.url>>>" + SdkConfig.ServerURL);
	}
	else if ( type.equals("onReward"))
	{
		
	}
	else if ( type.equals("onChargeRequest"))
	{
		
	}
	else if ( type.equals("onChargeSuccess") )
	{
		
	}
	else if ( type.equals("onPurchase") )
	{
		
	}
	else if ( type.equals("onUse") )
	{
		
	}
	else if ( type.equals("customEvent") )
	{
		
	}
	else if ( type.equals("logoutsdk") )
	{
		vega_one.vegaLog("sdkinfo","logoutsdk准备退出账户哟");
		// Goes through logout, which posts HANDLER_LOGOUT to the handler.
		logout();
	}						

    }
	public static void JsMessageToPlatform(String str){
		// initChannelId runs before parsing, so it happens even when str is not valid JSON; a
		// missing codeType key only prints the exception.
		vega_one.mActivity.initChannelId();
		Log.d("xiexie:::","JsMessageToPlatform");
		try {
			JSONObject json = new JSONObject(str);
			json.getString("codeType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}

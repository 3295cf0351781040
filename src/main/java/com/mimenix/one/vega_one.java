/*
 * Hosts a Cocos2d-x game in an Android activity and links it to a payment and account SDK.
 * onCreate sets things up in a fixed order: it starts the SDK, works out the OBB path, registers
 * the SDK notifiers, and then initializes the SDK and fills the amount-to-price table on the UI
 * thread. Static entry points such as pay, SDKLogin and logOut reach the running instance through
 * mActivity and move their work onto the UI thread. SDK callbacks move to the GL thread before
 * calling VegaSdkHelper. A login is confirmed by LoginCheck, which asks the game server over HTTP
 * on a background thread and reports success to native code.
 */
package com.mimenix.one;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.datasdk.DataSdk;
import com.datasdk.Extend;
import com.datasdk.Payment;
import com.datasdk.Sdk;
import com.datasdk.User;
import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;
import com.datasdk.entity.UserInfo;
import com.datasdk.notifier.ExitNotifier;
import com.datasdk.notifier.InitNotifier;
import com.datasdk.notifier.LoginNotifier;
import com.datasdk.notifier.LogoutNotifier;
import com.datasdk.notifier.PayNotifier;
import com.datasdk.notifier.SwitchAccountNotifier;
import com.game.framework.PluginWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler kept in sHandler is created on the main thread, so posted runnables run on the UI
 * thread.
 */
@SuppressLint("HandlerLeak")
public class vega_one extends Cocos2dxActivity {
	public static String TAG = "sdkinfo";
	/**
	 * Set in onCreate before any SDK listener or static entry point can use it. The static methods
	 * below dereference it without a check, so they must not run before onCreate.
	 */
	public static vega_one mActivity = null;

	/**
	 * Maps the amount ID sent by the game to the price string given to the payment SDK. It is
	 * created in onCreate and filled later, on the UI thread, by initSDK.
	 */
	public static Map<String, String> mBtJwPrices;

	/**
	 * True only from KitKat upward. The key, focus and visibility hooks below only hide the
	 * navigation bar when it is set.
	 */
	private static boolean isVerOpenSoft = false;
	private static Handler sHandler;
	public static String p_token = "";
	public static String p_Sign = "";
	public static String p_Openid = "";

	public static int mInitCount = 0;

	private static boolean mIsLogout = false;
	private static String mSdkGuid = "";
	/**
	 * Written by pay with the latest order ID and amount ID, so each new order overwrites the
	 * previous values.
	 */
	private static String mBillNo = "";
	private static String mAmount = "";

	private FrameLayout framelayout;
	private ImageView cpLogo;
	private FrameLayout.LayoutParams logoLayoutParms;
	static {
		// Runs when the class loads, before onCreate, so the native library is present before any
		// native call is made.
		System.loadLibrary("cocos2djs");
	}

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void hideNavigationBar() {
		// The LAYOUT_* flags let the content draw under the system bars, so hiding or showing them
		// does not resize the GL view.
		int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		// Sticky immersive mode exists only from KitKat. Older versions fall back to LOW_PROFILE,
		// which only dims the bars and does not hide them.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(isVerOpenSoft){
			super.onKeyUp(keyCode, event);
			hideNavigationBar();
		}		
		// Always reports the key as unhandled. Below KitKat the super call is skipped as well.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		if(isVerOpenSoft){
			// Re-hides the bars when focus returns, because dialogs or the keyboard can bring the
			// navigation bar back.
			super.onWindowFocusChanged(hasWindowFocus);
			if (hasWindowFocus) {
				hideNavigationBar();
			}
		}
	}

	/**
	 * One shared runnable, posted both at startup and by the visibility listener, so each re-hide
	 * goes through the same code.
	 */
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hideNavigationBar();
		}
	};

	protected PowerManager.WakeLock mWakeLock = null;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK is told about the activity before super.onCreate, so it is ready before the
		// Cocos2d-x base class sets up its views.
		Sdk.getInstance().onCreate(this);

		// OBB File Path
		FATE_OBB_PATH = getVirtualObbFileFullpath();

		super.onCreate(savedInstanceState);

		// The map must exist before initSDK posts its fill work, because pay reads it.
		mBtJwPrices = new HashMap<>();

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
        	isVerOpenSoft = true;
		}

		if(isVerOpenSoft){
			sHandler = new Handler();
			// Posted rather than called directly, so the flags are applied once the decor view is
			// ready.
			sHandler.post(mHideRunnable);
			View decorView = getWindow().getDecorView();
			// Hide the navigation bar again whenever the system UI visibility changes
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int uiVisibility) {
					sHandler.post(mHideRunnable);
				}
			});
		}

		// mActivity and mHandler are set before VegaSdkHelper.init and the listeners, because
		// those callbacks use them.
		mActivity = this;
		mHandler = new SdkUIHandler(this);

		VegaSdkHelper.init(this, mHandler);

		// Notifiers are registered before initSDK, so that init and login results are never
		// delivered without a listener.
		setSDKListener();
		initSDK();
	}
	public String getObbFileName() {
		String result = "";
		PackageManager pm = super.getPackageManager();//得到包管理实例
		PackageInfo pinfo;//包描述器
		try {
			pinfo = pm.getPackageInfo(super.getPackageName(), 0);
			// For versionCode 7 and package com.mimenix.one, this gives
			// "main.7.com.mimenix.one.obb". If the lookup fails the result stays empty, and the
			// full path then ends in "/".
			result = "main." + pinfo.versionCode + "." + getPackageName()
					+ ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String FATE_OBB_PATH = "";
	public String getVirtualObbFileFullpath() {
		// The path is returned whether or not the OBB file exists. Only the directory is created
		// here.
		String fullPath = getObbDir().getPath() + "/" + getObbFileName();
		File obbDir = new File(getObbDir().getPath());
		// mkdir runs only when the directory is missing. Its return value is not checked.
		if (!obbDir.exists() && !obbDir.isDirectory()) {
			obbDir.mkdir();
			Log.e("obb", "obb path not exists need mkdir!");
		} else {
			Log.e("obb", "obb path alredy exists!");
		}
		Log.e("obb", "VirtualObbFileFullpath = " + fullPath);
		return fullPath;
	}

	public void setSDKListener() {
		DataSdk.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailed(String code, String msg) {
			}
		})
		.setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo info) {
				// Verify the channel login with the game server
				LoginCheck(Extend.getInstance().getChannelType()
						+ "_" + info.getUID(), info.getToken(), String.valueOf(Extend.getInstance().getChannelType()));
			}
			@Override
			public void onFailed(String code, String msg) {
				
			}

			@Override
			public void onCancel() {

			}
		})
		.setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				// SDK callbacks are moved onto the GL thread, because VegaSdkHelper calls into the
				// engine.
				mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    	VegaSdkHelper.platformLogout();
						vegaLog("sdkinfo", "onLogout账户登出成功~~");
                    }
                });
			}

			@Override
			public void onFailed(String code, String msg) {

			}

		})
		.setSwitchAccountNotifier(new SwitchAccountNotifier() {
			
			@Override
			public void onSuccess(final UserInfo info) {
				mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    	// The current game session is logged out first. Then, from the UI thread,
                    	// the new account is checked 3000 ms later, so that the logout can finish
                    	// before the new login is reported.
                    	VegaSdkHelper.platformLogout();
						vegaLog("sdkinfo", "onLogout账户切换成功~~");
						mActivity.runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
								// This Handler is created on the UI thread, so the delayed
								// runnable runs there. LoginCheck still does its network call on
								// its own thread.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										LoginCheck(Extend.getInstance().getChannelType()
												+ "_" + info.getUID(), info.getToken(), String.valueOf(Extend.getInstance().getChannelType()));
									}
								}, 3000);
							}
						});
                    }
                });
			}
			@Override
			public void onFailed(String code, String msg) {
				
			}

			@Override
			public void onCancel() {

			}
		})
		.setExitNotifier(new ExitNotifier() {

			@Override
			public void onSDKExit() {
				// The SDK showed its own exit dialog and the user confirmed, so the activity is
				// simply finished.
				mActivity.finish();
			}

			@Override
			public void onNoExiterProvide() {
				// The channel provides no exit UI, so use the game's own exit flow
				vega_one.this.onBackPressed();
			}
		})
		.setPayNotifier(new PayNotifier(){

			@Override
			public void onSuccess(String arg0, String arg1, String arg2) {
				// The three SDK arguments are not used. Native code only receives the fixed
				// "paysuccess" marker.
				mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    	VegaSdkHelper.nativeOnPaySuccess("paysuccess");
                    }
                });
			}

			@Override
			public void onFailed(String arg0, String arg1, String arg2) {
				
			}

			@Override
			public void onCancel(String arg0) {
				
			}
			
		});
	}
	
	public void initSDK(){
		runOnUiThread(new Runnable(){
						@Override
			public void run() {
				vegaLog("sdkinfo", "intsdk and charge amount~~");
				// Init runs on the UI thread, and the price table is filled in the same runnable,
				// so pay sees the entries only after this has run.
				Sdk.getInstance().init(vega_one.this,"PRODUCT_CODE_PLACEHOLDER","PRODUCT_KEY_PLACEHOLDER");
				// Maps the game's amount IDs to the price sent to the SDK
				mBtJwPrices.put("500000", "10");
				mBtJwPrices.put("1500000", "30");
				mBtJwPrices.put("2500000", "50");
				mBtJwPrices.put("3400000", "68");
				mBtJwPrices.put("5000000", "100");
				mBtJwPrices.put("10000000", "200");
				mBtJwPrices.put("15000000", "300");
				mBtJwPrices.put("25000000", "500");
				mBtJwPrices.put("50000000", "1000");
				mBtJwPrices.put("100000000", "2000");
				mBtJwPrices.put("250000000", "5000");
				// Amount ID "0" maps to price 100, unless a productId case in pay overrides it.
				mBtJwPrices.put("0", "100");
			}
		});
	}

	private static SdkUIHandler mHandler;

	public static void pay(final String amount, final String productName,
			final String strOrderId, String strPayDesc, final String serverId,
			final String roleId, final String productId, String url) {
		// Stored before the hop to the UI thread, so these fields show the latest order even while
		// it is still queued.
		mBillNo = strOrderId;
		mAmount = amount;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Role details come from the JSON in VegaSdkHelper.mUserData. If a key is
					// missing, getString or getLong throws JSONException, and the order is dropped
					// in the catch below.
					GameRoleInfo roleInfo = new GameRoleInfo();
					
					roleInfo.setServerID(serverId);
					roleInfo.setServerName(VegaSdkHelper.mUserData.getString("zoneName"));
					roleInfo.setGameRoleName(VegaSdkHelper.mUserData.getString("roleName"));
					roleInfo.setGameRoleID(roleId);
					roleInfo.setVipLevel(VegaSdkHelper.mUserData.getString("vip"));
					roleInfo.setGameBalance(VegaSdkHelper.mUserData.getString("balance"));
					roleInfo.setGameRoleLevel(String.valueOf(VegaSdkHelper.mUserData.getLong("roleLevel")));
					roleInfo.setPartyName(VegaSdkHelper.mUserData.getString("partyName"));
					roleInfo.setRoleCreateTime(VegaSdkHelper.mUserData.getString("roleCTime"));
					
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setCpOrderID(strOrderId);
					orderInfo.setGoodsName(productName);
					orderInfo.setCount(1);
					// An amount ID that is not in mBtJwPrices is only logged, and no payment
					// request is sent.
					if(mBtJwPrices.get(amount) == null){
						vegaLog("sdkinfo", "amount undefind~~");
					}else{
						// Base price from the table. For example, amount "1500000" gives "30",
						// which becomes 30.0. The productId cases below can then replace it: with
						// productId "39" the order is sent at 128 no matter what the amount ID
						// was.
						orderInfo.setAmount(Double.parseDouble(mBtJwPrices.get(amount)));
						if(productId.equals("37")){
							orderInfo.setAmount(Double.parseDouble("18"));
							orderInfo.setGoodsName("无限元宝18档");
						}else if(productId.equals("38")){
							orderInfo.setAmount(Double.parseDouble("50"));
							orderInfo.setGoodsName("无限元宝50档");
						}else if(productId.equals("39")){
							orderInfo.setAmount(Double.parseDouble("128"));
							orderInfo.setGoodsName("无限元宝128档");
						}else if(productId.equals("40")){
							orderInfo.setAmount(Double.parseDouble("328"));
							orderInfo.setGoodsName("无限元宝328档");
						}else if(productId.equals("41")){
							orderInfo.setAmount(Double.parseDouble("648"));
							orderInfo.setGoodsName("无限元宝648档");
						}
						else if(productId.equals("22")){
							orderInfo.setAmount(Double.parseDouble("10"));
						}
						else if(productId.equals("35")){
							orderInfo.setAmount(Double.parseDouble("500"));
							orderInfo.setGoodsName("充值礼包");
						}
						else if(productId.equals("36")){
							orderInfo.setAmount(Double.parseDouble("100"));
							orderInfo.setGoodsName("直购礼包");							
						}
						else if(productId.equals("42")){
							orderInfo.setAmount(Double.parseDouble("128"));
							orderInfo.setGoodsName("直购礼包");
						}
						else if(productId.equals("43")){
							orderInfo.setAmount(Double.parseDouble("648"));
							orderInfo.setGoodsName("直购礼包");
						}
						else if(productId.equals("44")){
							orderInfo.setAmount(Double.parseDouble("6"));
							orderInfo.setGoodsName("直购礼包");
						}
						else if(productId.equals("45")){
							orderInfo.setAmount(Double.parseDouble("12"));
							orderInfo.setGoodsName("直购礼包");
						}
						else if(productId.equals("46")){
							orderInfo.setAmount(Double.parseDouble("38"));
							orderInfo.setGoodsName("直购礼包");
						}
						else if(productId.equals("47")){
							orderInfo.setAmount(Double.parseDouble("68"));
							orderInfo.setGoodsName("直购礼包");
						}
						orderInfo.setGoodsName("元宝");
						orderInfo.setGoodsID(productId);
						// The game's order ID is also carried in the extras, so it comes back with
						// the SDK's payment result.
						orderInfo.setExtrasParams(strOrderId);

						vegaLog("sdkinfo","sdk pay info orderInfo == " + orderInfo.toString()+ "roleInfo = "+roleInfo.toString());

						Payment.getInstance().pay(mActivity, orderInfo, roleInfo);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
			}
		});
	}

	public static void SDKLogin() {

		vegaLog(TAG, "SDK  SDKLogin");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only starts the SDK login UI. The result arrives in the LoginNotifier registered
				// in setSDKListener.
				User.getInstance().login(mActivity);
			}
		});
	}

	static Timer timer;
	static TimerTask task;

	public static void logOut2() {
		vegaLog(TAG, "SDK  logOut  2");
		// The timer is scheduled with a 2000 ms period, but the task cancels the timer on its
		// first run. The logout therefore happens once, about 100 ms after this call.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				vegaLog("sdkinfo", "SdkConfig.onResume0");
				mActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						VegaSdkHelper.platformLogout();
						vegaLog("sdkinfo", "onLogout账户登出成功~~");
					}
				});
				// Cancelling from inside the task stops further runs. A new call replaces the
				// static timer and task with new ones.
				timer.cancel();
			}
		};
		timer.schedule(task, 100, 2000); // 延时
	}

	public static void logOut() {
		vegaLog(TAG, "logOutlogOutlogOut");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The outcome is reported through the LogoutNotifier, which then logs the game
				// session out on the GL thread.
				User.getInstance().logout(mActivity);
			}
		});
	}

	public static void exitGame() {
		// Exiting the game is handled as an SDK logout.
		logOut();
	}

	private static void exit() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(startMain);
			System.exit(0);
		} else {// android2.1
			ActivityManager am = (ActivityManager) mActivity
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(mActivity.getPackageName());
		}
	}

	public static void LoginCheck(final String userId,final String token,final String channel_code) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Each value is URL-encoded, so characters such as "&" or "=" in a UID or
					// token cannot break the query string.
					String uid = URLEncoder.encode(userId, "UTF-8");
					String tokenValue = URLEncoder.encode(token, "UTF-8");
					String channelCode = URLEncoder.encode(channel_code, "UTF-8");
					String deviceId = URLEncoder.encode(VegaSdkHelper.getDeviceId(), "UTF-8");
					String deviceName = URLEncoder.encode(Build.MANUFACTURER + "-"
							+ Build.PRODUCT, "UTF-8");
					String url = SdkConfig.ServerURL
							+ "/sdk/quickJianWan6Login"
							+ "?uid=" + uid + "&token=" + tokenValue
							+ "&channel_code=" + channelCode + "&device_id="
							+ deviceId
							+ "&divice_name=" + deviceName
							+ "&os_name=android" + "&pf="
							+ "vega_btjw6_CI";
					// This is a blocking request, which is why LoginCheck runs on its own thread
					// instead of the UI or GL thread.
					String result = executeHttpGet(url);
					// The request URL carries the login token, so only the result is logged
					Log.i("sdkinfo", "LoginCheck result:" + result);
					// The server must answer exactly "SUCCESS". If the request failed, result is
					// null and this call throws, so control goes to the catch below instead of the
					// failure branch.
					if (result.equals("SUCCESS")) {
						Log.i(TAG, "登陆验证成功!" + "_userId:" + userId
								+ "  SdkConfig.CHANNELID:vega_btjw6_CI");
						// The native login callback is run on the GL thread, because it calls into
						// the game engine.
						mActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								vegaLog("sdkinfo", "=============userId==========="
										+ userId);
								VegaSdkHelper.nativeOnLoginSuccess(userId,
										"vega_btjw6_CI");
								vegaLog("sdkinfo",
										"=============login check success===========");
							}
						});
						Log.i(TAG, "登陆验证成功!");
					} else {
						Log.i(TAG, "登陆验证失败");
					}
				} catch (Exception e) {
					Log.i(TAG, "LoginCheck ERROR:" + e.toString());
					vegaLog("sdkinfo", "验证错误");
				}
			}
		}).start();
	}
	

	/**
	 * Returns the whole response body with its lines joined and no separators, or null on any
	 * exception. For example, "SUCC\nESS" would come back as "SUCCESS".
	 */
	public static String executeHttpGet(String address) {
		String result = null;
		HttpURLConnection conn = null;
		InputStreamReader reader = null;

		try {

			URL url = new URL(address);

			conn = (HttpURLConnection) url.openConnection();

			// Limits each blocking read to 5000 ms. No connect timeout is set here.
			conn.setReadTimeout(5000);

			

			reader = new InputStreamReader(conn.getInputStream());

			BufferedReader bufferedReader = new BufferedReader(reader);

			StringBuffer strBuffer = new StringBuffer();

			String line = null;

			while ((line = bufferedReader.readLine()) != null) {

				strBuffer.append(line);

			}

			result = strBuffer.toString();

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			// The connection is released in finally, so it is freed on both success and failure.
			if (conn != null) {

				conn.disconnect();

			}

			if (reader != null) {

				try {

					reader.close();

				} catch (IOException e) {

					e.printStackTrace();

				}
			}
		}
		return result;
	}
	/**
	 * 创建包含输入框和 GL 视图的 FrameLayout 并设为内容视图
	 */
	@Override
	public void init() {
		// FrameLayout
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The edit text is added before the GL view, so the FrameLayout draws the GL surface on
		// top of it. The edit text is used for keyboard input rather than display.
		framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayout_params);

		// EditText layout
		ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		edittext.setLayoutParams(edittext_layout_params);

		// ...add to FrameLayout
		framelayout.addView(edittext);

		// Cocos2dxGLSurfaceView
		mGLSurfaceView = onCreateView();

		// ...add to FrameLayout
		framelayout.addView(mGLSurfaceView);
		// On an emulator, an explicit 8-bit RGBA config with a 16-bit depth buffer and no stencil
		// is requested.
		if (isAndroidEmulator())
			mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		mGLSurfaceView.setCocos2dxEditText(edittext);
		// Set framelayout as the content view
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(framelayout);
	}

	public void getSystemInfo(JSONObject parms) {
		String to_be_called = "";
		try {
			to_be_called = parms.getString("to_be_called");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public JSONObject userData;
	//获取子渠道号
	public void initChannelId(){
		Log.d("xiexie:::","initChannelId");
		// Hands the fixed sub-channel ID to native code.
		VegaSdkHelper.nativeOnSaveArgs("vega_btjw6_CI");
	}
	/**
	 * Hashes the key's bytes in the platform default charset and returns 32 lowercase hex
	 * characters, or null if any exception occurs.
	 */
	public static String MD5(String key) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] btInput = key.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte becomes two hex digits, high nibble first. The mask keeps the shift
				// result in the range 0–15 even for negative bytes. For example, byte 0xA3 gives
				// 'a' then '3'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			vegaLog("info", "================Game KEYCODE_BACK================");
			// The back key is consumed and handed to the SDK exit flow. The ExitNotifier then
			// either finishes the activity or falls back to onBackPressed.
			Sdk.getInstance().exit(this);
		}
		break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onStart(){
		super.onStart();
		// Each lifecycle hook calls the base class first and then forwards the event to the SDK
		// with the same activity.
		Sdk.getInstance().onStart(mActivity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(mActivity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(mActivity);
	}

	@Override
	public void onStop(){
		super.onStop();
		Sdk.getInstance().onStop(mActivity);
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		Sdk.getInstance().onRestart(mActivity);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(mActivity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		// Plugin hooks receive configuration and state events before the base class handles them.
		PluginWrapper.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		PluginWrapper.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		PluginWrapper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode,data);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour, which would finish the activity, with the game's
		// own quit flow.
		VegaSdkHelper.quitApp();
		vegaLog("info",
				"================gameover================3");
	}

	public static void vegaLog(String tag, String info) {
		String TempTag = tag;
		// Null tags and messages are replaced with defaults, so callers can pass null values
		// without crashing Log.i.
		if (tag == null) {
			TempTag = "sdkinfo";
		}
		String TempInfo = info;
		if (TempInfo == null) {
			TempInfo = "vega_game_log";
		}
		Log.i(TempTag, TempInfo);
	}
}

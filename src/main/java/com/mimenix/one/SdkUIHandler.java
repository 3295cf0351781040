/*
 * Runs SDK actions on the thread that owns this handler. VegaSdkHelper's static methods post a
 * Message whose what picks the action and whose obj carries the payload, and handleMessage routes
 * it to a private method. Payments arrive as ExchangeMessage with JSON in extInfo, and account
 * reports arrive as SendMessages. The static IsLoginflag is shared by all instances, so the
 * account report is stored at most once per process.
 */
package com.mimenix.one;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUIHandler extends Handler  {
	//handler消息what值
	public static final int HANDLER_SHOW_LOGIN = 1;
	public static final int HANDLER_SHOW_GAMECENTER = 2;
	public static final int HANDLER_LOGOUT = 3;
	public static final int HANDLER_EXCHANGE = 4;
	public static final int HANDLER_QUIT = 5;
	public static final int HANDLER_setAccount = 6;
	/**
	 * Starts at 0 and is set to 1 by the first setAccount call; because it is static, a new
	 * handler instance does not reset it.
	 */
	public static int IsLoginflag = 0;
	

	/**
	 * Weak so that pending messages do not keep the activity alive after it is destroyed; quitApp
	 * reads it through get().
	 */
	private WeakReference<vega_one> mActivity;//用于在handler中操作Activity
	
	public SdkUIHandler(vega_one activity) {
		mActivity = new WeakReference<vega_one>(activity);
	}
	/**
	 * 接收来自SDK封装接口调用的消息
	 */
	@Override
	public void handleMessage(Message msg) {
		// Unknown what values fall through to default and are dropped; HANDLER_SHOW_GAMECENTER
		// reaches a method with an empty body.
		switch (msg.what) {
			case HANDLER_SHOW_LOGIN:
				showLogin(msg);
				break;
			case HANDLER_SHOW_GAMECENTER:
				showGameCenter(msg);
				break;
			case HANDLER_LOGOUT:
				logout(msg);
				break;
			case HANDLER_EXCHANGE:
				exchange(msg);
				break;
			case HANDLER_QUIT:
				quitApp(msg);
				break;
			case  HANDLER_setAccount:
				setAccount(msg);
				break;	
			default:	
            break;
		}
	}

	private void quitApp(Message msg) {
		// Both buttons dismiss the dialog; only the positive one finishes the activity and then
		// ends the process.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.get());	
		builder.setMessage("确定退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mActivity.get().finish();
				System.exit(0);//退出App
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	private void showLogin(Message msg) {
		vega_one.SDKLogin();
	}
	
	private void showGameCenter(Message msg) {
	}
	
	private void logout(Message msg) {
		vega_one.vegaLog("sdkinfo","logout=====logout===logout=logout===22222222");
		vega_one.logOut();
	}

	private void exchange(Message msg) {
		// The cast assumes the sender used HANDLER_EXCHANGE with an ExchangeMessage, as
		// VegaSdkHelper.buy does.
		ExchangeMessage exMsg = (ExchangeMessage)msg.obj;
		String zoneId = "";
		String billno = "";
		String roleId = "";
		String productId = "";
		String billnoTitle = "";
		String submitTime = "";
		try {
			// If any of zone, billno, roleid, productId or billnoTitle is missing, getString
			// throws JSONException and the method returns before pay is called.
			JSONObject extInfo = new JSONObject(exMsg.extInfo);
			zoneId = extInfo.getString("zone");//获取充值所在区
			billno = extInfo.getString("billno");//充值交易流水号
			roleId = extInfo.getString("roleid");//角色id
			productId = extInfo.getString("productId");//购买项的id   21(月卡) 25(终身卡) 35(充值礼包)
			billnoTitle = extInfo.getString("billnoTitle");
			if(extInfo.has("billnoTitle")){
				submitTime = extInfo.getString("billnoTitle");
				// The second underscore-separated part is taken, so "a_b_c" yields "b"; a title
				// without an underscore is kept whole. submitTime only goes to the log.
				String[] arr = submitTime.split("_");
				if(arr.length>1){
					submitTime = arr[1];
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		vega_one.vegaLog("sdkinfo","zoneId =====" + zoneId);
		vega_one.vegaLog("sdkinfo","billno =====" + billno);
		vega_one.vegaLog("sdkinfo","roleid =====" + roleId);
		vega_one.vegaLog("sdkinfo","productId =====" + productId);
		vega_one.vegaLog("sdkinfo","billnoTitle =====" + billnoTitle);
		vega_one.vegaLog("sdkinfo","submitTime =====" + submitTime);
		int money = exMsg.money;
		
		vega_one.vegaLog("sdkinfo","money=========================" + money);
		vega_one.vegaLog("sdkinfo", "=======================pay======================1");
			

		String productDesc = "元宝";
		String productCount = money+"";
		// By default the name is the amount plus the currency word, so money 60 gives "60元宝";
		// productId 21, 25 or 35 replaces it with a fixed name.
		String productName = money +productDesc;
		if(productId.equals("21")){
			productName = "月卡";
		}else if(productId.equals("25")){
			productName = "终身卡";
		}else if(productId.equals("35")){
			productName = "充值礼包";
		}
		// The bill number goes to the SDK as its product id, while the game's own productId is
		// passed as a later argument.
		String productId_sdk = billno;		
		String gameExtendStr = "buy"+money;//支付描述
		
		vega_one.pay(productCount,productName,productId_sdk,gameExtendStr,zoneId,roleId,productId,billnoTitle);
	}

    private void setAccount(Message msg) {
         vega_one.vegaLog("sdkinfo","=======================setAccount============：");
		  SendMessages accountMsg = (SendMessages)msg.obj;
          String uid = accountMsg.uid;
          String name = accountMsg.name;
		  String GameServer = accountMsg.GameServer;
          String level = accountMsg.level;		
		  // Only the first call posts the work. The flag is set right after posting, before the
		  // runnable runs, so later calls are skipped even if that runnable throws.
		  if ( IsLoginflag < 1 ) 
		  {
		   vega_one.mActivity.runOnGLThread(new Runnable()
				{
					@SuppressLint("CommitPrefEdits")
						public void run()
				{
					SharedPreferences userSettings = vega_one.mActivity.getSharedPreferences("setting", Context.MODE_PRIVATE); 
					SharedPreferences.Editor editor = userSettings.edit();
					// A stored uid marks the call as a returning role and is kept; otherwise the
					// incoming uid is saved and the call is logged as a creation. Both logs parse
					// level as an int, so a non-numeric level throws inside the runnable.
					String _uid = userSettings.getString("uid","");
					
					if ( _uid.length() > 0 ){
                    vega_one.vegaLog("sdkinfo", "=======登录角色=======："+GameServer +"|"+uid+"|"+name+"|"+Integer.parseInt(level) );
					}else {
                        editor.putString("uid", uid);
                        vega_one.vegaLog("sdkinfo", "=======创建角色=======："+GameServer +"|"+uid+"|"+name+"|"+Integer.parseInt(level) );
					}
                      editor.apply();
				}
				});
				  IsLoginflag=1;
		  }
		 
    }

	
	/**
	 * Payload of HANDLER_EXCHANGE; exchange ignores productName and builds its own name from money
	 * and productId.
	 */
	public static class ExchangeMessage {
		public int money;
		public String productName;
		public String extInfo;
		public ExchangeMessage(int money,String productName,String extInfo) {
			this.money = money;
			this.productName = productName;
			this.extInfo = extInfo;
		}
	}
	
	
	/**
	 * Payload of HANDLER_setAccount; the constructor takes GameServer before name, unlike the
	 * field order.
	 */
	public static class SendMessages {
		public String uid;
		public String name;
		public String GameServer;
		public String level;
		
		public SendMessages(String uid,String GameServer,String name,String level) {
			this.uid = uid;
			this.name = name;
			this.GameServer= GameServer;
			this.level = level;
		}
	}
	
	

}

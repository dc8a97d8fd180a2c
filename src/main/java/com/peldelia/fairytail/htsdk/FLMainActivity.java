/*
 * Connects a Unity game to a platform SDK. The activity passes each lifecycle callback on to
 * SPluginWrapper, and static methods called from Unity scripts run SDK actions on the Android UI
 * thread. applicationStartup has to run first: it installs the listener that turns SDK result
 * codes into UnitySendMessage calls to the "NtModule" object, and it initializes the SDK.
 * authLogin stores the Unity method name that a later successful login reports to. The role and
 * payment methods unpack semicolon-separated strings from Unity into maps by fixed field position.
 */
package com.peldelia.fairytail.htsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class FLMainActivity extends UnityPlayerActivity {  
	/**
	 * Name of the Unity method on "NtModule" that receives the login payload. authLogin sets it
	 * and the listener's code 3 branch reads it, so it is null until authLogin has run.
	 */
	static String LoginCallBack = null;
	@Override 	
	protected void onCreate(Bundle savedInstanceState) 	
	{ 		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Like every lifecycle override below, this lets the Unity activity handle the event first and
	 * then hands the same arguments to SPluginWrapper.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SPluginWrapper.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SPluginWrapper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SPluginWrapper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SPluginWrapper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SPluginWrapper.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SPluginWrapper.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SPluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SPluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SPluginWrapper.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SPluginWrapper.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SPluginWrapper.onSaveInstanceState(outState);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SPluginWrapper.onBackPressed();
	}

	/**
	 * The listener is set before init is called, so any result reported from init already has a
	 * listener to reach. jsonOption is not read.
	 */
	public static void applicationStartup(final String jsonOption) {
		// Posting to the UI thread makes SDK, dialog and message work run there rather than on
		// whatever thread Unity called from.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				Map<String, String> gameInfo = new HashMap<>();
				gameInfo.put("name", "妖尾商城版");
				gameInfo.put("shortName", "ywcsb");
				gameInfo.put("direction","0");
				SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
					@Override
					public void onCallBack(int code, Map<String, String> response) {
						String logMsg = null;
						// Codes not listed here leave logMsg null and still reach the log call
						// below.
						switch (code){
							case 1:
								logMsg = "初始化成功";
								break;

							case 2:
								logMsg = "初始化失败";
								break;

							case 3:
								logMsg = "登录成功";
								// The payload has the form "userId:token;platformId". For example,
								// userId "42", token "abc" and platformId "7" give "42:abc;7". A
								// key missing from the response appears as the text "null".
								String send = response.get("userId") + ":" +
										response.get("token") + ";" + response.get("platformId");
								UnityPlayer.UnitySendMessage("NtModule",LoginCallBack,
										send );
								break;

							case 4:
								logMsg = "登录失败";
								break;

							// After an account switch, Unity is told through "_OnLogout" with an
							// empty message.
							case 5:
								logMsg = "帐号切换-注销成功";
								UnityPlayer.UnitySendMessage("NtModule", "_OnLogout","");
								break;

							case 6:
								logMsg = "帐号切换失败";
								break;

							case 7:
								logMsg = "支付成功";
								break;

							case 8:
								logMsg = "支付失败";
								break;

							// Code 9 exits at once, while code 10 first asks the user through
							// showExitGameDialog.
							case 9:
								logMsg = "游戏退出";
								FLMainActivity.exitGame();
								break;

							case 10:
								logMsg = "游戏退出";
								FLMainActivity.showExitGameDialog();
								break;

							case 13:
								logMsg = "实名制查询成功";
								break;

							case 14:
								logMsg = "实名制查询失败";
								break;
						}

						// Every code is logged under the tag "Unity", and a null response prints
						// as null.
						Log.i("Unity", "msg:"+logMsg+"\t result:"+(response == null ? null :response.toString()));
						return;
					}
				});
				SYSDK.getInstance().setDebug(false);
				SYSDK.getInstance().init(UnityPlayer.currentActivity, gameInfo);
				// This is sent right after init is called and does not wait for the code 1 or code
				// 2 result.
				UnityPlayer.UnitySendMessage("NtModule", "OnNtApplicationLoaded", "");
				Log.i("Unity","StartupOK");
			}
		});
	}

	public static void authLogin(final String options, final String callback) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Stored before doLogin so that the code 3 branch can find it when login succeeds.
				LoginCallBack = callback;
				SYSDKPlatform.getInstance().doLogin();
			}
		});
	}

	public static void authLoginOut() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Logout goes through the SDK's account switch, and Unity learns the outcome from
				// code 5.
				SYSDKPlatform.getInstance().doAccountSwitch();
			}
		});
	}
	
	public static void authStartGame() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// No SDK call here; the event is only echoed back to Unity.
				UnityPlayer.UnitySendMessage("NtModule", "_OnStartGame", "");
			}
		});
	}

	public static void playerEnterGame(final String roleData) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Field order is zoneId, zoneName, roleId, roleName, roleLevel, isNewRole,
				// roleVipLevel, partyName, balance. For example, "1;S1;1001;Hero;30;0;2;Guild;500"
				// puts roleId "1001". At least nine fields are needed, and split drops trailing
				// empty fields.
				String[] vals = roleData.split(";");
				Map<String, String> roleInfo = new HashMap<>();
				roleInfo.put("roleId", vals[2]);
				roleInfo.put("roleName", vals[3]);
				roleInfo.put("zoneId", vals[0]);
				roleInfo.put("zoneName", vals[1]);
				roleInfo.put("partyName", vals[7]);
				roleInfo.put("roleLevel", vals[4]);
				roleInfo.put("roleVipLevel", vals[6]);
				roleInfo.put("balance", vals[8]);
				roleInfo.put("isNewRole", vals[5]);
				SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
			}
		});
	}
	
	public static void onCreateRoleName(final String roleName) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				SYSDKPlatform.getInstance().onRoleNameUpdate(roleName);
			}
		});
	}

	public static void playerLevelUp(final String level) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// level must be decimal integer text, or parseInt throws NumberFormatException
				// inside this runnable.
				SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.parseInt(level));
			}
		});
	}

	public static void iapBuyProduct(final String payData) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Field order is price, name, desc, extendInfo, balance, vipLevel, roleLevel,
				// partyName, productType, zoneId, zoneName, roleId, roleName, productId, so at
				// least fourteen fields are needed. Count, coin name and coin rate are fixed here
				// rather than taken from payData.
				String[] vals = payData.split(";");
				Map<String, String> payInfo = new HashMap<>();
				payInfo.put("productId", vals[13]);
				payInfo.put("productName", vals[1]);
				payInfo.put("productDesc", vals[2]);
				payInfo.put("productPrice", vals[0]);
				payInfo.put("productCount", "1");
				payInfo.put("productType", vals[8]);
				payInfo.put("coinName", "钻石");
				payInfo.put("coinRate", "200");
				payInfo.put("extendInfo", vals[3]);

				payInfo.put("roleId", vals[11]);
				payInfo.put("roleName", vals[12]);
				payInfo.put("zoneId", vals[9]);
				payInfo.put("zoneName", vals[10]);
				payInfo.put("partyName", vals[7]);
				payInfo.put("roleLevel", vals[6]);
				payInfo.put("roleVipLevel", vals[5]);
				payInfo.put("balance", vals[4]);
				SYSDKPlatform.getInstance().doPay(payInfo);
			}
		});
	}
	
	public static void exitDialog() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// The SDK answers through the listener with code 9 or code 10.
				SYSDKPlatform.getInstance().doExit();
			}
		});
	}

	/**
	 * Only the confirm button calls exitGame, while cancel just closes the dialog. The listener
	 * calls this for code 10 from within the SDK callback.
	 */
	static void showExitGameDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		builder.setMessage("确定要退出游戏吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				FLMainActivity.exitGame();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Only notifies Unity with "_OnExit" and leaves closing the activity to the Unity side.
	 */
	static void exitGame(){
		UnityPlayer.UnitySendMessage("NtModule", "_OnExit", "");
	}
}

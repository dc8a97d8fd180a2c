/*
 * Stand-in for the channel SDK's platform (sign-in and billing service): not the real SDK.
 * It logs each call (tag "SYSDKPlatform") and answers through the registered listener:
 * doAccountSwitch with 5, doPay with 8 (unpaid: no payment is ever made here), doExit with 10
 * (it has no exit dialog of its own). doLogin answers nothing: the player signs in on the channel's
 * side, which callBack plays.
 */
package com.sy.framework.platform;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;

public class SYSDKPlatform {
	private static final SYSDKPlatform instance = new SYSDKPlatform();
	private SYSDKListener listener;

	public static SYSDKPlatform getInstance() {
		return instance;
	}

	public void setListener(SYSDKListener listener) {
		Log.i("SYSDKPlatform", "setListener(" + listener + ")");
		this.listener = listener;
	}

	/** Hands an answer of the channel to the registered listener. */
	public void callBack(int code, Map<String, String> response) {
		Log.i("SYSDKPlatform", "callBack(" + code + ", " + response + ")");
		if (listener != null) {
			listener.onCallBack(code, response);
		}
	}

	public void doLogin() {
		Log.i("SYSDKPlatform", "doLogin()");
	}

	public void doAccountSwitch() {
		Log.i("SYSDKPlatform", "doAccountSwitch()");
		callBack(5, new HashMap<String, String>());
	}

	public void setRoleInfo(Map<String, String> roleInfo) {
		Log.i("SYSDKPlatform", "setRoleInfo(" + roleInfo + ")");
	}

	public void onRoleNameUpdate(String roleName) {
		Log.i("SYSDKPlatform", "onRoleNameUpdate(" + roleName + ")");
	}

	public void onRoleLevelUpgrade(int roleLevel) {
		Log.i("SYSDKPlatform", "onRoleLevelUpgrade(" + roleLevel + ")");
	}

	public void doPay(Map<String, String> payInfo) {
		Log.i("SYSDKPlatform", "doPay(" + payInfo + ")");
		callBack(8, payInfo);
	}

	public void doExit() {
		Log.i("SYSDKPlatform", "doExit()");
		callBack(10, new HashMap<String, String>());
	}
}

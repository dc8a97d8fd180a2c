/*
 * Stand-in for the channel SDK's entry point (sign-in and billing service): not the real SDK.
 * It logs each call (tag "SYSDK"); init answers code 1 through the listener set on SYSDKPlatform.
 */
package com.sy.framework;

import android.app.Activity;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

public class SYSDK {
	private static final SYSDK instance = new SYSDK();

	public static SYSDK getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
		Log.i("SYSDK", "setDebug(" + debug + ")");
	}

	public void init(Activity activity, Map<String, String> gameInfo) {
		Log.i("SYSDK", "init(" + activity + ", " + gameInfo + ")");
		SYSDKPlatform.getInstance().callBack(1, new HashMap<String, String>());
	}
}

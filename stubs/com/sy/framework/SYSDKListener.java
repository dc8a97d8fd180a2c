/*
 * Stand-in for the channel SDK's listener interface (sign-in and billing service): not the real SDK.
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
	void onCallBack(int code, Map<String, String> response);
}

/*
 * Stand-in for the Unity engine's UnityPlayer: not Unity. It holds the current activity and logs
 * each message sent to the game (tag "UnityPlayer") instead of delivering it to a scene.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}
}

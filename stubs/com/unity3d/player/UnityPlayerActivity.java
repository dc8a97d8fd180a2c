/*
 * Stand-in for the Unity engine's UnityPlayerActivity: not Unity. A plain Activity that makes
 * itself UnityPlayer.currentActivity when created, and logs that (tag "UnityPlayerActivity").
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("UnityPlayerActivity", "onCreate(" + savedInstanceState + ")");
		UnityPlayer.currentActivity = this;
	}
}

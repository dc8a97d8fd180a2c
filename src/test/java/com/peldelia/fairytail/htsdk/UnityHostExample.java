/*
 * Runs one whole session by hand, calling the activity's static entry points in the order a game
 * would and standing in for the channel's login answer, while every log line prints to standard
 * output.
 */
package com.peldelia.fairytail.htsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches FLMainActivity and plays the Unity game's part, printing every log line.
 * It asserts nothing. Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playTheGame() {
		// Set before launch so the lifecycle lines print as well.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(FLMainActivity.class).setup();

		FLMainActivity.applicationStartup("{}");
		FLMainActivity.authLogin("", "OnLoginResult");
		Map<String, String> account = new HashMap<>();
		account.put("userId", "20451");
		account.put("token", "f3a9c2");
		account.put("platformId", "12");
		// Plays the channel's sign-in answer; the account goes to the OnLoginResult name given
		// just above.
		SYSDKPlatform.getInstance().callBack(3, account);
		FLMainActivity.authStartGame();
		// Nine fields in the same order as the enterGameSetsRoleInfo test.
		FLMainActivity.playerEnterGame("3;Dawn Isle;880017;Lucy;1;1;0;Blue Pegasus;0");
		FLMainActivity.onCreateRoleName("Lucy");
		FLMainActivity.playerLevelUp("12");
		// Fourteen fields, price first and product id last.
		FLMainActivity.iapBuyProduct("6;60 diamonds;A pouch of diamonds;order-5521;0;0;12;Blue Pegasus;1;3;Dawn Isle;880017;Lucy;diamond_60");
		FLMainActivity.authLoginOut();
		FLMainActivity.exitDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the confirm click posted, which sends _OnExit.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Drives FLMainActivity under Robolectric and checks what it does only through log lines, read
 * back by tag: lifecycle hooks under "SPluginWrapper", SDK calls under "SYSDK" and
 * "SYSDKPlatform", messages to the game under "UnityPlayer", and result text under "Unity". Each
 * test first launches a fresh activity and runs applicationStartup. Then it calls a static entry
 * point or feeds SYSDKPlatform.callBack a code and map the way the channel would. The log indices
 * used below assume each test's logs begin with that launch.
 */
package com.peldelia.fairytail.htsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FLMainActivityTest {
	private ActivityController<FLMainActivity> controller;

	@Before
	public void launch() {
		// LoginCallBack is static and outlives a test, so clearing it keeps a callback name set by
		// an earlier authLogin from reaching loginWithMissingKeyOrBeforeAuthLogin, which expects
		// "null".
		FLMainActivity.LoginCallBack = null;
		// setup() runs create, start and resume, so onStart and onResume are already logged before
		// any test body runs.
		controller = Robolectric.buildActivity(FLMainActivity.class).setup();
		// Startup comes after the activity exists; the SYSDK stub's init answers code 1 through
		// the listener, which the startup and listener tests expect to find logged.
		FLMainActivity.applicationStartup("{}");
	}

	/**
	 * Message texts for one tag, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Matches the exact text the UnityPlayer stub logs, with game object NtModule; true if any
	 * such send happened.
	 */
	private static boolean unityGot(String method, String message) {
		return logs("UnityPlayer").contains("UnitySendMessage(NtModule, " + method + ", " + message + ")");
	}

	/**
	 * Keeps the latest call whose text starts with name + "(", or null if none; after doLogin this
	 * gives "doLogin()" even when setListener and callBack lines come earlier.
	 */
	private static String lastSdkCall(String name) {
		String last = null;
		for (String call : logs("SYSDKPlatform")) {
			if (call.startsWith(name + "(")) last = call;
		}
		return last;
	}

	/**
	 * Pairs consecutive arguments as key and value; an odd count throws on the last key, and a
	 * repeated key keeps its last value. Expectations compare toString text, so they match only if
	 * the SDK's map lists entries in this HashMap's order.
	 */
	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	@Test
	public void lifecycleEventsReachPluginWrapperInOrder() {
		controller.newIntent(new Intent("next"));
		controller.get().startActivityForResult(new Intent("ask"), 1);
		// Delivers the result for the request above, which reaches onActivityResult.
		shadowOf(controller.get()).receiveResult(new Intent("ask"), Activity.RESULT_OK, null);
		controller.get().onConfigurationChanged(new Configuration());
		controller.windowFocusChanged(true);
		// The stop/restart cycle is why onStart and onResume appear a second time after onRestart.
		controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		List<String> names = new ArrayList<>();
		// Keeps only the hook name before '(' so argument text cannot break the comparison.
		for (String call : logs("SPluginWrapper")) names.add(call.substring(0, call.indexOf('(')));
		assertEquals(Arrays.asList("onStart", "onResume", "onNewIntent", "onActivityResult",
				"onConfigurationChanged", "onWindowFocusChanged", "onPause", "onSaveInstanceState", "onStop",
				"onRestart", "onStart", "onResume", "onBackPressed", "onPause", "onStop", "onDestroy"), names);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void startupInitsTheSdkWithGameInfoAndTellsTheGame() {
		// Index 1, because setDebug(false) is logged first at index 0.
		String init = logs("SYSDK").get(1);
		assertTrue(init, init.startsWith("init(") && init.contains("name=妖尾商城版")
				&& init.contains("shortName=ywcsb") && init.contains("direction=0"));
		assertEquals("setDebug(false)", logs("SYSDK").get(0));
		assertTrue(unityGot("OnNtApplicationLoaded", ""));
		// The {} is the empty map the SYSDK stub passes with code 1.
		assertTrue(logs("Unity").contains("msg:初始化成功\t result:{}"));
	}

	@Test
	public void loginSendsAccountToTheGivenCallback() {
		FLMainActivity.authLogin("", "OnLogin");
		assertEquals("doLogin()", lastSdkCall("doLogin"));
		SYSDKPlatform.getInstance().callBack(3, map("userId", "77", "token", "tk", "platformId", "5"));
		// The account reaches the callback as userId:token;platformId, so 77, tk and 5 give
		// "77:tk;5".
		assertTrue(unityGot("OnLogin", "77:tk;5"));
	}

	@Test
	public void loginWithMissingKeyOrBeforeAuthLogin() {
		SYSDKPlatform.getInstance().callBack(3, map("userId", "77", "platformId", "5"));
		// With no authLogin the method name is null, and the missing token is concatenated as the
		// text "null".
		assertTrue(unityGot("null", "77:null;5"));
	}

	@Test
	public void logoutSwitchesAccountAndTellsTheGame() {
		FLMainActivity.authLoginOut();
		// The stub answers doAccountSwitch with code 5 inside the call, so the game message can be
		// checked at once.
		assertEquals("doAccountSwitch()", lastSdkCall("doAccountSwitch"));
		assertTrue(unityGot("_OnLogout", ""));
	}

	@Test
	public void startGameTellsTheGame() {
		FLMainActivity.authStartGame();
		assertTrue(unityGot("_OnStartGame", ""));
	}

	@Test
	public void enterGameSetsRoleInfo() {
		// Nine semicolon fields in the order zoneId, zoneName, roleId, roleName, roleLevel,
		// isNewRole, roleVipLevel, partyName, balance.
		FLMainActivity.playerEnterGame("z1;Zone;r9;Erza;30;0;4;Guild;500");
		assertEquals("setRoleInfo(" + map("zoneId", "z1", "zoneName", "Zone", "roleId", "r9", "roleName", "Erza",
				"roleLevel", "30", "isNewRole", "0", "roleVipLevel", "4", "partyName", "Guild", "balance", "500") + ")",
				lastSdkCall("setRoleInfo"));
	}

	@Test
	public void roleNameAndLevelReachTheSdk() {
		FLMainActivity.onCreateRoleName("Natsu");
		FLMainActivity.playerLevelUp("12");
		assertEquals("onRoleNameUpdate(Natsu)", lastSdkCall("onRoleNameUpdate"));
		assertEquals("onRoleLevelUpgrade(12)", lastSdkCall("onRoleLevelUpgrade"));
	}

	@Test
	public void shortOrBadInputThrows() {
		// Three and two fields fall short of the nine and fourteen indexed, and the level must
		// parse as an int.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> FLMainActivity.playerEnterGame("z1;Zone;r9"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> FLMainActivity.iapBuyProduct("6;gems"));
		assertThrows(NumberFormatException.class, () -> FLMainActivity.playerLevelUp("twelve"));
	}

	@Test
	public void buyProductPaysWithThePayMap() {
		// Field 0 is the price, then name, description, extend info, balance, VIP level, role
		// level, party, count, zone id, zone name, role id, role name; field 13 is the product id.
		// productType, coinName and coinRate do not come from the input.
		FLMainActivity.iapBuyProduct("6;Gems;Desc;ext;100;2;30;Guild;1;z1;Zone;r9;Erza;gem6");
		assertEquals("doPay(" + map("productId", "gem6", "productName", "Gems", "productDesc", "Desc",
				"productPrice", "6", "productCount", "1", "productType", "1", "coinName", "钻石", "coinRate", "200",
				"extendInfo", "ext", "roleId", "r9", "roleName", "Erza", "zoneId", "z1", "zoneName", "Zone",
				"partyName", "Guild", "roleLevel", "30", "roleVipLevel", "2", "balance", "100") + ")",
				lastSdkCall("doPay"));
		// Index 2 follows the startup lines at 0 and 1; the stub's doPay answers code 8 with the
		// pay map, so the result text starts with "{".
		assertTrue(logs("Unity").get(2).startsWith("msg:支付失败\t result:{"));
	}

	@Test
	public void listenerLogsEachCodeAndNullForUnknownOnes() {
		int[] codes = {2, 4, 6, 7, 13, 14, 11};
		for (int code : codes) SYSDKPlatform.getInstance().callBack(code, null);
		// After the two startup lines come one line per code in order; code 11 has no message, so
		// it logs null, and each null response logs as "result:null".
		assertEquals(Arrays.asList("msg:初始化成功\t result:{}", "StartupOK", "msg:初始化失败\t result:null",
				"msg:登录失败\t result:null", "msg:帐号切换失败\t result:null", "msg:支付成功\t result:null",
				"msg:实名制查询成功\t result:null", "msg:实名制查询失败\t result:null", "msg:null\t result:null"),
				logs("Unity"));
	}

	@Test
	public void exitDialogConfirmedSendsExit() {
		FLMainActivity.exitDialog();
		assertEquals("doExit()", lastSdkCall("doExit"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
		// doExit's code 10 only opens the dialog; nothing reaches the game until the click.
		assertFalse(unityGot("_OnExit", ""));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work the click posted to the main looper before checking the send.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(unityGot("_OnExit", ""));
	}

	@Test
	public void exitCancelledSendsNothingWhileCode9ExitsAtOnce() {
		FLMainActivity.exitDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(unityGot("_OnExit", ""));
		// Code 9 sends _OnExit directly, with no dialog.
		SYSDKPlatform.getInstance().callBack(9, null);
		assertTrue(unityGot("_OnExit", ""));
	}
}

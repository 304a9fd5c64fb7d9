/*
 * Robolectric tests of the channel SDK glue after the privacy terms are agreed. They cover login
 * only after a good init, the JSON commands that callPlatformFunc takes, pay, the exit dialog and
 * account switch. UCGameSdk answers through the Subscribe methods of the registered receiver, so
 * each check reads the Lua log, toasts, dialogs or System.out.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
	@Test
	public void loginReachesLuaOnlyAfterASuccessfulInit() throws Exception {
		AppActivity activity = Game.agreed();
		// Empty params carry no ParamInfo with a game id, so initSdk clears its inited flag. The
		// next login is then refused with AliNotInitException, and Lua hears nothing.
		UCGameSdk.defaultSdk().initSdk(activity, new SDKParams());
		LuaJavaBridge.sdkLogin();
		assertEquals(Collections.emptyList(), Game.lua());

		// Initing again through PlatformSDK is expected to succeed, after which the direct login
		// and the login command are expected to leave exactly two Lua lines.
		PlatformSDK.initSDK(activity);
		LuaJavaBridge.sdkLogin();
		LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
		assertEquals(2, Game.lua().size());
		// The second line carries a 36-character UUID, the form of the answer that UCGameSdk.login
		// sends.
		assertTrue(Game.lua().get(1).matches("RequestJiuYouAccountID: [0-9a-f-]{36}"));
	}

	@Test
	public void platformCommands() throws Exception {
		Game.agreed();
		LuaJavaBridge.setPlatfromListener(3);
		LuaJavaBridge.callPlatformFunc("{\"func\":\"relogin\"}");
		// Index 1, because setting the listener first delivers the held init answer at index 0.
		assertEquals("function 3: onChangeAccount|true", Game.lua().get(1));

		// An alert with a time shows its message as a toast.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"hi\",\"time\":1}");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		// An alert without a time, cut-off JSON and JSON without func must each leave the latest
		// toast unchanged and must not throw out of callPlatformFunc.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"no time\"}");
		LuaJavaBridge.callPlatformFunc("{\"func\":");
		LuaJavaBridge.callPlatformFunc("{\"nofunc\":1}");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());

		// Private in PlatformSDK and read by reflection. The get(null) below works only because
		// the field is static.
		Field roleId = PlatformSDK.class.getDeclaredField("mRoleId");
		roleId.setAccessible(true);
		String role = "\"subType\":\"1\",\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"2\",\"zoneId\":\"z\",\"zoneName\":\"zn\","
				+ "\"roleGender\":\"m\",\"roleJob\":\"j\"";
		// Full role data including roleVip is expected to store r1 as the role id.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"submitExtendData\"," + role + ",\"roleVip\":\"0\"}");
		assertEquals("r1", roleId.get(null));
		// The same data without roleVip and with r2 is expected to leave r1 in place.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"submitExtendData\"," + role.replace("r1", "r2") + "}");
		assertEquals("r1", roleId.get(null));
		// Still two Lua lines: neither alert nor submitExtendData adds one.
		assertEquals(2, Game.lua().size());
	}

	@Test
	public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() {
		Game.agreed();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures System.out for the pay call, because the order and pay results are expected to
		// be printed there. The finally block restores it.
		System.setOut(new PrintStream(printed, true));
		try {
			LuaJavaBridge.sdkPay("o1", "6.00", "acc", "http://localhost/notify", "sig", "MD5", "tips");
		} finally {
			System.setOut(out);
		}
		// UCGameSdk.pay logs the whole params map in one line, so each named value must appear in
		// that line.
		String pay = Game.logs("UCGameSdk").get(0);
		for (String param : Arrays.asList("cpOrderId=o1", "amount=6.00", "accountId=acc", "notifyUrl=http://localhost/notify",
				"sign=sig", "signType=MD5", "callbackInfo=tips")) {
			assertTrue(pay, pay.contains(param));
		}
		// pay answers with an order built from amount, cpOrderId and the pay way none: first as
		// placed, then as a failed payment.
		assertTrue(printed.toString().contains("put order success  6.00,o1,none"));
		assertTrue(printed.toString().contains("pay result failed 6.00,o1,none"));
	}

	@Test
	public void exitConfirmFinishesAndGoesHomeCancelShowsAToast() {
		AppActivity activity = Game.agreed();
		LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel sends the exit-canceled event, whose text is expected as a toast, and the
		// activity keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertEquals("Exit canceled", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());

		LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
		// Exit sends the goodbye event. The activity is then expected to finish and start the home
		// screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void accountSwitchTellsLua() {
		Game.agreed();
		LuaJavaBridge.setPlatfromListener(5);
		// Delivers event 23 directly to the receiver. Lua is expected to hear onAccountSwitch|true
		// at index 1, after the held init answer.
		UCGameSdk.defaultSdk().send(23, "sid");
		assertEquals("function 5: onAccountSwitch|true", Game.lua().get(1));
	}
}

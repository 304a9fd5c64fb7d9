/*
 * Robolectric tests of the device queries that the Lua bridge exposes: network type, SIM and
 * operator, pad and emulator checks, the composed unique id, battery, external storage, audio
 * focus and config strings. Each test starts an AppActivity first, then sets a shadowed system
 * service or Build value before reading the bridge's answer.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {
	/**
	 * Builds a connected network of the given type, used as the active network the bridge reads.
	 */
	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void networkStates() {
		AppActivity activity = Game.start();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		assertEquals(1, LuaJavaBridge.isNetworkConnected());
		assertEquals(YileUtil.NETWORK_WIFI, LuaJavaBridge.getNetState());
		// A connected mobile network is expected to give 0 from isNetworkConnected, which gives 1
		// only on Wi-Fi, while checkNetState still reports it as connected.
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		assertEquals(0, LuaJavaBridge.isNetworkConnected());
		assertEquals(YileUtil.NETWORK_WWAN, LuaJavaBridge.getNetState());
		assertTrue(YileUtil.checkNetState(activity));
		// With no active network, every network query is expected to report no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, LuaJavaBridge.isNetworkConnected());
		assertEquals(YileUtil.NETWORK_NOT, LuaJavaBridge.getNetState());
		assertFalse(YileUtil.checkNetState(activity));
	}

	@Test
	public void simCardAndOperator() {
		AppActivity activity = Game.start();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// hasSimCard is expected to be true for SIM_STATE_READY and false for an absent card.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(LuaJavaBridge.hasSimCard());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(LuaJavaBridge.hasSimCard());
		shadowOf(telephony).setNetworkOperator("46001");
		// getProvidersName takes a |-separated list and gives 1 when the current operator is one
		// of its entries, else 0. Here the operator is the second entry of the first list, which
		// also has a trailing |, and is missing from the second list.
		assertEquals(1, LuaJavaBridge.getProvidersName("46000|46001|"));
		assertEquals(0, LuaJavaBridge.getProvidersName("46000|46002"));
	}

	@Test
	public void padAndEmulatorChecks() {
		Game.start();
		// The default Robolectric device is expected to be neither a pad nor an emulator.
		assertFalse(LuaJavaBridge.checkIsPad());
		assertFalse(LuaJavaBridge.checkIsRunningInEmulator());
		// A fingerprint that begins with generic is one of the markers EmulatorCheckUtil counts as
		// an emulator.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/user/release-keys");
		assertTrue(LuaJavaBridge.checkIsRunningInEmulator());
		// The xlarge qualifier applies to activities started after it is set, hence the second
		// start before the pad check.
		RuntimeEnvironment.setQualifiers("xlarge");
		Game.start();
		assertTrue(LuaJavaBridge.checkIsPad());
	}

	@Test
	public void uniqueIdJoinsImeiAndroidIdIpUserAgentAndMac() {
		AppActivity activity = Game.start();
		// The permission is granted before the device id is set and read.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// The user agent includes a non-ASCII letter, to check how such text is written into the
		// id.
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; caf\u00e9)");
		String id = LuaJavaBridge.getUniqueID();
		assertTrue(id, id.matches("860000000000001\\|[^|]*\\|[0-9.]*Dalvik/2\\.1\\.0 \\(Linux; U; Android 15; caf\\\\u00e9\\)\\|02:00:00:00:00:00"));
	}

	@Test
	public void batteryStorageAndAudio() {
		AppActivity activity = Game.start();
		// With no scale extra, the sticky level of 42 is expected to come back unchanged as the
		// battery state.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		assertEquals(42, LuaJavaBridge.getBatteryState());
		// With storage removed, there is no SD card and the path is an empty string, not null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(LuaJavaBridge.existSDCard());
		assertEquals("", LuaJavaBridge.getSDCardPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Once storage is mounted, both the bridge and YileUtil report the card, and the path is
		// the external storage directory.
		assertTrue(LuaJavaBridge.existSDCard() && YileUtil.hasSdcard());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), LuaJavaBridge.getSDCardPath());
		// muteAudioFocus is expected to succeed for both requesting and abandoning focus, and to
		// give false for a null context rather than throw.
		assertTrue(YileUtil.muteAudioFocus(activity, true));
		assertTrue(YileUtil.muteAudioFocus(activity, false));
		assertFalse(YileUtil.muteAudioFocus(null, true));
	}

	@Test
	public void configStrings() {
		AppActivity activity = Game.start();
		// Keys with no value, including an unknown one, give an empty string rather than null.
		assertEquals("", LuaJavaBridge.getConfigString("system_code"));
		// system_name is the device model with every space removed.
		assertEquals(android.os.Build.MODEL.replace(" ", ""), LuaJavaBridge.getConfigString("system_name"));
		assertEquals("uc", LuaJavaBridge.getConfigString("platform_name"));
		assertEquals("uc", LuaJavaBridge.getConfigString("platform_tag"));
		assertEquals("1", LuaJavaBridge.getConfigString("platform_id"));
		assertEquals("com.guanying.jiutianchuanqi.aligames", LuaJavaBridge.getConfigString("app_sku"));
		assertEquals("1.17.56", LuaJavaBridge.getConfigString("version"));
		assertEquals("5600", LuaJavaBridge.getConfigString("version_code"));
		assertEquals("", LuaJavaBridge.getConfigString("assets_code"));
		assertEquals("", LuaJavaBridge.getConfigString("unknown"));
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// device_size is the display width and height in pixels, joined by |.
		assertEquals(dm.widthPixels + "|" + dm.heightPixels, LuaJavaBridge.getConfigString("device_size"));
		assertEquals("1", LuaJavaBridge.getChannelID());
		assertEquals("uc", LuaJavaBridge.getChannelName());
		assertEquals("1.17.56", YileUtil.getVersion(activity));
		assertEquals(5600, YileUtil.getVersionCode(activity));
		// A promotion id set as an int comes back as its decimal string.
		LuaJavaBridge.setPromotionCID(12);
		assertEquals("12", LuaJavaBridge.getPromotionCID());
	}
}

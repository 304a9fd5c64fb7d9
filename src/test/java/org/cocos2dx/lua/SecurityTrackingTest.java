/*
 * Tests of the YunCeng calls on the bridge: a proxy is given only after a good init. Also checks
 * that the role report and the tracking calls each reach their own log tag.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTrackingTest {
	@Test
	public void yunCengProxyOnlyAfterInit() {
		// With an empty app key, initEx fails, so the proxy lookup that follows gives an empty
		// string.
		assertFalse(LuaJavaBridge.YunCengInit("", "token"));
		assertEquals("", LuaJavaBridge.YunCengGetProxy("token", "group", "game.local", "7001"));
		assertTrue(LuaJavaBridge.YunCengInit("key", "token"));
		// After a good init, the lookup hands back the port it was given; an empty server name
		// gives an empty string again.
		assertEquals("7001", LuaJavaBridge.YunCengGetProxy("token", "group", "game.local", "7001"));
		assertEquals("", LuaJavaBridge.YunCengGetProxy("token", "group", "", "7001"));
	}

	@Test
	public void roleReachesHTProtect() {
		Game.start();
		LuaJavaBridge.reportHTPUserInfo("r1", "hero", "acc", "s1", "{}");
		// The role report is logged as one line: role id, name, account, server and extra JSON,
		// separated by spaces.
		assertEquals(List.of("role r1 hero acc s1 {}"), Game.logs("HTProtect"));
	}

	@Test
	public void trackingCallsReachTracking() {
		Game.start();
		TrackingSDK.Register("acc");
		TrackingSDK.Login("acc");
		TrackingSDK.CustomEvent("levelup");
		TrackingSDK.Pay("t1", "wallet", "CNY", 6.0f);
		TrackingSDK.PayOrder("t2", "CNY", 30.0f);
		assertEquals(List.of("register acc", "login acc", "event levelup", "payment t1 wallet CNY 6.0", "order t2 CNY 30.0"),
				Game.logs("Tracking"));
		// The TrackingSDK tag is expected to log only the names of the first three calls; the two
		// payment calls appear only under Tracking.
		assertEquals(List.of("Register", "Login", "CustomEvent"), Game.logs("TrackingSDK"));
	}
}

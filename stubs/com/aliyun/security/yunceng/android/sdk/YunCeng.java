package com.aliyun.security.yunceng.android.sdk;

import android.util.Log;

/**
 * Stand-in for the YunCeng security SDK, which can't be had here. Init needs an app key and a
 * token; there is no proxy, so a proxy lookup after init hands back the direct address.
 */
public class YunCeng {
	private static boolean inited = false;

	public static int initEx(String appKey, String token) {
		inited = appKey != null && !appKey.isEmpty() && token != null && !token.isEmpty();
		return inited ? 0 : 1;
	}

	public static int getProxyTcpByDomain(String token, String groupName, String serverName, String port,
			StringBuffer ip, StringBuffer proxyPort) {
		if (!inited) {
			return 1;
		}
		if (serverName == null || serverName.isEmpty() || port == null || port.isEmpty()) {
			return 2;
		}
		Log.d("YunCeng", "direct to " + serverName + ":" + port + " for group " + groupName);
		ip.append(serverName);
		proxyPort.append(port);
		return 0;
	}
}

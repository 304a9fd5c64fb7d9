package com.netease.htprotect;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the HTProtect anti-cheat SDK, which can't be had here: it logs the role it is handed. */
public class HTProtect {
	public static void setRoleInfo(Activity activity, String roleId, String roleName, String roleAccount,
			String roleServer, String gameJson) {
		// The real HTProtect SDK passes this role to its protection service rather than logging
		// it.
		Log.i("HTProtect", "role " + roleId + " " + roleName + " " + roleAccount + " " + roleServer + " " + gameJson);
	}
}

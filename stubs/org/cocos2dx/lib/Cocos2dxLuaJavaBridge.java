package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x Lua bridge. There is no Lua VM here: each call is logged under the
 * tag "Lua" with the function and the value, so that what reaches Lua can be read.
 */
public class Cocos2dxLuaJavaBridge {
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		// cocos2d-x instead calls the Lua function registered under this id.
		Log.i("Lua", "function " + luaFunctionId + ": " + value);
	}

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Lua", luaFunctionName + ": " + value);
	}
}

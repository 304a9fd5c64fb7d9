/*
 * Starts the game activity. onCreate records the activity as the shared instance and hands it to
 * the Lua bridge and the exit list, then shows the privacy dialog. Only the agree callback
 * registers the SDK event receiver and starts SDK init, so a player who never agrees never starts
 * the SDK.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.privacy.PrivacyDialog;
import org.cocos2dx.utils.ActivityUtils;

/**
 * The start activity. The channel SDK is set going only once the player agrees to the privacy
 * terms.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Static and overwritten by every onCreate, so it holds the most recently created AppActivity.
	 * ProtocolSpan reads it to open its links.
	 */
	public static AppActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LuaJavaBridge.setContext(this);
		ActivityUtils.getInstance().addActivity(this);
		PrivacyDialog.newInstance().setListener(new PrivacyDialog.PrivacyListener() {
			@Override
			public void onUserAgreed() {
				UCGameSdk.defaultSdk().registerSDKEventReceiver(PlatformSDK.receiver);
				PlatformSDK.initSDK(AppActivity.this);
			}
		}).show(this);
	}
}

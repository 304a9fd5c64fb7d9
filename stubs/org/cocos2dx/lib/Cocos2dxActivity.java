package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's activity. There is no engine, GL thread or renderer here:
 * it remembers the created activity for getContext() and runs GL-thread work on the UI thread.
 */
public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		// cocos2d-x instead queues this runnable on its GL render thread.
		runOnUiThread(runnable);
	}
}

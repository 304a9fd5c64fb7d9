/*
 * Robolectric helpers for the tests. start runs an AppActivity through its whole lifecycle, and
 * privacyDialog finds the dialog by its fragment tag. click and lua idle the main looper so that
 * posted work finishes before a check, and logs reads what was logged under a tag. exits runs code
 * under a SecurityManager that refuses System.exit.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.guanying.jiutianchuanqi.aligames.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and reads what reached Lua. */
class Game {
	static AppActivity start() {
		// setup() drives create, start, postCreate, resume and visible, so onCreate's privacy
		// dialog has been requested by the time this returns.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	static Dialog privacyDialog(Activity activity) {
		// Relies on a fragment tagged PrivacyDialog having been shown. Without one,
		// findFragmentByTag gives null and the getDialog call fails.
		return ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("PrivacyDialog")).getDialog();
	}

	/** Starts the game and agrees to the privacy terms, which sets the channel SDK going. */
	static AppActivity agreed() {
		AppActivity activity = start();
		click(privacyDialog(activity), R.id.common_dialog_positive);
		return activity;
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> lua() {
		idle();
		// Idles first so that Lua lines posted to the main thread are logged before they are read.
		// The result holds every line logged under Lua so far, oldest first.
		return logs("Lua");
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the action and tells whether it asked the JVM to exit; the exit itself is refused. */
	static boolean exits(Runnable action) {
		// A local type, so only this refusal is caught. Any other SecurityException from the
		// action still propagates.
		class Exit extends SecurityException {
		}
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			action.run();
			// The action finished without asking to exit.
			return false;
		} catch (Exit e) {
			return true;
		} finally {
			// Puts the earlier manager back whatever the outcome, including an exception other
			// than Exit.
			System.setSecurityManager(previous);
		}
	}
}

/*
 * Robolectric tests of the start flow. Launching shows the privacy dialog, and agreeing starts the
 * channel SDK so that its answers reach Lua. Declining asks the process to exit. The two links in
 * the privacy text open their pages, and exitGame finishes every tracked activity. Game starts the
 * activities and reads the Lua log.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.guanying.jiutianchuanqi.aligames.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startShowsPrivacyAndAgreeingInitsTheGameForLua() {
		// Starting is expected to make this activity the shared instance and to show the privacy
		// dialog straight away.
		AppActivity activity = Game.start();
		assertSame(activity, AppActivity.instance);
		Dialog dialog = Game.privacyDialog(activity);
		assertTrue(dialog.isShowing());

		// Game.click also idles the main looper, so work posted by the agree callback has run
		// before the checks.
		Game.click(dialog, R.id.common_dialog_positive);
		assertFalse(dialog.isShowing());
		// With listener 0 set, nothing is expected under the Lua tag. Setting listener 7
		// afterwards must deliver the earlier init answer as one line, built from channel,
		// package, OS release, maker, model and login address.
		LuaJavaBridge.setPlatfromListener(0);
		assertEquals(Collections.emptyList(), Game.lua());
		LuaJavaBridge.setPlatfromListener(7);
		assertEquals(Arrays.asList("function 7: onInit|uc|1|com.guanying.jiutianchuanqi.aligames|" + android.os.Build.VERSION.RELEASE
				+ "|" + android.os.Build.MANUFACTURER + "||" + android.os.Build.MODEL + "|http://localhost:8080/userlogin"), Game.lua());
		// the SDK answered the init: login now reaches Lua
		LuaJavaBridge.sdkLogin();
		// Index 1, because the onInit line already sits at index 0.
		assertTrue(Game.lua().get(1).startsWith("RequestJiuYouAccountID: "));
	}

	@Test
	public void declineEndsTheProcess() {
		final Dialog dialog = Game.privacyDialog(Game.start());
		// The negative button is expected to call System.exit. Game.exits turns that call into
		// true instead of ending the test JVM, and no Lua line may appear.
		assertTrue(Game.exits(() -> dialog.findViewById(R.id.common_dialog_negative).performClick()));
		assertEquals(Collections.emptyList(), Game.lua());
	}

	@Test
	public void linksOpenTheAgreementAndThePolicy() {
		AppActivity activity = Game.start();
		TextView content = Game.privacyDialog(activity).findViewById(R.id.common_dialog_content);
		Spanned text = (Spanned) content.getText();
		// Exactly two links are expected: the first spans the agreement's title text, and the
		// second opens the policy.
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(content);
		// Each click should start a view intent for its page. getNextStartedActivity takes the
		// intents in order, so the second read gets the policy's intent.
		Intent protocol = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, protocol.getAction());
		assertEquals("http://localhost:8080/protocol.html", protocol.getDataString());
		links[1].onClick(content);
		assertEquals("http://localhost:8080/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitGameFinishesEveryActivity() {
		AppActivity first = Game.start();
		AppActivity second = Game.start();
		// exitGame is expected to finish both started activities, which each onCreate added to
		// ActivityUtils, and then to ask to exit.
		assertTrue(Game.exits(LuaJavaBridge::exitGame));
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}

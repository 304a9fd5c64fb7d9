/*
 * Robolectric tests of YileUtil and the bridge calls built on it: toasts and the progress
 * indicator, a custom alert, URLs, APK install and restart, MD5 hashes, file and folder deletion,
 * JSON helpers and preferences. The TemporaryFolder rule gives each test fresh files, which JUnit
 * removes afterwards.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YileUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void toastsAndActivityIndicator() {
		Game.start();
		// A duration of 2 is expected to give a short toast, and 3 a long one.
		LuaJavaBridge.showToast("short", 2);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		LuaJavaBridge.showToast("long", 3);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		LuaJavaBridge.showActivityIndicator("loading");
		Dialog indicator = ShadowDialog.getLatestDialog();
		// A second show while the indicator is up is expected to reuse the same ProgressDialog
		// rather than open another.
		LuaJavaBridge.showActivityIndicator("again");
		assertTrue(indicator instanceof ProgressDialog && indicator == ShadowDialog.getLatestDialog());
		LuaJavaBridge.hideActivityIndicator();
		assertFalse(indicator.isShowing());
		// After hide, the next show is expected to build and show a new dialog.
		LuaJavaBridge.showActivityIndicator("next");
		assertTrue(ShadowDialog.getLatestDialog() != indicator && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myAlertButtonsReachTheirListenersAndKeepItShowing() {
		AppActivity activity = Game.start();
		final List<String> clicks = new ArrayList<String>();
		// Each button gets its own listener and label.
		AlertDialog alert = YileUtil.showMyAlert(activity, "Title", "Message", "Yes", v -> clicks.add("yes"), "No", v -> clicks.add("no"));
		assertEquals("Title", shadowOf(alert).getTitle().toString());
		assertEquals("Message", shadowOf(alert).getMessage().toString());
		Button yes = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		Button no = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Yes", yes.getText().toString());
		assertEquals("No", no.getText().toString());
		yes.performClick();
		no.performClick();
		Game.idle();
		assertEquals(List.of("yes", "no"), clicks);
		// The alert is expected to stay showing after either click, unlike buttons set through
		// AlertDialog.Builder, which dismiss it.
		assertTrue(alert.isShowing());
	}

	@Test
	public void openUrlRestartAndInstall() throws Exception {
		AppActivity activity = Game.start();
		LuaJavaBridge.openURL("http://localhost/news");
		assertEquals("http://localhost/news", shadowOf(activity).getNextStartedActivity().getDataString());

		// A missing file is expected to start nothing.
		LuaJavaBridge.installApk(new File(folder.getRoot(), "missing.apk").getPath());
		assertNull(shadowOf(activity).getNextStartedActivity());
		File apk = folder.newFile("game.apk");
		LuaJavaBridge.installApk(apk.getPath());
		Intent install = shadowOf(activity).getNextStartedActivity();
		// An existing file starts an intent with the APK MIME type whose data points at that path.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		// restartApp is expected to finish the activity, start AppActivity again and ask to exit;
		// Game.exits stops the exit.
		assertTrue(Game.exits(LuaJavaBridge::restartApp));
		assertTrue(activity.isFinishing());
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hashesAndFiles() throws Exception {
		// The lowercase hex MD5 of hello. getNewFileNameByUrl hashes a url the same way.
		assertEquals("5d41402abc4b2a76b9719d911017c592", YileUtil.MD5("hello"));
		assertEquals("5d41402abc4b2a76b9719d911017c592", YileUtil.getNewFileNameByUrl("hello"));
		// An empty url gives an empty name rather than the MD5 of the empty string.
		assertEquals("", YileUtil.getNewFileNameByUrl(""));
		File file = folder.newFile("a.txt");
		Files.write(file.toPath(), "hello".getBytes("UTF-8"));
		assertEquals("5d41402abc4b2a76b9719d911017c592", YileUtil.getFileMD5(file));
		// A folder has no content to hash, so getFileMD5 is expected to give null.
		assertNull(YileUtil.getFileMD5(folder.getRoot()));

		File tree = folder.newFolder("tree", "sub");
		Files.write(new File(tree, "b.txt").toPath(), "b".getBytes("UTF-8"));
		// deleteFile removes the whole tree, including the nested folder and its file.
		assertTrue(YileUtil.deleteFile(tree.getParent()));
		assertFalse(tree.getParentFile().exists());
		// A second call on the now missing path still reports true.
		assertTrue(YileUtil.deleteFile(tree.getParent()));
		File dir = folder.newFolder("dir", "sub");
		folder.newFile("dir/sub/c.txt");
		// deleteDir is expected to remove a folder that holds a nested folder with a file.
		assertTrue(YileUtil.deleteDir(dir.getParentFile()));
		assertFalse(dir.getParentFile().exists());
	}

	@Test
	public void jsonHelpers() throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// An empty map gives {}. Values are written as JSON strings in the map's own order.
		assertEquals("{}", YileUtil.mapToJson(map));
		map.put("a", "1");
		map.put("b", "2");
		assertEquals("{\"a\":\"1\",\"b\":\"2\"}", YileUtil.mapToJson(map));

		JSONArray array = new JSONArray("[{\"n\":0},{\"n\":1},{\"n\":2}]");
		// Removing index 1 of three drops the middle item.
		assertEquals("[{\"n\":0},{\"n\":2}]", YileUtil.jsonArrayRemove(array, 1).toString());
		// Index 3 is expected to give the same content as the array, while 4 and -1 each give an
		// empty array.
		assertEquals(array.toString(), YileUtil.jsonArrayRemove(array, 3).toString());
		assertEquals(0, YileUtil.jsonArrayRemove(array, 4).length());
		assertEquals(0, YileUtil.jsonArrayRemove(array, -1).length());
	}

	@Test
	public void preferences() {
		AppActivity activity = Game.start();
		// An unset key returns the given default; once a value is set, it is returned instead of
		// the default.
		assertEquals(7, YileUtil.getIntegerForKey(activity, "level", 7));
		YileUtil.setIntegerForKey(activity, "level", 3);
		assertEquals(3, YileUtil.getIntegerForKey(activity, "level", 7));
		assertEquals("none", YileUtil.getStringForKey(activity, "name", "none"));
		YileUtil.setStringForKey(activity, "name", "hero");
		assertEquals("hero", YileUtil.getStringForKey(activity, "name", "none"));
	}
}

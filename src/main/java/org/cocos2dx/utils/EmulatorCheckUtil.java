/*
 * Reports an emulator when any one of several Build fields carries a marker that emulator images
 * set. The checks are joined by or, so a single match gives true.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the build properties that emulator images set.
 */
public class EmulatorCheckUtil {
	public static boolean isSimulator(Context context) {
		// For example, a fingerprint that begins with generic satisfies the first check and ends
		// the evaluation there.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk");
	}
}

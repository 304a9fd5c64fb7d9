/*
 * One shared list of activities. Each activity adds itself when created, and finishAllActivity
 * finishes every listed activity that is not already finishing, then empties the list.
 */
package org.cocos2dx.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that the game started, so that they can all be finished at exit.
 */
public class ActivityUtils {
	private static final ActivityUtils instance = new ActivityUtils();
	/**
	 * Entries leave only through finishAllActivity. An activity added twice is finished once,
	 * because the second pass sees that it is already finishing.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityUtils getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}

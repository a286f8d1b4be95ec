package cn.lorvaria.terrariaassist.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the app's open activities.
 */
public class AppManager {

	private static AppManager instance;

	/**
	 * An activity added twice has two entries; finishActivity removes only one of them.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the activity from the stack and finishes it unless it is already finishing.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Skipped for an activity that is already finishing, so calling this from its own
			// finish path does not finish it twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}

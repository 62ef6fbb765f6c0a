/*
 * Two separate lazily created singletons, one per flow, each with its own list of activities.
 * Screens register with addActivity or addActivityVita, and exit or exitVita finishes every
 * registered activity and empties the list. The Vita methods only delegate, so which list is
 * affected depends on which instance they are called on.
 */
package com.minelio.vitahelper.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities of a flow (getInstance, getInstanceVita) so that it can close them all at once.
 */
public class ActivityUtil {
	private static ActivityUtil instance;
	private static ActivityUtil instanceVita;
	/**
	 * Instance field, so getInstance and getInstanceVita each keep their own independent list.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private ActivityUtil() {
	}

	/**
	 * Synchronized on the class so two threads cannot create two instances.
	 */
	public static synchronized ActivityUtil getInstance() {
		if (instance == null) {
			instance = new ActivityUtil();
		}
		return instance;
	}

	public static synchronized ActivityUtil getInstanceVita() {
		if (instanceVita == null) {
			instanceVita = new ActivityUtil();
		}
		return instanceVita;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void addActivityVita(Activity activity) {
		addActivity(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing so the activities are no longer referenced and a later exit does
		// not finish them again.
		activityList.clear();
	}

	public void exitVita() {
		exit();
	}
}

package com.minelio.vitahelper.login;

import android.app.Activity;

import com.minelio.vitahelper.AppTestCase;

import org.robolectric.RuntimeEnvironment;

/** Steps of the account journeys: type, tap and wait for the toast the app shows. */
public abstract class AccountJourney extends AppTestCase {

	/** Taps the view and waits for the toast. */
	public static void tapFor(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		toast(toast);
	}

	public static void saveLogin(String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("username", name)
				.putString("password", password).commit();
	}
}

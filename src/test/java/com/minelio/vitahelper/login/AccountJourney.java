package com.minelio.vitahelper.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.minelio.vitahelper.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps of the account journeys: type, tap and wait for the toast the app shows. */
public abstract class AccountJourney extends AppTestCase {

	/** Taps the view, waits for the next toast and checks its text. */
	public static void tapFor(Activity a, int id, String toast) {
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	public static void saveLogin(String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("username", name)
				.putString("password", password).commit();
	}
}

package com.minelio.vitahelper.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.minelio.vitahelper.AppTestCase;
import com.minelio.vitahelper.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps of the account journeys: type, tap and wait for the toast the app shows. */
public abstract class AccountJourney extends AppTestCase {

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view, waits for the next toast and checks its text. */
	public static void tapFor(Activity a, int id, String toast) {
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Types the name and password on the login screen and taps login. */
	public static void logIn(Activity login, String name, String password) {
		type(login, R.id.vita_username, name);
		type(login, R.id.vita_password, password);
		login.findViewById(R.id.vita_login).performClick();
	}

	public static void saveLogin(String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("username", name)
				.putString("password", password).commit();
	}
}

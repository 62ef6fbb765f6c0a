package com.minelio.vitahelper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Drives the app as a person does: start, tap, wait for the backend stand-in, follow the next screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	/** Runs the main looper (and the time it posts for) until the condition holds or the time is up. */
	public static boolean await(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		if (!await(20000, condition)) {
			throw new AssertionError("timed out waiting for " + what);
		}
	}

	/** The intent of the next activity the given one starts within the time; or null. */
	public static Intent started(Activity from, long millis) {
		Intent[] intent = new Intent[1];
		await(millis, () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** The activity the given one starts within the time, created and resumed, its lifecycle in hand; or null. */
	public static ActivityController<? extends Activity> openWithin(Activity from, long millis) {
		Intent intent = started(from, millis);
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the activity starts another one, then opens it, keeping its lifecycle in hand. */
	public static ActivityController<? extends Activity> open(Activity from) {
		ActivityController<? extends Activity> next = openWithin(from, 20000);
		if (next == null) {
			throw new AssertionError("no screen after " + from.getClass().getSimpleName());
		}
		return next;
	}

	/** Waits until the activity starts another one, then opens it. */
	public static Activity follow(Activity from) {
		return open(from).get();
	}

	/** The manifest's launcher activity, started as the launcher starts it. */
	public static Activity launch() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("the manifest names a launcher", main);
		ActivityInfo info = pm.getActivityInfo(main.getComponent(), 0);
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
	}

	/** From the program's start: the login screen, the first seeded account's name and password, then agree. */
	public static Activity logInToMainTabs() throws Exception {
		return logInToMainTabs("13800000001");
	}

	/** From the program's start: the login screen, a seeded account's name and its password, then agree. */
	public static Activity logInToMainTabs(String name) throws Exception {
		Activity login = follow(launch());
		logIn(login, name, "123456");
		Activity agree = follow(login);
		agree.findViewById(R.id.agreebutton).performClick();
		return follow(agree);
	}

	/** Types the name and password on the login screen and taps login. */
	public static void logIn(Activity login, String name, String password) {
		type(login, R.id.vita_username, name);
		type(login, R.id.vita_password, password);
		login.findViewById(R.id.vita_login).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the view, or "" while the screen has no such view. */
	public static String text(Activity a, int id) {
		View view = a.findViewById(id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	/** Waits for the toast, then clears the toasts shown. */
	public static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** What the screen shows: its activity and the texts of its visible views. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(":");
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}

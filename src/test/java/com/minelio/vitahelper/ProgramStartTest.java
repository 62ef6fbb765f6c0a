package com.minelio.vitahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.minelio.vitahelper.login.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start (README): the manifest's launcher, through the splash's delay, following each
 * screen the app opens and printing what it shows. With no saved login it ends on the login screen.
 */
public class ProgramStartTest extends AppTestCase {

	@Test
	public void startsOnTheLoginScreenWithoutASavedLogin() throws Exception {
		Activity screen = launch();
		System.out.println(screen(screen));
		for (ActivityController<? extends Activity> next; (next = openWithin(screen, 4000)) != null;) {
			screen = next.get();
			System.out.println(screen(screen));
		}
		assertEquals(HomeActivity.class, screen.getClass());
		assertNull("the screen draws its own title bar", screen.getActionBar());
	}
}

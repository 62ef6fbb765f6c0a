package com.minelio.vitahelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.minelio.vitahelper.login.HomeActivity;

import org.junit.Test;

/**
 * The program's start (README): the manifest's launcher, through the splash's delay, following each
 * screen the app opens and printing what it shows. With no saved login it ends on the login screen.
 */
public class ProgramStartTest extends AppTestCase {

	@Test
	public void startsOnTheLoginScreenWithoutASavedLogin() throws Exception {
		Activity screen = launch();
		System.out.println(screen(screen));
		for (Activity next; (next = followWithin(screen, 4000)) != null; screen = next) {
			System.out.println(screen(next));
		}
		assertEquals(HomeActivity.class, screen.getClass());
	}

	@Test
	public void logsInAndReachesTheMainTabs() throws Exception {
		Activity tabs = logInToMainTabs();
		System.out.println(screen(tabs));
		assertEquals(MainFragment.class, tabs.getClass());
	}
}

package com.minelio.vitahelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

/** The assessment journey from the program's start to a generated health plan (PayCommitResult). */
public class PlanJourney {

	/** Logs in, opens the first open disease, answers every question with its first answer, shows the plan. */
	public static Activity openPlan() throws Exception {
		return answer(openQuestionnaire(), 0);
	}

	/** Logs in and opens the questionnaire of the grid's first disease (open ones come first). */
	public static Activity openQuestionnaire() throws Exception {
		Activity tabs = AppTestCase.logInToMainTabs();
		GridView grid = (GridView) tabs.findViewById(R.id.home_gridview);
		AppTestCase.waitFor("the disease grid", () -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0);
		Activity quiz = AppTestCase.follow(tabs);
		ListView list = (ListView) quiz.findViewById(R.id.listview);
		AppTestCase.waitFor("the questions", () -> list.getAdapter() != null);
		return quiz;
	}

	/** Answers each question shown with its answer at the index (or the last one), to the plan screen. */
	public static Activity answer(Activity quiz, int index) {
		ListView list = (ListView) quiz.findViewById(R.id.listview);
		for (int i = 0; i < 50 && shadowOf(quiz).peekNextStartedActivity() == null; i++) {
			list.performItemClick(null, Math.min(index, list.getAdapter().getCount() - 1), 0);
			quiz.findViewById(R.id.vs_next).performClick();
		}
		Activity plan = AppTestCase.follow(quiz);
		TextView diagnosis = (TextView) plan.findViewById(R.id.vita_pay_text_content);
		AppTestCase.waitFor("the plan", () -> diagnosis.length() > 0 && plan.findViewById(R.id.pinnedListView) != null);
		return plan;
	}
}

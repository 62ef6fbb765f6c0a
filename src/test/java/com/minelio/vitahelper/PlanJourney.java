package com.minelio.vitahelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import com.minelio.vitahelper.result.activity.PayCommitResult;

/** The assessment journey from the program's start to a generated health plan (PayCommitResult). */
public class PlanJourney {

	/** Logs in, opens the first open disease, answers every question with its first answer, shows the plan. */
	public static Activity openPlan() throws Exception {
		return openPlan(AppTestCase.logInToMainTabs());
	}

	/** From the main tabs: the plan of the grid's first disease, every question answered with its first answer. */
	public static Activity openPlan(Activity tabs) {
		return showPlan(submit(openQuestionnaire(tabs), 0));
	}

	/** Logs in and opens the questionnaire of the grid's first disease (open ones come first). */
	public static Activity openQuestionnaire() throws Exception {
		return openQuestionnaire(AppTestCase.logInToMainTabs());
	}

	/** From the main tabs: the questionnaire of the grid's first disease. */
	public static Activity openQuestionnaire(Activity tabs) {
		GridView grid = (GridView) tabs.findViewById(R.id.home_gridview);
		AppTestCase.waitFor("the disease grid", () -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0);
		Activity quiz = AppTestCase.follow(tabs);
		ListView list = (ListView) quiz.findViewById(R.id.listview);
		AppTestCase.waitFor("the questions", () -> list.getAdapter() != null);
		return quiz;
	}

	/** Answers each question shown with its answer at the index (or its last), then "查看结果": the intent sent. */
	public static Intent submit(Activity quiz, int index) {
		ListView list = (ListView) quiz.findViewById(R.id.listview);
		for (int i = 0; i < 50 && shadowOf(quiz).peekNextStartedActivity() == null; i++) {
			list.performItemClick(null, Math.min(index, list.getAdapter().getCount() - 1), 0);
			quiz.findViewById(R.id.vs_next).performClick();
		}
		return shadowOf(quiz).getNextStartedActivity();
	}

	/** Opens the plan screen for the questionnaire's intent and waits until its plan is shown. */
	public static Activity showPlan(Intent intent) {
		Activity plan = Robolectric.buildActivity(PayCommitResult.class, intent).setup().get();
		TextView diagnosis = (TextView) plan.findViewById(R.id.vita_pay_text_content);
		AppTestCase.waitFor("the plan", () -> diagnosis.length() > 0 && plan.findViewById(R.id.pinnedListView) != null);
		return plan;
	}
}

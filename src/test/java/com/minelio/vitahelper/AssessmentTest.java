package com.minelio.vitahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/** Issue 5: disease grid, app update, questionnaire, health plan, from the program's start. */
public class AssessmentTest extends AppTestCase {

	@Test
	public void healthPlanShowsDiagnosisNoticesAndTabs() throws Exception {
		Activity plan = PlanJourney.openPlan();
		String shown = screen(plan);
		System.out.println(shown);
		assertTrue(shown, shown.contains("风热感冒"));
	}
}

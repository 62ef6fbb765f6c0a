/*
 * Drives the app from login through the disease grid, the update check, the questionnaire, the
 * health plan and the result screen, asserting what each screen shows and which screen it starts
 * next. Each test begins with AppTestCase's login or PlanJourney's helpers, then clicks views and
 * waits with waitFor or await, which run the main looper until the backend's answers have been
 * applied. One test changes AssessmentApi.latestVersion, which the backend shares, and sets it
 * back to 1.0 in finally, the value under which no update dialog appears.
 */
package com.minelio.vitahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.AssessmentApi;
import cn.com.belsato.utils.version.ShowUpdateDialog;
import com.minelio.vitahelper.anser.activity.VitaAnserImage;
import com.minelio.vitahelper.anser.activity.VitaViewSwitcherActivity;
import com.minelio.vitahelper.pay.acticity.MallPay;
import com.minelio.vitahelper.result.activity.MedDeitalList;
import com.minelio.vitahelper.result.activity.PayCommitResult;
import com.minelio.vitahelper.result.activity.VitaResultActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Disease grid, app update, questionnaire, health plan, from the program's start. */
public class AssessmentTest extends AppTestCase {

	/**
	 * Matches by prefix, not equality, because the image loader's memory-cache keys add the target
	 * size after the URL; any size of the image counts as loaded.
	 */
	static boolean imageLoaded(String url) {
		return ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url));
	}

	@Test
	public void diseaseGridShowsOpenDiseasesFirstAndOpensTheQuestionnaire() throws Exception {
		Activity tabs = logInToMainTabs();
		GridView grid = (GridView) tabs.findViewById(R.id.home_gridview);
		// The adapter is set only once the disease list has come back, so reading it earlier would
		// find null.
		waitFor("the disease grid", () -> grid.getAdapter() != null);
		String names = "";
		// Asks the adapter for a fresh view of each position rather than reading the laid-out
		// children, so every disease is counted even if the grid has not drawn it.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.vita_grid_txt)).getText() + " ";
		}
		// The trailing space comes from the loop, which appends one after every name, including
		// the last.
		assertEquals("感冒 失眠 慢性胃炎 ", names);
		waitFor("the grid's images", () -> imageLoaded("http://images.example/upload/disease/1_jh.png")
				&& imageLoaded("http://images.example/upload/disease/3_jz.png"));
		// Position 2, the third disease, is not open: the click only shows a toast.
		grid.performItemClick(null, 2, 0);
		assertEquals("该疾病暂未开通！", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity also removes the intent it returns, so the check on the next line
		// sees only what the tap on position 0 started.
		assertNull(shadowOf(tabs).getNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		Intent quiz = shadowOf(tabs).getNextStartedActivity();
		assertEquals(VitaViewSwitcherActivity.class.getName(), quiz.getComponent().getClassName());
		// The four extras are joined into one string so a failure shows all of them at once.
		assertEquals("1 97014 1001 感冒", quiz.getStringExtra("diseaseId") + " " + quiz.getStringExtra("assId") + " "
				+ quiz.getStringExtra("userId") + " " + quiz.getStringExtra("name"));
	}

	@Test
	public void newerVersionOffersTheDownloadAndEqualShowsNothing() throws Exception {
		Activity tabs = logInToMainTabs();
		// The condition is always false, so this only runs the looper for three seconds, giving
		// the start-up version check time to answer before the test asserts that no dialog
		// appeared.
		await(3000, () -> false);
		assertNull("same version: no dialog", ShadowAlertDialog.getLatestAlertDialog());
		AssessmentApi.latestVersion = "1.1";
		try {
			// Switching to the user centre tab and back is what the test relies on to make the app
			// ask for the version again, now that the backend reports a newer one.
			tabs.findViewById(R.id.vita_userCenter_btn).performClick();
			tabs.findViewById(R.id.vita_anser_btn).performClick();
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("版本升级", shadowOf(update).getTitle().toString());
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Accepting the update starts the download, which shows a ProgressDialog.
			waitFor("the download", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			Intent install = started(tabs, 20000);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent only comes once the download has finished, so by now the progress
			// bar must have reached its maximum.
			assertTrue(progress.getMax() > 0 && progress.getProgress() == progress.getMax());
			// Opens the downloaded file as a zip and reads assets/version.txt, proving that the
			// served file is the 1.1 build and not just some non-empty file.
			try (ZipFile apk = new ZipFile(install.getData().getPath())) {
				assertEquals("1.1", new String(apk.getInputStream(apk.getEntry("assets/version.txt")).readAllBytes()));
			}
		} finally {
			AssessmentApi.latestVersion = "1.0";
		}
	}

	@Test
	public void updateDialogHelperDownloadsIntoTheDirAndInstalls() throws Exception {
		Activity tabs = logInToMainTabs();
		File dir = new File(tabs.getFilesDir(), "update");
		// Calls the update helper directly, skipping the version check: getInstance with the
		// activity, then the URL, message, file name and icon, then show.
		ShowUpdateDialog.getInstance(tabs);
		ShowUpdateDialog.setDownloadUrl(tabs.getString(R.string.downloadApp_post), "检测到新版本，请及时更新！", "VitaHelper",
				cn.com.belsato.utils.R.drawable.ic_launcher);
		ShowUpdateDialog.showUpdateDialog(false, dir.getPath(), tabs);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = started(tabs, 20000);
		// The file lands in the given directory under the name passed to setDownloadUrl plus
		// ".apk".
		assertEquals(new File(dir, "VitaHelper.apk").getPath(), install.getData().getPath());
		assertTrue(new File(dir, "VitaHelper.apk").length() > 0);
	}

	@Test
	public void questionnaireRules() throws Exception {
		Activity tabs = logInToMainTabs();
		GridView grid = (GridView) tabs.findViewById(R.id.home_gridview);
		waitFor("the disease grid", () -> grid.getAdapter() != null);
		// Position 1 is a disease with no questions set: its questionnaire opens but shows a
		// toast, and "next" stays off.
		grid.performItemClick(null, 1, 0);
		Activity empty = follow(tabs);
		toast("对不起,该项疾病未设置问题");
		assertFalse(empty.findViewById(R.id.vs_next).isEnabled());

		Activity quiz = PlanJourney.openQuestionnaire(tabs);
		ListView list = (ListView) quiz.findViewById(R.id.listview);
		View next = quiz.findViewById(R.id.vs_next), pre = quiz.findViewById(R.id.vs_pre);
		// The progress text has two spaces after the label, exactly as the screen formats it.
		assertEquals("您现在主要有哪些症状？ 进度  1/5", text(quiz, R.id.question_title0) + " " + text(quiz, R.id.question_progress));
		next.performClick();
		assertEquals("请您先选择选项，再答下一题", ShadowToast.getTextOfLatestToast());
		pre.performClick();
		assertEquals("已经是第一题了", ShadowToast.getTextOfLatestToast());
		// 112 excludes question 12, forward and back
		list.performItemClick(null, 1, 0);
		next.performClick();
		// Progress counts positions, so skipping the second question reads 3/5 rather than 2/5.
		assertEquals("您的痰是什么样的？ 进度  3/5", text(quiz, R.id.question_title0) + " " + text(quiz, R.id.question_progress));
		pre.performClick();
		// "Back" returns to the first question, not to the skipped second one.
		assertEquals("进度  1/5", text(quiz, R.id.question_progress));
		next.performClick();
		list.performItemClick(null, 0, 0);
		next.performClick();
		// 142 excludes the last question: this one shows "查看结果"
		list.performItemClick(null, 1, 0);
		next.performClick();
		// On the last question that is still reachable, "next" shows the last-question toast and
		// turns into "查看结果" while the question stays in place.
		assertEquals("已经是最后一题了 查看结果 您咳嗽多久了？", ShadowToast.getTextOfLatestToast() + " "
				+ ((Button) next).getText() + " " + text(quiz, R.id.question_title0));
		// Stepping back restores the "下一题" label.
		pre.performClick();
		assertEquals("您的痰是什么样的？ 下一题", text(quiz, R.id.question_title0) + " " + ((Button) next).getText());
		// Two taps forward return to the fourth question, and its kept answer still rules out the
		// fifth, so the button reads "查看结果" again.
		next.performClick();
		next.performClick();
		assertEquals("查看结果", ((Button) next).getText().toString());
		// re-answer starts over
		quiz.findViewById(R.id.re_answer).performClick();
		// Re-answering reloads the questions, so the test waits for the screen to show the first
		// question instead of asserting at once.
		waitFor("the first question again", () -> "进度  1/5".equals(text(quiz, R.id.question_progress)));
		next.performClick();
		// The earlier answers were dropped: "next" refuses until an option is chosen.
		assertEquals("请您先选择选项，再答下一题", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0);
		next.performClick();
		assertEquals("进度  2/5 下一题", text(quiz, R.id.question_progress) + " " + ((Button) next).getText());
		// 122 and 133 both exclude question 14: one step over it
		list.performItemClick(null, 1, 0);
		next.performClick();
		list.performItemClick(null, 2, 0);
		next.performClick();
		// Progress went 2/5, 3/5, then 5/5: the fourth question is removed once even though two
		// answers exclude it, so the jump is a single step.
		assertEquals("进度  5/5", text(quiz, R.id.question_progress));
		// the back key asks before leaving
		quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The negative button keeps the questionnaire open; only the positive one below finishes
		// it.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
		assertFalse(quiz.isFinishing());
		quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		assertTrue(quiz.isFinishing());

		// a disease not open: the questions are refused, the wait ends and "next" is off
		Intent closed = new Intent(quiz.getIntent()).putExtra("diseaseId", "3");
		// Copies the questionnaire's intent so its other extras stay the same, with only the
		// disease changed to one that is not open.
		Activity refused = Robolectric.buildActivity(VitaViewSwitcherActivity.class, closed).setup().get();
		// The latest dialog is the loading wait; once the refusal comes back it must close.
		waitFor("the wait to end", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(refused.findViewById(R.id.vs_next).isEnabled());
		// Tapping the title on a screen with no questions must not throw; the test passes only if
		// this click returns.
		refused.findViewById(R.id.question_title0).performClick();
	}

	@Test
	public void answerPictureOpensLarge() throws Exception {
		Activity quiz = PlanJourney.openQuestionnaire();
		ListView list = (ListView) quiz.findViewById(R.id.listview);
		// The answer at position 1 has no picture, so its image view is gone.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.anser_image).getVisibility());
		// The view comes straight from the adapter and is never laid out, but its click listener
		// still starts the picture screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.anser_image).performClick();
		Activity picture = follow(quiz);
		assertEquals(VitaAnserImage.class, picture.getClass());
		waitFor("the picture", () -> imageLoaded("http://images.example/upload/answer/111_400.jpg"));
	}

	@Test
	public void healthPlanFromTheAnswers() throws Exception {
		Activity plan = PlanJourney.openPlan();
		// With no action bar, a bar drawn by the screen itself is the only title.
		assertNull("the screen draws its own title bar", plan.getActionBar());
		assertEquals("感冒 风热感冒 体温超过38.5℃，请及时到医院就诊。", text(plan, R.id.vita_pay_text_head) + " "
				+ text(plan, R.id.vita_pay_text_content) + " " + text(plan, R.id.vita_pay_important_text));
		// The plan's answer is also saved under "result" in the "resultdata" preferences, which
		// other screens read.
		assertTrue(plan.getSharedPreferences("resultdata", 0).getString("result", "").contains("风热感冒"));
		plan.findViewById(R.id.vita_pay_text_learenmore).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		assertEquals("风热感冒", ((TextView) more.findViewById(R.id.learnmore_dialog_title)).getText().toString());
		assertTrue(((TextView) more.findViewById(R.id.show_learnMore_text)).getText().toString().startsWith("风热之邪"));
		// screen() doubles as the failure message, so a mismatch prints every visible text on the
		// plan screen.
		assertTrue(screen(plan), screen(plan).contains("[方案1] [温馨提示 请从正规渠道购买药品] [板蓝根颗粒 + 银翘解毒片]"));
		plan.findViewById(R.id.pay_commit_content_med).performClick();
		// Each tab fills its content later, so the test waits for a known medicine name instead of
		// checking straight after the click.
		waitFor("the medicine tab", () -> screen(plan).contains("[阿莫西林胶囊]"));
		plan.findViewById(R.id.pay_commit_content_perfer).performClick();
		waitFor("the references", () -> screen(plan).contains("[普通感冒规范诊治的专家共识]"));

		// other answers, another plan: two OTC plans, the left list and the pinned right list in step
		plan.findViewById(R.id.vita_pay_commit_back).performClick();
		// "Back" asks first; the positive button leaves the plan for the screen it starts, which
		// follow opens below.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		// The questionnaire is answered with answer set 1 this time, which leads to a different
		// diagnosis and a plan with two OTC schemes.
		Activity other = PlanJourney.showPlan(PlanJourney.submit(PlanJourney.openQuestionnaire(follow(plan)), 1));
		assertEquals("风寒感冒", text(other, R.id.vita_pay_text_content));
		assertEquals("咳嗽两周以上，请到医院做进一步检查。", text(other, R.id.vita_pay_important_text));
		ListView left = (ListView) other.findViewById(R.id.lv_left);
		ListView right = (ListView) other.findViewById(R.id.pinnedListView);
		// Tapping the second entry of the left list should scroll the pinned right list to the
		// second plan's header, at position 2.
		left.performItemClick(left.getChildAt(1), 1, 1);
		// Either value counts: scrolling to the header may set the selection or only move the
		// first visible row.
		waitFor("the second plan's header", () -> 2 == (right.getSelectedItemPosition() < 0 ? right.getFirstVisiblePosition()
				: right.getSelectedItemPosition()));
		other.findViewById(R.id.pay_commit_content_med).performClick();
		// For these answers the medicine tab shows the consult note, and the note must be visible,
		// not merely present.
		waitFor("the medicine note", () -> other.findViewById(R.id.vita_med_consult_text) != null
				&& other.findViewById(R.id.vita_med_consult_text).getVisibility() == View.VISIBLE);
	}

	@Test
	public void medicinePlanRowListsItsGoods() throws Exception {
		Activity plan = PlanJourney.openPlan();
		plan.findViewById(R.id.pay_commit_content_med).performClick();
		waitFor("the medicine tab", () -> screen(plan).contains("[阿莫西林胶囊]"));
		ListView right = (ListView) plan.findViewById(R.id.pinnedListView);
		// The item id is passed from the adapter in case the click handler reads it; row 0 starts
		// nothing.
		right.performItemClick(null, 0, right.getAdapter().getItemId(0));
		assertNull(shadowOf(plan).getNextStartedActivity());
		// Row 2 opens the detail list of that medicine plan, which names its goods.
		right.performItemClick(null, 2, right.getAdapter().getItemId(2));
		Activity detail = follow(plan);
		assertEquals(MedDeitalList.class, detail.getClass());
		assertTrue(screen(detail), screen(detail).contains("[头孢克肟分散片]"));
	}

	@Test
	public void resultWithServiceFeePutsTheFeeIntoTheCart() throws Exception {
		Intent sent = PlanJourney.submit(PlanJourney.openQuestionnaire(), 0);
		// Reuses the submitted intent, with its answers, but sends it to the result screen instead
		// of the plan screen.
		sent.setClass(RuntimeEnvironment.getApplication(), VitaResultActivity.class);
		Activity result = Robolectric.buildActivity(VitaResultActivity.class, sent).setup().get();
		// The pay button only exists once the result has loaded, so its presence is the signal to
		// go on.
		waitFor("the result", () -> result.findViewById(R.id.otc_pay_btn) != null);
		assertEquals("风热感冒 5.0", text(result, R.id.vita_result_text_content) + " " + text(result, R.id.otc_pay_price));
		// No log line may contain the answers string exactly as it was sent.
		assertFalse("plain answers logged", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(sent.getStringExtra("result"))));
		result.findViewById(R.id.vita_result_content_med).performClick();
		waitFor("the medicine tab", () -> screen(result).contains("[阿莫西林胶囊]"));
		result.findViewById(R.id.vita_result_content_perfer).performClick();
		waitFor("the references", () -> screen(result).contains("[普通感冒规范诊治的专家共识]"));
		result.findViewById(R.id.vita_result_content_otc).performClick();
		waitFor("the fee tab", () -> result.findViewById(R.id.otc_pay_btn) != null);
		result.findViewById(R.id.otc_pay_btn).performClick();
		Intent pay = started(result, 20000);
		assertEquals(MallPay.class.getName(), pay.getComponent().getClassName());
		// The service fee becomes an order whose journal code starts with "J", and MallPay is
		// started with it.
		assertTrue(pay.getStringExtra("journalCode").startsWith("J"));
		result.findViewById(R.id.otc_pay_btn).performClick();
		// A second tap on the same screen is refused with a toast instead of placing a second
		// order.
		toast("请勿重复提交订单！");

		// With an empty assId, the same result refuses to buy and shows the no-pharmacy toast.
		sent.putExtra("assId", "");
		Activity noPharmacy = Robolectric.buildActivity(VitaResultActivity.class, sent).setup().get();
		waitFor("the result", () -> noPharmacy.findViewById(R.id.otc_pay_btn) != null);
		noPharmacy.findViewById(R.id.otc_pay_btn).performClick();
		toast("抱歉，该社区暂无合作药房，暂不能买药！");
	}

	@Test
	public void answersAfterLeavingTheResultScreens() throws Exception {
		Intent sent = PlanJourney.submit(PlanJourney.openQuestionnaire(), 0);
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("resultdata", 0);
		// home while the plan loads, then back to it
		ActivityController<PayCommitResult> plan = Robolectric.buildActivity(PayCommitResult.class, sent).create().start().resume();
		// Pausing, saving state and stopping mimic pressing Home while the plan request is still
		// running.
		plan.pause().saveInstanceState(new Bundle()).stop();
		// The answer is still saved while the screen is stopped.
		waitFor("the plan's answer", () -> saved.contains("name"));
		// After coming back, the screen draws the plan that arrived while it was stopped.
		plan.restart().resume();
		waitFor("the plan", () -> plan.get().findViewById(R.id.pinnedListView) != null);

		// the result screen left before its answer, and before the fee's cart answer
		sent.setClass(RuntimeEnvironment.getApplication(), VitaResultActivity.class);
		// Clearing the preferences makes the wait below depend on the new answer, not on the one
		// saved above.
		saved.edit().clear().commit();
		exit(Robolectric.buildActivity(VitaResultActivity.class, sent).create().start().resume());
		waitFor("the result's answer", () -> saved.contains("name"));
		ActivityController<VitaResultActivity> result = Robolectric.buildActivity(VitaResultActivity.class, sent).setup();
		waitFor("the result", () -> result.get().findViewById(R.id.otc_pay_btn) != null);
		result.get().findViewById(R.id.otc_pay_btn).performClick();
		exit(result);
		// The cart request sent before leaving still completes, and its log line is the only thing
		// left to observe.
		waitFor("the fee's cart answer", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("支付请求成功")));
	}

	/** Back cancels the wait, back again and "退出" leave the screen. */
	static void exit(ActivityController<? extends Activity> screen) {
		// The latest dialog is the loading wait; cancelling it lets the back key reach the screen,
		// whose own dialog then asks before leaving.
		ShadowDialog.getLatestDialog().cancel();
		screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		// Running the lifecycle to destroy tears the screen down while its request may still be
		// pending, which is the case these tests exercise.
		screen.pause().stop().destroy();
	}
}

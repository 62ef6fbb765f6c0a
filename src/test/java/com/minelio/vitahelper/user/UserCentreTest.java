/*
 * Tests the user-centre tab reached from the program's start on a screen fixed at 411 by 891 dp.
 * It checks the profile and badge, the history list with its paid and unpaid details, feedback,
 * paging, and empty lists. Before each test the records for user 1001 are cleared. A test then
 * either seeds records through `UserCentreRecords` or makes one by running a health plan or
 * ordering and paying. `reopenUserCentre` switches away and back so the tab loads again. `rows`
 * waits for a list with an exact count, and `pull` plays a drag gesture on a pull-to-load view.
 */
package com.minelio.vitahelper.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minelio.vitahelper.AppTestCase;
import com.minelio.vitahelper.OrderJourney;
import com.minelio.vitahelper.PlanJourney;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.activity.CenterAbout;
import com.minelio.vitahelper.user.activity.FeedBackMsg;
import com.minelio.vitahelper.user.activity.FeedBackSuccess;
import com.minelio.vitahelper.user.activity.HistoryDetial;
import com.minelio.vitahelper.user.activity.HistoryDetialNoPay;
import com.minelio.vitahelper.user.activity.UserFeedBack;
import com.minelio.vitahelper.user.activity.UserSetting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PayOrders;
import backend.UserCentreRecords;

/** The user-centre tab from the program's start: profile, badge, history and feedback. */
@Config(qualifiers = "w411dp-h891dp")
public class UserCentreTest extends AppTestCase {

	/**
	 * The user whose records are seeded and cleared, matching the userId 1001 the account journeys
	 * log in with.
	 */
	static final long USER = 1001;

	@Before
	public void noRecords() {
		// Starting each test from no records is what makes counts such as the badge's 1 or the
		// history's 10 rows exact.
		UserCentreRecords.clear(USER);
	}

	/** Logs in and opens the user-centre tab, waiting for its badge count. */
	static Activity userCentre() throws Exception {
		Activity tabs = logInToMainTabs();
		return reopenUserCentre(tabs);
	}

	/** From the program's start: a health plan for the first disease, then the user-centre tab. */
	static Activity userCentreAfterAPlan() throws Exception {
		Activity tabs = logInToMainTabs();
		PlanJourney.openPlan(tabs);
		return reopenUserCentre(tabs);
	}

	/**
	 * The assessment tab is clicked first so that selecting the user centre shows it afresh and
	 * reloads its data. A non-empty badge text is taken as the sign that the load came back.
	 */
	static Activity reopenUserCentre(Activity tabs) {
		tabs.findViewById(R.id.vita_anser_btn).performClick();
		tabs.findViewById(R.id.vita_userCenter_btn).performClick();
		// The badge view may not be attached yet, so `findViewById` can give null, and the check
		// guards against that.
		waitFor("the badge count", () -> tabs.findViewById(R.id.vita_usercenter_count) != null
				&& ((TextView) tabs.findViewById(R.id.vita_usercenter_count)).getText().length() > 0);
		return tabs;
	}

	static Activity open(Activity from, int row) {
		from.findViewById(row).performClick();
		return follow(from);
	}

	static ListView rows(Activity a, int id, int count) {
		// A one-slot array lets the lambda store the list it found, since a lambda cannot assign a
		// local variable.
		ListView[] list = new ListView[1];
		// The wait needs the exact count and at least one laid-out child, because callers go on to
		// use `getChildAt`.
		waitFor(count + " rows on " + screen(a), () -> (list[0] = (ListView) a.findViewById(id)) != null
				&& list[0].getCount() == count && list[0].getChildCount() > 0);
		return list[0];
	}

	/** A finger pulling the view down (dy > 0) or up (dy < 0), once the list shows the end it pulls from. */
	static void pull(View view, ListView list, float dy) {
		// A pull only counts once the list shows the end it pulls from: the last row for an upward
		// pull (negative dy) and the first row for a downward one.
		waitFor("the list's end", () -> dy < 0 ? list.getLastVisiblePosition() == list.getCount() - 1
				: list.getFirstVisiblePosition() == 0);
		long t = SystemClock.uptimeMillis();
		// The gesture starts at the view's centre. It moves in five steps 20 ms apart and lifts at
		// 120 ms at the full dy. For dy = -300 the moves go to y-60, y-120 and so on down to
		// y-300.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Picks each dimension's second option on the feedback form. */
	static void pickOptions(Activity form) {
		// There are three dimension rows, and child 1 of each row's grid is its second option. The
		// feedback detail later shows these picks as 基本准确, 略有好转 and 一般.
		ListView dimensions = rows(form, R.id.vita_feedback_mag_grid, 3);
		for (int i = 0; i < 3; i++) {
			((android.view.ViewGroup) dimensions.getChildAt(i).findViewById(R.id.msg_item_grid)).getChildAt(1).findViewById(R.id.feedback_text_grid).performClick();
		}
	}

	@Test
	public void userCentreShowsTheProfileAndOpensItsRows() throws Exception {
		// The plan made on the way in is the only record, so the badge reads 1 and the history has
		// one row, 感冒.
		Activity tabs = userCentreAfterAPlan();
		waitFor("the avatar", () -> ((ImageView) tabs.findViewById(R.id.head_image)).getDrawable() != null);
		assertTrue(screen(tabs), screen(tabs).contains("[小张]"));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.count_view).getVisibility());
		assertEquals("1", ((TextView) tabs.findViewById(R.id.vita_usercenter_count)).getText().toString());
		Activity setting = open(tabs, R.id.vita_usercenter_seeting);
		assertEquals(UserSetting.class, setting.getClass());
		assertTrue(screen(setting), screen(setting).contains("[张三]") && screen(setting).contains("[小张]"));
		assertEquals(CenterAbout.class, open(tabs, R.id.vita_usercenter_about).getClass());
		assertEquals(UserFeedBack.class, open(tabs, R.id.vita_usercenter_feedback).getClass());
		Activity history = open(tabs, R.id.vita_usercenter_history);
		rows(history, R.id.vita_history_ListView, 1);
		assertTrue(screen(history), screen(history).contains("[感冒]"));
	}

	@Test
	public void historyOpensAPaidRecordWithItsTabsAndGoods() throws Exception {
		Activity tabs = logInToMainTabs();
		// The screen the order opens carries the order's `journalCode`. Paying that code is what
		// makes the record's detail show it as paid.
		String journal = OrderJourney.orderOtcPlan(tabs).getIntent().getStringExtra("journalCode");
		PayOrders.pay(journal);
		Activity history = open(reopenUserCentre(tabs), R.id.vita_usercenter_history);
		ListView list = rows(history, R.id.vita_history_ListView, 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = follow(history);
		assertEquals(HistoryDetial.class, detail.getClass());
		waitFor("the OTC plans", () -> screen(detail).contains("[方案1] [板蓝根颗粒 + 银翘解毒片]"));
		String otc = screen(detail);
		assertTrue(otc, otc.contains("[已支付]") && otc.contains("[：" + journal + "]") && otc.contains("[风热感冒]")
				&& otc.contains("[体温超过38.5℃\n请及时到医院就诊。]"));
		// Each switch fills its section after the click, so every check waits for the text instead
		// of reading it at once.
		detail.findViewById(R.id.vita_user_thesis_text).performClick();
		waitFor("the references", () -> screen(detail).contains("[普通感冒规范诊治的专家共识]"));
		detail.findViewById(R.id.vita_user_med_text).performClick();
		waitFor("the medicine plans", () -> screen(detail).contains("[阿莫西林胶囊  0.25g×1]"));
		Activity goods = open(detail, R.id.vita_history_detial_detial);
		rows(goods, R.id.otc_hsitory_detial_detial_listview, 2);
		assertTrue(screen(goods), screen(goods).contains("[板蓝根颗粒 10g*20袋]") && screen(goods).contains("[银翘解毒片 0.5g*24片]")
				&& screen(goods).contains("(含5.0元医疗服务费)") && screen(goods).contains("[￥15.80]"));
	}

	@Test
	public void feedbackIsGivenAndMovesTheRecordOutOfTheBadge() throws Exception {
		Activity tabs = userCentreAfterAPlan();
		Activity feedback = open(tabs, R.id.vita_usercenter_feedback);
		rows(feedback, R.id.vita_feedback_no_ListView, 1).getChildAt(0).performClick();
		// The started intent, fetched within 20000 ms, is built by hand and only created. This
		// lets the test cancel the dialog and commit before the options load, and that commit
		// already gets the unselected-feedback toast.
		ActivityController<FeedBackMsg> opening = Robolectric.buildActivity(FeedBackMsg.class, started(feedback, 20000)).create();
		Activity form = opening.get();
		ShadowDialog.getLatestDialog().cancel();
		View commit = form.findViewById(R.id.vita_feedback_commit);
		commit.performClick();
		toast("您有未选泽的反馈信息");
		// The rest of the lifecycle runs only now, so the three dimension rows load.
		opening.start().postCreate(null).resume().visible();
		rows(form, R.id.vita_feedback_mag_grid, 3);
		assertTrue(screen(form), screen(form).contains("[诊断准确:] [准确] [基本准确] [不准确] [用药效果:]"));
		commit.performClick();
		assertEquals("您有未选泽的反馈信息", ShadowToast.getTextOfLatestToast());
		pickOptions(form);
		// With all options picked, the empty suggestion is the only check left.
		commit.performClick();
		assertEquals("请您填写建议......", ShadowToast.getTextOfLatestToast());
		type(form, R.id.vita_feedback_mag_edittext, "很好");
		commit.performClick();
		assertEquals(FeedBackSuccess.class, follow(form).getClass());

		// The submitted record moves to the given list. The not-given list becomes empty and the
		// badge hides once the tab reloads.
		feedback.findViewById(R.id.usercenter_feedback_yes).performClick();
		ListView given = rows(feedback, R.id.vita_feedback_yes_ListView, 1);
		given.performItemClick(given.getChildAt(0), 0, 0);
		Activity detail = follow(feedback);
		rows(detail, R.id.vita_feedback_detial_listview, 4);
		assertTrue(screen(detail), screen(detail).contains("[诊断准确:] [基本准确] [用药效果:] [略有好转] [服务态度:] [一般] [建议:] [很好]"));
		feedback.findViewById(R.id.usercenter_feedback_no).performClick();
		toast("暂无未反馈数据！");
		reopenUserCentre(tabs);
		assertEquals(View.GONE, tabs.findViewById(R.id.count_view).getVisibility());
	}

	@Test
	public void aRecordGoneFromTheServerEndsTheWait() throws Exception {
		UserCentreRecords.add(USER, "咳嗽", false);
		Activity tabs = userCentre();
		Activity feedback = open(tabs, R.id.vita_usercenter_feedback);
		rows(feedback, R.id.vita_feedback_no_ListView, 1).getChildAt(0).performClick();
		Activity form = follow(feedback);
		pickOptions(form);
		type(form, R.id.vita_feedback_mag_edittext, "很好");
		Activity history = open(tabs, R.id.vita_usercenter_history);
		ListView list = rows(history, R.id.vita_history_ListView, 1);
		// The records are cleared after the form and history are loaded but before the commit.
		// Submitting then fails, the form's wait dialog closes, and opening the vanished history
		// row must also end its wait.
		UserCentreRecords.clear(USER);
		form.findViewById(R.id.vita_feedback_commit).performClick();
		toast("反馈信息提交失败，请稍后重试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor("the wait to end", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listsPageTenAtATimeAndSayWhenThereIsNone() throws Exception {
		Activity tabs = userCentre();
		open(tabs, R.id.vita_usercenter_history);
		toast("暂无历史数据！");
		Activity feedback = open(tabs, R.id.vita_usercenter_feedback);
		toast("暂无历史数据！");

		// With 12 records, the first page shows 10, and the last one added, 病例11, is among them.
		for (int i = 0; i < 12; i++) {
			UserCentreRecords.add(USER, "病例" + i, false);
		}
		Activity history = open(tabs, R.id.vita_usercenter_history);
		View pullView = history.findViewById(R.id.vita_history_list_xListView);
		ListView list = rows(history, R.id.vita_history_ListView, 10);
		assertTrue(screen(history), screen(history).contains("[病例11]"));
		// Showing row 9 puts the list at its end, and pulling up loads the next page, 12 rows.
		list.setSelection(9);
		pull(pullView, list, -300);
		rows(history, R.id.vita_history_ListView, 12);
		list.setSelection(11);
		// A second pull up with nothing left toasts that there is no more data and keeps the count
		// at 12.
		pull(pullView, list, -300);
		toast("没有更多数据！");
		assertEquals(12, list.getCount());
		list.setSelection(0);
		// Pulling down from the top reloads from the first page, back to 10 rows.
		pull(pullView, list, 300);
		rows(history, R.id.vita_history_ListView, 10);

		feedback.findViewById(R.id.usercenter_feedback_yes).performClick();
		toast("暂无已反馈数据！");
		feedback.findViewById(R.id.usercenter_feedback_no).performClick();
		// The not-given feedback list pages the same 12 records by 10. The given list is empty
		// because none has feedback.
		rows(feedback, R.id.vita_feedback_no_ListView, 10);
	}

	@Test
	public void theRecordsPaymentPicksItsDetail() throws Exception {
		UserCentreRecords.add(USER, "咳嗽", false);
		UserCentreRecords.add(USER, "风寒感冒", true);
		Activity history = open(userCentre(), R.id.vita_usercenter_history);
		ListView list = rows(history, R.id.vita_history_ListView, 2);
		// Rows come newest first, so row 0 is 风寒感冒, seeded with true, and it opens the paid detail
		// `HistoryDetial`.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity paid = follow(history);
		assertEquals(HistoryDetial.class, paid.getClass());
		waitFor("one section per plan", () -> screen(paid).contains("[方案1] [感冒灵 + 维C片] [方案2] [板蓝根]"));
		assertTrue(screen(paid), screen(paid).contains("[已支付]") && screen(paid).contains("多喝水\n注意休息"));
		paid.findViewById(R.id.vita_user_med_text).performClick();
		waitFor("one section per medicine plan", () -> screen(paid).contains("[方案2] [头孢]"));
		// Row 1 is 咳嗽, seeded with false, and it opens `HistoryDetialNoPay`.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity unpaid = follow(history);
		assertEquals(HistoryDetialNoPay.class, unpaid.getClass());
		waitFor("the references", () -> screen(unpaid).contains("[感冒的治疗]") && screen(unpaid).contains("[咳嗽]"));
		unpaid.findViewById(R.id.vita_user_med_no_text).performClick();
		waitFor("the medicine plans", () -> screen(unpaid).contains("[阿莫西林 + 布洛芬]")
				&& screen(unpaid).contains("[阿莫西林  0.25g×2\n布洛芬]"));
	}

	@Test
	public void theBadgeHidesAtZeroAndShows99PlusPast99() throws Exception {
		Activity tabs = userCentre();
		assertEquals(View.GONE, tabs.findViewById(R.id.count_view).getVisibility());
		// 100 records is more than 99, so the badge shows 99+ and not the count. With no records,
		// as checked above, the badge view is gone.
		for (int i = 0; i < 100; i++) {
			UserCentreRecords.add(USER, "病例" + i, false);
		}
		reopenUserCentre(tabs);
		waitFor("99+", () -> "99+".equals(((TextView) tabs.findViewById(R.id.vita_usercenter_count)).getText().toString()));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.count_view).getVisibility());
	}
}

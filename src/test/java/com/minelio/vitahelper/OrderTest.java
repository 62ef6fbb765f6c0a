/*
 * Robolectric tests of the order flow. A plan from PlanJourney is bought through OrderJourney, and
 * the order page's goods count, delivery time, address and commit are checked against the screens
 * each one leads to, ending on MallPay with a journal code. Further tests cover the add-address
 * screen's region spinners and field checks, the overseas identity check and pay page, and how the
 * address screen cleans up its registry entry and Volley threads on destroy. The last test covers
 * the standalone confirm page. Backend state lasts for the whole test, so a second purchase of the
 * same plan finds the address chosen in the first.
 */
package com.minelio.vitahelper;

import static com.minelio.vitahelper.OrderJourney.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.minelio.vitahelper.pay.acticity.MallPay;
import com.minelio.vitahelper.result.health.activity.OrderCommit;
import com.minelio.vitahelper.result.otc.BaseActivity;
import com.minelio.vitahelper.result.otc.Code;
import com.minelio.vitahelper.result.otc.OverseasCenterPayAty;
import com.minelio.vitahelper.result.otc.OverseasPersonCheckAty;
import com.minelio.vitahelper.result.otc.VitaAddressAty;
import com.minelio.vitahelper.result.otc.VitaMedGoodsList;
import com.minelio.vitahelper.result.otc.VitaOrderCommitActMed;
import com.minelio.vitahelper.result.otc.VitaOtcGoodsList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PayOrders;

/** Ordering a plan's goods, addresses, the overseas screens and the order confirm page. */
public class OrderTest extends AppTestCase {

	@Test
	public void ordersAnOtcPlanToMallPay() throws Exception {
		Activity plan = PlanJourney.openPlan();
		Activity order = OrderJourney.buy(plan);
		// The number of goods is read from the grid's adapter. It must match both the "[共N件]"
		// summary and the row count of the goods list screen.
		int goods = ((GridView) order.findViewById(R.id.vita_order_commit_grid)).getAdapter().getCount();
		String shown = screen(order);
		// "(?s)" lets .* run across line breaks in the screen text. The price must have exactly
		// two decimals, as in ￥12.50. The medical service fee may be any run of digits and dots.
		assertTrue(shown, goods > 0 && shown.contains("[共" + goods + "件]") && shown.matches("(?s).*\\[￥\\d+\\.\\d\\d\\].*")
				&& shown.matches("(?s).*\\[\\(含[\\d.]+元医疗服务费\\)\\].*"));
		order.findViewById(R.id.vita_order_commit_sendtime).performClick();
		// Picking weekday-only delivery in the dialog must be written back into the send-time
		// text.
		clickInDialog("仅有工作日送货（双休日节假日不送）");
		assertEquals("仅有工作日送货（双休日节假日不送）", text(order, R.id.vita_order_commit_sendtime_text));
		order.findViewById(R.id.vita_order_commit_goodsList).performClick();
		// Tapping the goods summary leads to the OTC goods list, which shows one row per grid
		// item.
		Activity list = follow(order);
		assertEquals(VitaOtcGoodsList.class, list.getClass());
		assertEquals(goods, ((ListView) list.findViewById(R.id.health_goods_list_listview)).getAdapter().getCount());

		// chooseNewAddress sets an address on this order page, so the contact's name and phone
		// must appear in its header.
		OrderJourney.chooseNewAddress(order);
		assertEquals("王五 13900000003", text(order, R.id.vita_order_commit_username) + " " + text(order, R.id.vita_vita_order_commit_phone));
		order.findViewById(R.id.vita_order_commit_bottom_commit).performClick();
		Activity pay = follow(order);
		assertEquals(MallPay.class, pay.getClass());
		// A non-empty journalCode extra on MallPay shows that the commit created an order.
		assertTrue(pay.getIntent().getStringExtra("journalCode").length() > 0);

		// the same plan again: the default address comes from the backend, the record is already ordered
		Activity again = OrderJourney.buy(plan);
		// No address is chosen this time, yet the name from the earlier address is already filled
		// in.
		assertEquals("王五", text(again, R.id.vita_order_commit_username));
		// The no-address prompt stays hidden because an address exists.
		assertEquals(View.GONE, again.findViewById(R.id.vita_order_commit_if).getVisibility());
		again.findViewById(R.id.vita_order_commit_bottom_commit).performClick();
		// The plan's record has already been ordered, so a second commit is refused with the
		// duplicate-order toast.
		toast("请勿重复提交订单！");
	}

	@Test
	public void ordersAMedicinePlanScaledByItsCourse() throws Exception {
		Activity plan = PlanJourney.openPlan();
		// Switches the plan screen to its medicine plans. The test then waits for the course
		// number to appear.
		plan.findViewById(R.id.pay_commit_content_med).performClick();
		waitFor("the medicine plans", () -> plan.findViewById(R.id.vita_itemdetail_number) != null);
		// course is the number shown in the plan's item detail. It scales every quantity on the
		// medicine list.
		int course = Integer.parseInt(text(plan, R.id.vita_itemdetail_number));
		Activity order = OrderJourney.buy(plan);
		assertEquals(VitaOrderCommitActMed.class, order.getClass());
		// The medicine order page hides the bottom service block.
		assertEquals(View.GONE, order.findViewById(R.id.vita_order_commit_bottom_service).getVisibility());
		order.findViewById(R.id.vita_order_commit_goodsList).performClick();
		Activity list = follow(order);
		assertEquals(VitaMedGoodsList.class, list.getClass());
		String shown = screen(list);
		// Reads the first plan item from the ListData extra the order page was started with; its
		// detail is parsed as a per-course quantity.
		int first = Integer.parseInt(((com.minelio.vitahelper.result.bean.PlanDetailItem) ((java.util.List<?>) order.getIntent()
				.getSerializableExtra("ListData")).get(0)).getDetail());
		// For example, a detail of 2 and a course of 3 must show "[数量：6]".
		assertTrue(shown, shown.contains("[数量：" + first * course + "]"));

		OrderJourney.chooseNewAddress(order);
		order.findViewById(R.id.vita_order_commit_bottom_commit).performClick();
		Activity pay = follow(order);
		assertEquals(MallPay.class, pay.getClass());
		assertTrue(pay.getIntent().getStringExtra("journalCode").length() > 0);
	}

	@Test
	public void addsAnAddressThroughTheRegionCascadeAndPicksIt() throws Exception {
		Activity order = OrderJourney.buy(PlanJourney.openPlan());
		order.findViewById(R.id.vita_order_commit_view_address).performClick();
		// Peeks at the address list's intent without consuming it, so that it can be used at the
		// end to hand the list's result back to the order page.
		Intent listIntent = shadowOf(order).peekNextStartedActivity();
		// The controller is kept so the list can be stopped while the add screen is in front and
		// restarted later.
		ActivityController<? extends Activity> list = open(order);
		Activity addresses = list.get();
		// The list counts as loaded once its latest dialog stops showing.
		waitFor("the addresses", () -> !ShadowDialog.getLatestDialog().isShowing());
		addresses.findViewById(R.id.vita_add_address).performClick();
		Activity add = open(addresses).get();
		// Stops the list while the add screen is in front; it is restarted after the save, at
		// which point the new row has to appear.
		list.pause().stop();
		Spinner province = (Spinner) add.findViewById(R.id.spinner_sheng);
		Spinner city = (Spinner) add.findViewById(R.id.spinner_shi);
		Spinner county = (Spinner) add.findViewById(R.id.spinner_qu);
		// The spinners start on the first province, and its counties load before any other
		// selection is made.
		waitFor("北京市's counties", () -> "东城区".equals(county.getSelectedItem()));
		// Choosing the second province must reset both city and county to that province's first
		// entries.
		province.setSelection(1);
		waitFor("广东省's cities", () -> "广州市".equals(city.getSelectedItem()) && "荔湾区".equals(county.getSelectedItem()));
		city.setSelection(1);
		// The second city has exactly two counties.
		waitFor("深圳市's counties", () -> "福田区".equals(county.getSelectedItem()) && county.getCount() == 2);
		// The second county is the district that the saved address later shows.
		county.setSelection(1);
		// Android reports the pick to the screen's listener at the next layout.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

		// The arrays line up by index: each save attempt fails on the first empty field, in the
		// order contact, phone, detail. Filling one field per round moves the toast on to the next
		// check.
		String[] checks = { "请填写联系人", "请填写手机号码", "请填写详细地址" };
		int[] fields = { R.id.va_lianxiren, R.id.va_shoujihaoma, R.id.va_xiangxidizhi };
		String[] values = { "赵六", "13900000004", "科技园2号" };
		for (int i = 0; i < 3; i++) {
			add.findViewById(R.id.vita_baocun).performClick();
			assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
			((EditText) add.findViewById(fields[i])).setText(values[i]);
		}
		// The fourth save has all fields filled, so the screen finishes with the success toast.
		add.findViewById(R.id.vita_baocun).performClick();
		waitFor("the save", add::isFinishing);
		assertEquals("添加收货地址成功", ShadowToast.getTextOfLatestToast());

		list.restart().resume();
		ListView rows = (ListView) addresses.findViewById(R.id.va_listView);
		// The new address has to be the first row, and the loading dialog has to be gone.
		waitFor("the list again", () -> "赵六".equals(text(addresses, R.id.va_name)) && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("广东省-深圳市-南山区-科技园2号", text(addresses, R.id.va_address));
		// The new address becomes the default, and every other row's default box must be
		// unchecked.
		assertTrue(((CheckBox) addresses.findViewById(R.id.va_morendizhi)).isChecked());
		for (int i = 1; i < rows.getAdapter().getCount(); i++) {
			assertFalse(((CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.va_morendizhi)).isChecked());
		}
		rows.performItemClick(null, 0, 0);
		// Picking a row returns result code 2 to the caller.
		assertEquals(2, shadowOf(addresses).getResultCode());
		// The order page is not linked to the list's controller, so the result is handed over by
		// hand, using the intent peeked at the start.
		shadowOf(order).receiveResult(listIntent, 2, shadowOf(addresses).getResultIntent());
		assertEquals("广东省-深圳市-南山区-科技园2号", text(order, R.id.vita_order_commit_address));
	}

	@Test
	public void orderNeedsAnAddressAndACommunityWithAPharmacy() throws Exception {
		// the fourth seeded account has no address yet, and its community (media id) no partner pharmacy
		Activity tabs = logInToMainTabs("13800000004");
		Activity order = OrderJourney.buy(PlanJourney.openPlan(tabs));

		// This account has no address, so the order page shows the add-address prompt.
		assertEquals("您还没有添加收货地址,请添加", text(order, R.id.vita_order_commit_if));
		order.findViewById(R.id.vita_order_commit_bottom_commit).performClick();
		// Committing without an address gives a toast and starts no screen.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(order).peekNextStartedActivity());

		OrderJourney.chooseNewAddress(order);
		order.findViewById(R.id.vita_order_commit_bottom_commit).performClick();
		// Once an address is set, the commit fails at the next check, the community's pharmacy.
		toast("抱歉，该社区暂无合作药房，暂不能买药！");
	}

	@Test
	public void identityCheckKeepsTheNameAndIdNumber() throws Exception {
		logInToMainTabs();
		Activity check = Robolectric.buildActivity(OverseasPersonCheckAty.class).setup().get();
		((EditText) check.findViewById(R.id.edittext_name)).setText("张三");
		((EditText) check.findViewById(R.id.edittext_idCard)).setText("11010519491231002x");
		// The toast appears as soon as the 18th character is entered, before OK is pressed.
		assertEquals("您已输入18位身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) check.findViewById(R.id.edittext_checkNum)).setText(Code.getInstance().getCode().toLowerCase());
		check.findViewById(R.id.button_ok).performClick();
		waitFor("the check", check::isFinishing);
		assertEquals("身份验证成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = check.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The id is stored with an uppercase X even though it was typed as x.
		assertEquals("张三 11010519491231002X", prefs.getString("realName", "") + " " + prefs.getString("idCard", ""));
	}

	@Test
	public void identityCheckRulesEachToast() throws Exception {
		logInToMainTabs();
		Activity check = Robolectric.buildActivity(OverseasPersonCheckAty.class).setup().get();
		// Each row is name, id number, code (where "*" means the current correct code) and the
		// expected toast. The rows cover an empty name, an empty id, 17 characters, two X's, an X
		// in the middle, an empty code and a wrong code.
		String[][] cases = { { "", "110105194912310021", "*", "请输入姓名" }, { "张三", "", "*", "请输入身份证号" },
				{ "张三", "11010519491231002", "*", "身份证号必须是18位" }, { "张三", "1101051949123100XX", "*", "您输入的身份证号有误" },
				{ "张三", "1101051949X2310021", "*", "您输入的身份证号有误" }, { "张三", "110105194912310021", "", "请输入验证码" },
				{ "张三", "110105194912310021", "0000", "验证码有误" } };
		for (String[] c : cases) {
			((EditText) check.findViewById(R.id.edittext_name)).setText(c[0]);
			((EditText) check.findViewById(R.id.edittext_idCard)).setText(c[1]);
			((EditText) check.findViewById(R.id.edittext_checkNum)).setText(c[2].equals("*") ? Code.getInstance().getCode() : c[2]);
			check.findViewById(R.id.button_ok).performClick();
			// The id number serves as the assertion message, so a failing row is named.
			assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
		}
		((EditText) check.findViewById(R.id.edittext_idCard)).setText("1101051949123100211");
		assertEquals(18, ((EditText) check.findViewById(R.id.edittext_idCard)).length());
		// None of the failing cases may close the screen.
		assertFalse(check.isFinishing());
	}

	@Test
	public void overseasPayPageShowsTheOrderUnpaidAndAsksBeforeLeaving() throws Exception {
		// PayOrders.order creates an order and returns its journal code, which the pay page
		// receives as its extra.
		String journalCode = PayOrders.order(1001, 30, "r-overseas");
		Activity pay = Robolectric.buildActivity(OverseasCenterPayAty.class,
				new Intent(RuntimeEnvironment.getApplication(), OverseasCenterPayAty.class).putExtra("journalCode", journalCode))
				.setup().get();
		WebView page = (WebView) pay.findViewById(R.id.oc_pay);
		// The page is loaded through loadDataWithBaseURL, so the test waits until the shadow has
		// recorded that call.
		waitFor("the pay page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(journalCode) && html.contains("未付款"));

		// Back does not leave at once: it opens a dialog. "继续支付" keeps the screen open; "确定取消"
		// finishes it and sends the "com.minelio.gohome" broadcast.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickInDialog("继续支付");
		assertFalse(pay.isFinishing());
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickInDialog("确定取消");
		assertTrue(pay.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "com.minelio.gohome".equals(sent.getAction())));
	}

	@Test
	public void closedAddressScreenLeavesNeitherItselfNorRequestThreads() throws Exception {
		// The baseline is taken before the screen exists, so threads left by earlier screens are
		// not counted against it.
		long before = volleyThreads();
		ActivityController<VitaAddressAty> list = Robolectric.buildActivity(VitaAddressAty.class).setup();
		waitFor("the addresses", () -> !ShadowDialog.getLatestDialog().isShowing());
		// While the screen is alive it is listed in BaseActivity's registry and has started Volley
		// threads.
		assertTrue(BaseActivity.getActivities().contains(list.get()) && volleyThreads() > before);
		list.pause().stop().destroy();
		assertFalse(BaseActivity.getActivities().contains(list.get()));
		// After destroy, the thread count has to fall back to the baseline; the test polls for
		// this because the threads end asynchronously.
		waitFor("the request queue's threads to end", () -> volleyThreads() == before);
	}

	private static long volleyThreads() {
		// Counts live threads whose class belongs to the com.android.volley package, across every
		// thread in the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
	}

	@Test
	public void orderConfirmPageSetsTheDeliveryTimeAndSubmits() throws Exception {
		Activity confirm = Robolectric.buildActivity(OrderCommit.class).setup().get();
		// The phone number is masked, keeping the first three and last four digits.
		assertEquals("139****0000", text(confirm, R.id.order_commit_phone));
		confirm.findViewById(R.id.order_commit_send).performClick();
		clickInDialog("仅双休日节假日送货（工作日不送）");
		assertEquals("仅双休日节假日送货（工作日不送）", text(confirm, R.id.order_commit_send_text));
		confirm.findViewById(R.id.order_commit_payBtn).performClick();
		// The pay button only answers with a toast.
		assertEquals("点击了提交订单", ShadowToast.getTextOfLatestToast());
	}
}

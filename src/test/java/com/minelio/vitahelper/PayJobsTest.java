/*
 * Robolectric tests of the payment screens. Orders come either from OrderJourney.orderOtcPlan or
 * straight from PayOrders.order, whose journal code PayOrders.deal turns into a pair: index 0 is
 * the dealId and index 1 the cherryId, passed as extras to screens built with open. Most flows end
 * on an "unpaid" toast; only the order that PayOrders.pay marks paid reaches MallPaySuccess and
 * the plan page. SMS codes are read back with Backend.lastSms, and pick, popupList and
 * assertNewCardScreen drive the bank lists and card-picker popups.
 */
package com.minelio.vitahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minelio.vitahelper.pay.acticity.MallChooseCard;
import com.minelio.vitahelper.pay.acticity.MallPay;
import com.minelio.vitahelper.pay.acticity.MallPayBalance;
import com.minelio.vitahelper.pay.acticity.MallPayCardBoundCommit;
import com.minelio.vitahelper.pay.acticity.MallPayChooseBoundCard;
import com.minelio.vitahelper.pay.acticity.MallPayCreditCard;
import com.minelio.vitahelper.pay.acticity.MallPayCreditCardFirst;
import com.minelio.vitahelper.pay.acticity.MallPaySaveCard;
import com.minelio.vitahelper.pay.acticity.MallPaySaveCardFirst;
import com.minelio.vitahelper.pay.acticity.MallPayScan;
import com.minelio.vitahelper.pay.acticity.MallPaySuccess;
import com.minelio.vitahelper.pay.acticity.MallPayWebView;
import com.minelio.vitahelper.result.activity.PayCommitResult;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.PayOrders;

/** The payment jobs against the gateway stand-in, which answers unpaid unless a test sets the order paid. */
public class PayJobsTest extends AppTestCase {

	/**
	 * The debit card bound in these tests. Its last four digits, 3445, show on the bound-card row
	 * and in the masked number.
	 */
	static final String DEBIT_ICBC = "6222020200112233445";

	/**
	 * extras are key, value, key, value, and so on, all strings. An odd count fails on the last
	 * key's missing value.
	 */
	static Activity open(Class<? extends Activity> type, String... extras) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void pick(ListView list, String name) {
		// Each row is built fresh through getView and matched on its bank-name text. The click
		// passes the row's position as both position and id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.mall_pay_bank_name)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// Fails the test if no row has that name, rather than clicking nothing.
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void paysAnOrderOnTheWebPageWhichSaysUnpaid() throws Exception {
		Activity pay = OrderJourney.orderOtcPlan();
		assertEquals(MallPay.class, pay.getClass());
		String journal = pay.getIntent().getStringExtra("journalCode");
		// The amount loads asynchronously, so the format checks wait until it is shown.
		waitFor("the amount", () -> text(pay, R.id.mall_pay_amount).length() > 0);
		assertTrue(text(pay, R.id.mall_pay_amount).matches("￥\\d+\\.\\d\\d"));
		assertEquals(journal, text(pay, R.id.mall_pay_orderNum));
		// The deadline text must hold a minute-precision timestamp.
		assertTrue(text(pay, R.id.mall_pay_ddl).matches("交易将于 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 后关闭，请及时付款"));

		pay.findViewById(R.id.mall_pay_quick).performClick();
		Activity web = follow(pay);
		assertEquals(MallPayWebView.class, web.getClass());
		// The test fetches the URL the WebView was given and checks the page's own text: the same
		// amount, and the unpaid status.
		String url = shadowOf((WebView) web.findViewById(R.id.mall_pay_webview)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains(text(pay, R.id.mall_pay_amount)) && page.contains("支付状态：未支付"));
		}

		// Back on the pay screen opens the custom dialog, whose positive button cancels and leads
		// to MainFragment.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定取消", ((TextView) ask.findViewById(R.id.custom_dialog_positive)).getText().toString());
		ask.findViewById(R.id.custom_dialog_positive).performClick();
		assertEquals(MainFragment.class, follow(pay).getClass());
	}

	@Test
	public void bindsANewCardThenPaysWithTheBoundCard() throws Exception {
		Activity pay = OrderJourney.orderOtcPlan();
		waitFor("the amount", () -> text(pay, R.id.mall_pay_amount).length() > 0);
		// With no card bound, the test button leads to the bank chooser.
		pay.findViewById(R.id.test).performClick();
		Activity choose = follow(pay);
		assertEquals(MallChooseCard.class, choose.getClass());
		ListView banks = (ListView) choose.findViewById(R.id.mall_choosecard_listview);
		// The debit tab lists five banks and the credit tab three; switching back restores the
		// five.
		waitFor("debit banks", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 5);
		choose.findViewById(R.id.ll_mall_choosecard_credit).performClick();
		waitFor("credit banks", () -> banks.getAdapter().getCount() == 3);
		choose.findViewById(R.id.ll_mall_choosecard_saving).performClick();
		waitFor("debit banks", () -> banks.getAdapter().getCount() == 5);
		// The credit list fetched before the saving tab is tapped, handled after: the debit banks stay.
		ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		choose.findViewById(R.id.ll_mall_choosecard_credit).performClick();
		// idle() runs the work the credit tap queued. The loop then waits up to 5 s for the credit
		// response to be posted to the main looper.
		main.idle();
		long end = System.currentTimeMillis() + 5000;
		while (main.isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		choose.findViewById(R.id.ll_mall_choosecard_saving).performClick();
		// The saving tap comes before that response is handled. runOneTask then handles the queued
		// credit response, yet the list has to stay at five debit banks.
		main.runOneTask();
		assertEquals(5, banks.getAdapter().getCount());
		waitFor("debit banks", () -> banks.getAdapter().getCount() == 5);
		pick(banks, "工商银行");

		Activity card = follow(choose);
		assertEquals(MallPaySaveCardFirst.class, card.getClass());
		type(card, R.id.mall_pay_savecardfirst_cardno, DEBIT_ICBC);
		type(card, R.id.mall_pay_savecardfirst_name, "王五");
		type(card, R.id.mall_pay_savecardfirst_idno, "110101199001011234");
		type(card, R.id.mall_pay_savecardfirst_phone, "13900002001");
		((CheckBox) card.findViewById(R.id.mall_payquick_agree)).setChecked(true);
		card.findViewById(R.id.mall_payquick_commit).performClick();

		Activity commit = follow(card);
		assertEquals(MallPayCardBoundCommit.class, commit.getClass());
		assertTrue(screen(commit), screen(commit).contains("[工商银行] [储蓄卡] [" + DEBIT_ICBC + "]"));
		confirm(commit, "13900002001");

		// Now that a card is bound, the same button opens the bound-card list instead of the bank
		// chooser.
		pay.findViewById(R.id.test).performClick();
		Activity bound = follow(pay);
		assertEquals(MallPayChooseBoundCard.class, bound.getClass());
		assertTrue(screen(bound), screen(bound).contains("[工商银行储蓄卡] [(3445)] [添加新卡]"));
		ListView cards = (ListView) bound.findViewById(R.id.mall_pay_chooseboundcard_listview);
		// The add-new-card row leads back to the bank chooser, while the card row reopens the
		// confirm screen.
		pick(cards, "添加新卡");
		assertEquals(MallChooseCard.class, follow(bound).getClass());
		pick(cards, "工商银行储蓄卡");
		Activity again = follow(bound);
		// The masked number keeps the first six and last four digits: 6222020200112233445 hides
		// nine digits behind six asterisks.
		assertTrue(screen(again), screen(again).contains("[工商银行储蓄卡] [622202******3445]"));
		confirm(again, "13900002001");
	}

	/** The SMS code to the card's phone, then the confirm, which answers unpaid. */
	static void confirm(Activity commit, String phone) {
		commit.findViewById(R.id.mall_pay_cardcommit_getcode).performClick();
		toast("验证码发送成功！");
		type(commit, R.id.mall_pay_cardcommit_checknum, Backend.lastSms(phone));
		commit.findViewById(R.id.mall_pay_cardcommit_commit).performClick();
		// The confirm button is disabled while the request is pending and enabled again after the
		// unpaid answer.
		assertFalse("one confirm at a time", commit.findViewById(R.id.mall_pay_cardcommit_commit).isClickable());
		toast("对不起，订单未支付");
		assertTrue(commit.findViewById(R.id.mall_pay_cardcommit_commit).isClickable());
	}

	@Test
	public void switchesBetweenSavedDebitAndCreditCards() throws Exception {
		// The order is made under a different first argument than the 1001 orders, and its deal
		// pair is passed as extras.
		String[] deal = PayOrders.deal(PayOrders.order(2002, 30, "r-saved"));
		Activity save = open(MallPaySaveCard.class, "CardName", "工商银行储蓄卡", "phone", "13900002002", "bankName",
				"工商银行", "gatewayId", "63", "dealId", deal[0], "cherryId", deal[1]);
		assertEquals("预留手机号：139****2002", text(save, R.id.mall_pay_savecard_phone));
		save.findViewById(R.id.rl_mall_pay_savecard).performClick();
		// Picking the other bank's row in the saved-card popup switches to the credit card screen,
		// which keeps the reserved phone number.
		pick(popupList(), "建设银行");
		Activity credit = follow(save);
		assertEquals(MallPayCreditCard.class, credit.getClass());
		assertEquals("建设银行信用卡  (3032)", text(credit, R.id.mall_pay_creditcard_cardname));
		assertEquals("预留手机号：139****2002", text(credit, R.id.mall_pay_creditcard_phone));

		credit.findViewById(R.id.rl_mall_pay_creditcard).performClick();
		pick(popupList(), "建设银行");
		// Picking the same bank again in the credit popup changes the card shown from (3032) to
		// (3031) while staying on the screen.
		assertEquals("建设银行信用卡  (3031)", text(credit, R.id.mall_pay_creditcard_cardname));
		assertNewCardScreen(credit, R.id.rl_mall_pay_creditcard, MallPayCreditCardFirst.class, "建设银行");

		credit.findViewById(R.id.rl_mall_pay_creditcard).performClick();
		// Picking the debit bank moves back to a saving-card screen.
		pick(popupList(), "工商银行");
		Activity back = follow(credit);
		assertEquals(MallPaySaveCard.class, back.getClass());
		assertEquals("工商银行储蓄卡", text(back, R.id.mall_pay_savecard_cardnum));
		type(back, R.id.mall_pay_savecard_checknum, "123456");
		back.findViewById(R.id.mall_pay_savecard_commit).performClick();
		// A commit with a made-up code must not finish the screen.
		assertFalse(back.isFinishing());
		assertNewCardScreen(back, R.id.rl_mall_pay_savecard, MallPaySaveCardFirst.class, "工商银行");
	}

	/** Opens the screen's card picker and taps its "添加新卡" row: the new-card screen of that kind, on the bank. */
	static void assertNewCardScreen(Activity from, int picker, Class<?> screen, String bank) {
		from.findViewById(picker).performClick();
		// Taps the popup's add-card row, which sits outside the popup's card list.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mall_pay_choiceCard_addCard).performClick();
		Activity add = follow(from);
		assertEquals(screen, add.getClass());
		assertEquals(bank, text(add, R.id.mall_payquick_bankName));
	}

	static String wrong(String code) {
		// Gives a six-digit code that always differs from the real one: "000000", or "111111" when
		// the real code is itself "000000".
		return "000000".equals(code) ? "111111" : "000000";
	}

	static ListView popupList() {
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails unless the latest popup is still showing, so a stale popup that has closed is not
		// used.
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.mall_pay_choiceCard_list);
	}

	@Test
	public void paysFromTheBalanceWhichAnswersUnpaid() throws Exception {
		String[] deal = PayOrders.deal(PayOrders.order(1001, 100, "r-balance"));
		Activity balance = open(MallPayBalance.class, "amount", "100.00", "cherryId", deal[1], "dealId", deal[0],
				"availableAmount", "500.00");
		// A second instance that is only created, never started, shows the code button disabled
		// until the account's phone has loaded.
		Activity early = Robolectric.buildActivity(MallPayBalance.class, balance.getIntent()).create().get();
		assertFalse("no code before the account's phone", early.findViewById(R.id.mall_paybalance_getcodess).isClickable());
		waitFor("the account", () -> text(balance, R.id.mall_pay_balance_account).length() > 0);
		assertTrue(balance.findViewById(R.id.mall_paybalance_getcodess).isClickable());
		// The available amount from the extras is shown with its two decimals.
		assertTrue(screen(balance), screen(balance).contains("[￥500.00元]"));
		assertEquals("13800000001", text(balance, R.id.mall_pay_balance_account));
		assertEquals("138****0001", text(balance, R.id.mall_pay_balance_mobile));
		balanceCommit(balance, "123456");
		toast("订单未支付");
		Bundle saved = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(balance, saved);
		// The saved state must not carry the password or the SMS code.
		assertFalse(saved.containsKey("passWord") || saved.containsKey("checkCode"));
	}

	/** Asks for the code, then commits with the password and the code sent. */
	static void balanceCommit(Activity balance, String password) {
		balance.findViewById(R.id.mall_paybalance_getcodess).performClick();
		toast("验证码发送成功！");
		type(balance, R.id.mall_paybalance_pwd, password);
		// The balance screen's account is 13800000001, so its code is read for that number.
		type(balance, R.id.mall_paybalance_code, Backend.lastSms("13800000001"));
		balance.findViewById(R.id.mall_paybalance_commit).performClick();
	}

	@Test
	public void showsTheInStoreCodeAndSendsItBySms() throws Exception {
		String[] deal = PayOrders.deal(PayOrders.order(1001, 45, "r-scan"));
		Activity scan = open(MallPayScan.class, "cherryId", deal[1], "dealId", deal[0]);
		// The QR picture loads asynchronously, and the code number is shown alongside it.
		waitFor("the code's picture", () -> ((android.widget.ImageView) scan.findViewById(R.id.mall_pay_scan_pic)).getDrawable() != null);
		String code = text(scan, R.id.mall_pay_scan_codeNum);
		assertTrue(code, code.matches("\\d{15}"));
		scan.findViewById(R.id.mall_payquick_commit).performClick();
		toast("二维码短信发送成功！");
		// The backend writes each sent SMS as a line of phone, label and code in this outbox file.
		String outbox = new String(Files.readAllBytes(Paths.get("target/backend/sms-outbox.txt")), StandardCharsets.UTF_8);
		assertTrue(outbox.contains("13800000001 到店付款码 " + code));
	}

	@Test
	public void aPaidOrderShowsSuccessThenItsAssessmentsResultPage() throws Exception {
		Activity pay = OrderJourney.orderOtcPlan();
		String journal = pay.getIntent().getStringExtra("journalCode");
		waitFor("the amount", () -> text(pay, R.id.mall_pay_amount).length() > 0);
		// The deal pair is fetched before PayOrders.pay marks the journal paid.
		String[] deal = PayOrders.deal(journal);
		PayOrders.pay(journal);
		// substring(1) drops the leading ￥, so "￥30.00" becomes "30.00".
		Activity balance = open(MallPayBalance.class, "amount", text(pay, R.id.mall_pay_amount).substring(1), "cherryId",
				deal[1], "dealId", deal[0], "availableAmount", "5000.00");
		waitFor("the account", () -> text(balance, R.id.mall_pay_balance_account).length() > 0);
		balanceCommit(balance, "123456");
		Activity success = follow(balance);
		assertEquals(MallPaySuccess.class, success.getClass());
		assertTrue(screen(success), screen(success).contains("[付款请求已提交！] [请等待支付结果...]"));
		assertEquals(R.drawable.mall_pay_succeed,
				shadowOf(success.findViewById(R.id.mall_pay_success_pic).getBackground()).getCreatedFromResId());
		// The success screen moves on by itself to the plan page with a toast; that page gets the
		// order's disease id and loads its plan.
		Activity page = follow(success);
		assertEquals("跳转页面", ShadowToast.getTextOfLatestToast());
		assertEquals(PayCommitResult.class, page.getClass());
		assertEquals(PayOrders.diseaseOf(journal), page.getIntent().getStringExtra("diseaseId"));
		waitFor("the plan", () -> text(page, R.id.vita_pay_text_content).length() > 0);
		// The original pay screen has to be finished by the time the plan page shows.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void rulesOfCardsCodesAndBalance() throws Exception {
		String[] deal = PayOrders.deal(PayOrders.order(2003, 20, "r-rules"));
		Activity card = open(MallPaySaveCardFirst.class, "bankName", "工商银行", "gatewayId", "63", "dealId", deal[0],
				"cherryId", deal[1]);
		// The checks run in order: user fields, agreement, card-number kind, the chosen bank, then
		// card validity. Each failing number below triggers the next toast.
		card.findViewById(R.id.mall_payquick_commit).performClick();
		toast("请您正确填写用户信息！");
		type(card, R.id.mall_pay_savecardfirst_name, "王五");
		type(card, R.id.mall_pay_savecardfirst_idno, "110101199001011234");
		type(card, R.id.mall_pay_savecardfirst_phone, "13900002003");
		type(card, R.id.mall_pay_savecardfirst_cardno, DEBIT_ICBC);
		card.findViewById(R.id.mall_payquick_commit).performClick();
		toast("请您同意樱桃派支付协议！");
		((CheckBox) card.findViewById(R.id.mall_payquick_agree)).setChecked(true);
		type(card, R.id.mall_pay_savecardfirst_cardno, "6222530011223344");
		card.findViewById(R.id.mall_payquick_commit).performClick();
		toast("请您输入储蓄卡卡号！");
		type(card, R.id.mall_pay_savecardfirst_cardno, "6227000011223344556");
		card.findViewById(R.id.mall_payquick_commit).performClick();
		toast("请您使用工商银行储蓄卡");
		type(card, R.id.mall_pay_savecardfirst_cardno, "6222020200000000000");
		card.findViewById(R.id.mall_payquick_commit).performClick();
		toast("对不起！银行卡无效！");
		type(card, R.id.mall_pay_savecardfirst_cardno, DEBIT_ICBC);
		card.findViewById(R.id.mall_payquick_commit).performClick();
		Activity commit = follow(card);
		commit.findViewById(R.id.mall_pay_cardcommit_getcode).performClick();
		toast("验证码发送成功！");
		// A code that cannot match the one sent gives the wrong-code toast.
		type(commit, R.id.mall_pay_cardcommit_checknum, wrong(Backend.lastSms("13900002003")));
		commit.findViewById(R.id.mall_pay_cardcommit_commit).performClick();
		toast("对不起，验证码错误");

		String[] small = PayOrders.deal(PayOrders.order(1001, 100, "r-rules2"));
		Activity balance = open(MallPayBalance.class, "amount", "100.00", "cherryId", small[1], "dealId", small[0],
				"availableAmount", "50.00");
		waitFor("the account", () -> text(balance, R.id.mall_pay_balance_account).length() > 0);
		// Password and SMS code are checked before the amount: 100.00 against 50.00 is refused
		// only once both are filled.
		balance.findViewById(R.id.mall_paybalance_commit).performClick();
		toast("请输入支付密码");
		type(balance, R.id.mall_paybalance_pwd, "123456");
		balance.findViewById(R.id.mall_paybalance_commit).performClick();
		toast("请输入短信验证码");
		type(balance, R.id.mall_paybalance_code, "123456");
		balance.findViewById(R.id.mall_paybalance_commit).performClick();
		toast("对不起，您的余额不足！");

		String[] enough = PayOrders.deal(PayOrders.order(1001, 10, "r-rules3"));
		Activity rich = open(MallPayBalance.class, "amount", "10.00", "cherryId", enough[1], "dealId", enough[0],
				"availableAmount", "50.00");
		waitFor("the account", () -> text(rich, R.id.mall_pay_balance_account).length() > 0);
		// 10.00 fits in 50.00, so the wrong password is what gets reported.
		balanceCommit(rich, "654321");
		toast("支付密码错误");
		type(rich, R.id.mall_paybalance_pwd, "123456");
		// With the right password, a code that does not match the one sent is reported.
		type(rich, R.id.mall_paybalance_code, wrong(Backend.lastSms("13800000001")));
		rich.findViewById(R.id.mall_paybalance_commit).performClick();
		toast("短信验证码错误");

		// Opened with no extras, the success screen shows the error text and the error picture.
		Activity error = open(MallPaySuccess.class);
		assertTrue(screen(error), screen(error).contains("[对不起，出错了！] [订单支付失败！]"));
		assertEquals(R.drawable.mall_pay_error,
				shadowOf(error.findViewById(R.id.mall_pay_success_pic).getBackground()).getCreatedFromResId());
	}
}

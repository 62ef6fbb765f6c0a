package com.minelio.vitahelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ordering journey: a plan's buy button, the address chosen or added, the cart, to MallPay. */
public class OrderJourney {

	/** From the program's start: buys the plan's first OTC scheme to a newly added address; the MallPay screen. */
	public static Activity orderOtcPlan() throws Exception {
		return orderOtcPlan(AppTestCase.logInToMainTabs());
	}

	/** From the main tabs: a plan for the first disease, its first OTC scheme bought as above; the MallPay screen. */
	public static Activity orderOtcPlan(Activity tabs) {
		Activity order = buy(PlanJourney.openPlan(tabs));
		chooseNewAddress(order);
		order.findViewById(R.id.vita_order_commit_bottom_commit).performClick();
		return AppTestCase.follow(order);
	}

	/** Taps the first buy button the plan screen shows; the order screen with its address loaded. */
	public static Activity buy(Activity plan) {
		AppTestCase.waitFor("a buy button", () -> plan.findViewById(R.id.vita_collocation_bottom_pay) != null);
		plan.findViewById(R.id.vita_collocation_bottom_pay).performClick();
		Activity order = AppTestCase.follow(plan);
		AppTestCase.waitFor("the address", () -> !ShadowDialog.getLatestDialog().isShowing());
		return order;
	}

	/** On an order screen: opens the addresses, adds one (regions as the spinners load), picks it. */
	public static void chooseNewAddress(Activity order) {
		order.findViewById(R.id.vita_order_commit_view_address).performClick();
		Intent listIntent = shadowOf(order).peekNextStartedActivity();
		ActivityController<? extends Activity> list = AppTestCase.open(order);
		Activity addresses = list.get();
		AppTestCase.waitFor("the addresses", () -> !ShadowDialog.getLatestDialog().isShowing());
		addresses.findViewById(R.id.vita_add_address).performClick();
		Activity add = AppTestCase.follow(addresses);
		list.pause().stop();
		Spinner county = (Spinner) add.findViewById(R.id.spinner_qu);
		AppTestCase.waitFor("the counties", () -> county.getSelectedItem() != null);
		AppTestCase.type(add, R.id.va_lianxiren, "王五");
		AppTestCase.type(add, R.id.va_shoujihaoma, "13900000003");
		AppTestCase.type(add, R.id.va_xiangxidizhi, "人民路1号");
		add.findViewById(R.id.vita_baocun).performClick();
		AppTestCase.waitFor("the save", add::isFinishing);
		list.restart().resume();
		AppTestCase.waitFor("the new address", () -> AppTestCase.text(addresses, R.id.va_name).equals("王五")
				&& !ShadowDialog.getLatestDialog().isShowing());
		((android.widget.ListView) addresses.findViewById(R.id.va_listView)).performItemClick(null, 0, 0);
		shadowOf(order).receiveResult(listIntent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
	}

	/** Taps the view showing the text in the latest dialog (an action sheet's row, a dialog's button). */
	public static void clickInDialog(String text) {
		View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("no " + text + " in the dialog");
		}
		found.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

package com.minelio.vitahelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ordering journey: a plan's buy button, the address chosen or added, the cart, to MallPay. */
public class OrderJourney {

	/** From the program's start: buys the plan's first OTC scheme to a newly added address; the MallPay screen. */
	public static Activity orderOtcPlan() throws Exception {
		Activity order = buy(PlanJourney.openPlan());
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
		ActivityController<? extends Activity> list = open(order);
		Activity addresses = list.get();
		AppTestCase.waitFor("the addresses", () -> !ShadowDialog.getLatestDialog().isShowing());
		addresses.findViewById(R.id.vita_add_address).performClick();
		Activity add = open(addresses).get();
		list.pause().stop();
		Spinner county = (Spinner) add.findViewById(R.id.spinner_qu);
		AppTestCase.waitFor("the counties", () -> county.getSelectedItem() != null);
		((EditText) add.findViewById(R.id.va_lianxiren)).setText("王五");
		((EditText) add.findViewById(R.id.va_shoujihaoma)).setText("13900000003");
		((EditText) add.findViewById(R.id.va_xiangxidizhi)).setText("人民路1号");
		add.findViewById(R.id.vita_baocun).performClick();
		AppTestCase.waitFor("the save", add::isFinishing);
		list.restart().resume();
		AppTestCase.waitFor("the new address", () -> text(addresses, R.id.va_name).equals("王五")
				&& !ShadowDialog.getLatestDialog().isShowing());
		((android.widget.ListView) addresses.findViewById(R.id.va_listView)).performItemClick(null, 0, 0);
		shadowOf(order).receiveResult(listIntent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
	}

	/** Opens the screen the activity started, keeping its lifecycle in hand. */
	public static ActivityController<? extends Activity> open(Activity from) {
		Intent[] intent = new Intent[1];
		AppTestCase.waitFor("the next screen", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			return Robolectric.buildActivity(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class),
					intent[0]).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view == null ? "" : ((TextView) view).getText().toString();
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

package com.minelio.vitahelper.utils;

import android.content.Context;

import com.minelio.vitahelper.R;

/**
 * Confirm dialog of the payment screens: its Builder makes a CustomDialog whose layout carries the payment question.
 */
public class MallCustomDialog {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context, R.layout.mall_custom_dialog);
		}
	}
}

package com.minelio.vitahelper.utils;

import android.content.Context;

import com.minelio.vitahelper.R;

/**
 * Confirm dialog of the payment screens: a CustomDialog whose layout carries the payment question.
 */
public class MallCustomDialog extends CustomDialog {

	public MallCustomDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context, R.layout.mall_custom_dialog);
		}
	}
}

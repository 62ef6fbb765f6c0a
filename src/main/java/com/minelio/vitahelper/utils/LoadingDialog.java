/*
 * Title-less dialog whose content is the loading layout, set up fully in the constructor so
 * callers only show and dismiss it.
 */
package com.minelio.vitahelper.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.minelio.vitahelper.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
	}
}

package com.minelio.vitahelper.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.minelio.vitahelper.R;

/**
 * Confirm dialog of the payment screens; its layout carries the fixed question, the builder sets the two buttons.
 */
public class MallCustomDialog extends Dialog {

	public MallCustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public MallCustomDialog create() {
			final MallCustomDialog dialog = new MallCustomDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.mall_custom_dialog);
			Button positive = (Button) dialog.findViewById(R.id.mall_custom_dialog_positive);
			Button negative = (Button) dialog.findViewById(R.id.mall_custom_dialog_negative);
			positive.setText(positiveText);
			negative.setText(negativeText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			return dialog;
		}
	}
}

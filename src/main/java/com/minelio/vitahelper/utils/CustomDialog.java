/*
 * Confirmation dialog built in two steps. Builder collects the button labels and listeners and a
 * layout id. create() inflates that layout into a title-less CustomDialog and wires both buttons.
 * The layout must contain buttons with the two custom_dialog ids. MallCustomDialog supplies a
 * different layout through the package-level constructor.
 */
package com.minelio.vitahelper.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.minelio.vitahelper.R;

/**
 * Confirm dialog; its layout carries the fixed question, the builder sets the two buttons.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		/**
		 * Default layout; only the two-argument constructor replaces it.
		 */
		private int layout = R.layout.custom_dialog;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Package-private so same-package builders such as MallCustomDialog can choose a layout
		 * that reuses the same button ids.
		 */
		Builder(Context context, int layout) {
			this(context);
			this.layout = layout;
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

		/**
		 * Both setPositiveButton and setNegativeButton should be called before create. The click
		 * handlers call the stored listeners without a null check.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			Button positive = (Button) dialog.findViewById(R.id.custom_dialog_positive);
			Button negative = (Button) dialog.findViewById(R.id.custom_dialog_negative);
			positive.setText(positiveText);
			negative.setText(negativeText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs, so the listener receives
					// an already-dismissed dialog.
					dialog.dismiss();
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}

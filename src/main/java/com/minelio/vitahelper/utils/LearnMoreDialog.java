/*
 * Dialog with a title, a caller-supplied content view and one button, built through Builder.
 * create() inflates the fixed learnmore layout without a title bar. It sets the title text and
 * adds the content view into the layout's LinearLayout. Clicking the button calls the positive
 * listener with BUTTON_POSITIVE.
 */
package com.minelio.vitahelper.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.vitahelper.R;

/**
 * Dialog with a title, a content view and one button.
 */
public class LearnMoreDialog extends Dialog {

	public LearnMoreDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Added as a child in create(). A View can have only one parent, so the same instance
		 * cannot be reused for a second create unless it is first removed.
		 */
		private View contentView;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Title, content view and button text must be set before create, since they are copied
		 * into the views only here.
		 */
		public LearnMoreDialog create() {
			final LearnMoreDialog dialog = new LearnMoreDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.learnmore_dialog);
			((TextView) dialog.findViewById(R.id.learnmore_dialog_title)).setText(title);
			((LinearLayout) dialog.findViewById(R.id.learnmore_dialog_content)).addView(contentView);
			Button positive = (Button) dialog.findViewById(R.id.learnmore_dialog_positive);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike CustomDialog, the button does not dismiss the dialog; the listener
					// has to close it.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			return dialog;
		}
	}
}

/*
 * Builds a full-width dialog pinned to the bottom of the screen. The dialog shows a vertical list
 * of text rows above a cancel row. builder() must be called first, because it creates the Dialog
 * and finds the content LinearLayout that every other method uses. Then addSheetItem appends rows
 * and show() displays the dialog. Each row's click reports the row's 1-based position to its
 * listener and closes the sheet.
 */
package com.minelio.vitahelper.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.vitahelper.R;

/**
 * Bottom sheet with one row per item and a cancel row.
 */
public class ActionSheetDialog {
	private Context context;
	/**
	 * Null until builder() runs; setCancelable, setCanceledOnTouchOutside, addSheetItem and show
	 * all dereference it.
	 */
	private Dialog dialog;
	private LinearLayout content;

	/**
	 * Each constant carries a color string that addSheetItem passes to Color.parseColor.
	 */
	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.action_sheet_dialog);
		content = (LinearLayout) dialog.findViewById(R.id.action_sheet_content);
		// Cancel only dismisses; no item listener is called.
		dialog.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		// Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the sheet span the
		// screen width and grow with its rows.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Items are numbered from 1 in the order they are added. */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The index comes from the rows already in content, so the third call gets 3. Any child
		// the layout itself places in content also counts.
		final int which = content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// Padding is in pixels (30 above and below), while setTextSize(18) uses sp.
		item.setPadding(0, 30, 0, 30);
		item.setTextColor(Color.parseColor(color.getName()));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first, then the sheet is dismissed, so the callback can still
				// read dialog state.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}
}

/*
 * LinearLayout that can be inflated from XML, since its only constructor takes a Context and
 * AttributeSet. It lays out its children exactly as LinearLayout does.
 */
package com.minelio.vitahelper.result.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 包含方案列表的布局
 */
public class StickyLayout extends LinearLayout {

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderListView(PinnedHeaderListView pinnedHeaderListView) {
	}
}

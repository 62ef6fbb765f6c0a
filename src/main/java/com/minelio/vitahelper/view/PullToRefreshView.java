/*
 * Implements pull-to-refresh as a small state machine over the touch stream. On DOWN it records
 * the start Y. On MOVE it picks a pull direction only when the list is scrolled to that edge and a
 * listener exists. It then grows the header or footer bar to half the finger's travel. A release
 * past refreshHeight sets refreshing, which blocks further touch handling. It also shows the
 * in-progress text and calls the listener. The caller must end that state with
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.minelio.vitahelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around a list: pulling down at the list's top refreshes, pulling up at its
 * bottom loads more. The header and footer are added in code above and below the list.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * PULL_NONE means no direction is chosen yet; PULL_DOWN drives the header and PULL_UP drives
	 * the footer.
	 */
	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
	private static final int REFRESH_HEIGHT_DP = 50;

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView header, footer;
	private AdapterView<?> list;
	private String lastUpdated;
	/**
	 * touchSlop is the minimum travel before a move counts as a pull; refreshHeight is the bar
	 * height, in pixels, that arms a refresh.
	 */
	private int touchSlop, refreshHeight;
	private float downY;
	private int pull = PULL_NONE;
	/**
	 * While true, both touch handlers return false at once, so every gesture goes to the children.
	 */
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converts 50dp to pixels; at density 2.0 this is 100 px.
		refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		header = newBar(context);
		footer = newBar(context);
	}

	private TextView newBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setVisibility(View.GONE);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last AdapterView child found becomes the list that atTop and atBottom inspect.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				list = (AdapterView<?>) getChildAt(i);
			}
		}
		// The header goes at index 0 and the footer at the end, both with height 0 and GONE until
		// showBar sizes them.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the list scroll normally while a refresh is running.
		if (refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = PULL_NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Once a direction is found, intercepting steals the rest of the gesture from the
			// list, so later events go to onTouchEvent.
			pull = pullFor(ev.getY() - downY);
		}
		// Stays false for a still finger or a move within touchSlop, so taps and ordinary scrolls
		// reach the list.
		return pull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		// Half the finger's travel from downY. A 240 px drag gives 120, which passes a 100 px
		// refreshHeight and switches the text to the release prompt.
		int distance = (int) Math.abs(ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// The direction may already come from onInterceptTouchEvent; it is decided here only
			// when this view received the gesture directly.
			if (pull == PULL_NONE) {
				pull = pullFor(ev.getY() - downY);
			}
			if (pull == PULL_DOWN) {
				showBar(header, distance, distance >= refreshHeight ? "松开后刷新" : "下拉刷新");
			} else if (pull == PULL_UP) {
				showBar(footer, distance, distance >= refreshHeight ? "松开后加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only ACTION_UP can start a refresh; a CANCEL, or a release below refreshHeight, just
			// hides the bars. The direction checks guarantee the matching listener is non-null,
			// because pullFor returns a direction only when that listener is set.
			if (pull != PULL_NONE && distance >= refreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				if (pull == PULL_DOWN) {
					showBar(header, refreshHeight, "正在刷新...");
					headerListener.onHeaderRefresh(this);
				} else {
					showBar(footer, refreshHeight, "正在加载...");
					footerListener.onFooterRefresh(this);
				}
			} else {
				hideBars();
			}
			// Reset so the next gesture has to pick its direction again.
			pull = PULL_NONE;
			break;
		}
		// Always consumes the event so this view keeps receiving the rest of the gesture.
		return true;
	}

	private int pullFor(float dy) {
		// A positive dy means the finger moved down. It must pass touchSlop in that direction, and
		// the list must sit at the matching edge.
		if (dy > touchSlop && headerListener != null && atTop()) {
			return PULL_DOWN;
		}
		if (dy < -touchSlop && footerListener != null && atBottom()) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	private boolean atTop() {
		// A missing or empty list counts as at the top and at the bottom, so either pull is
		// allowed.
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		// True only when the first item is showing and its top is not cut off by the list's top
		// padding.
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean atBottom() {
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// True only when the final item is visible and its bottom fits inside the list above the
		// bottom padding.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	private void showBar(TextView bar, int height, String text) {
		// Only the header gets the last-updated text, on a second line below the prompt.
		if (bar == header && lastUpdated != null) {
			text += "\n" + lastUpdated;
		}
		bar.setText(text);
		// Changes the existing layout params in place; requestLayout makes the new height take
		// effect.
		bar.getLayoutParams().height = height;
		bar.setVisibility(View.VISIBLE);
		bar.requestLayout();
	}

	private void hideBars() {
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	/**
	 * Both completion methods clear refreshing and hide both bars, so either one ends any refresh.
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		hideBars();
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Stores the new text; it appears the next time the header bar is shown.
		setLastUpdated(lastUpdated.toString());
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		hideBars();
	}
}

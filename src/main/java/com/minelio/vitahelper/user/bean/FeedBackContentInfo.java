/*
 * One feedback option with a server id and name; checked is the only settable field and holds the
 * user's selection.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 反馈选项; checked 只在界面上使用
 */
public class FeedBackContentInfo {

	private String id;
	private String name;
	private boolean checked;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}

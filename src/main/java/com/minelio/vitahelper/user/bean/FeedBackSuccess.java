/*
 * Carries only an int status, read through getStatus.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 提交反馈返回
 */
public class FeedBackSuccess {

	private int status;

	public int getStatus() {
		return status;
	}

}

/*
 * Wraps an int status and a single FeedBackResult, both exposed only through getters.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 反馈详情返回
 */
public class FeedBackDetialBean {

	private int status;
	private FeedBackResult result;

	public int getStatus() {
		return status;
	}

	public FeedBackResult getResult() {
		return result;
	}

}

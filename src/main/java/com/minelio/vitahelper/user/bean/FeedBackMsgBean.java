/*
 * Wraps an int status and one FeedBackMsgResult, both exposed only through getters.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 反馈维度返回
 */
public class FeedBackMsgBean {

	private int status;
	private FeedBackMsgResult result;

	public int getStatus() {
		return status;
	}

	public FeedBackMsgResult getResult() {
		return result;
	}

}

/*
 * Carries feedback comment data as one list of FeedBackMsgList items, stored and returned by
 * reference.
 */
package com.minelio.vitahelper.user.bean;

import java.util.List;

/**
 * 获取评论data
 */
public class FeedBackMsgResult {

	private List<FeedBackMsgList> result;

	public List<FeedBackMsgList> getResult() {
		return result;
	}

	public void setResult(List<FeedBackMsgList> result) {
		this.result = result;
	}

	
}

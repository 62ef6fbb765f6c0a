/*
 * Holds feedback information as a single list of FeedBackResultList rows, stored and returned by
 * reference.
 */
package com.minelio.vitahelper.user.bean;

import java.util.List;

/**
 * 反馈信息
 */
public class FeedBackResult {
       private List<FeedBackResultList> list;

	public List<FeedBackResultList> getList() {
		return list;
	}

	public void setList(List<FeedBackResultList> list) {
		this.list = list;
	}

	
}

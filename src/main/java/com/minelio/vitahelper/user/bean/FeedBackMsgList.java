/*
 * One feedback dimension: its id, its name and the list of FeedBackContentInfo options under it,
 * all read-only.
 */
package com.minelio.vitahelper.user.bean;

import java.util.List;

/**
 * 反馈维度
 */
public class FeedBackMsgList {

	private String id;
	private String name;
	private List<FeedBackContentInfo> contentInfo;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<FeedBackContentInfo> getContentInfo() {
		return contentInfo;
	}

}

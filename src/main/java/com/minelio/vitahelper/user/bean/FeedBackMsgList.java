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

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FeedBackContentInfo> getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(List<FeedBackContentInfo> contentInfo) {
		this.contentInfo = contentInfo;
	}

}

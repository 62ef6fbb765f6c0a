/*
 * Two read-only strings, the dimension and content that FeedBackDetialAdapter renders as one row.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 反馈详情的一行: 维度名和所选内容(或建议)
 */
public class FeedBackResultList {

	private String dimension;
	private String content;

	public String getDimension() {
		return dimension;
	}

	public String getContent() {
		return content;
	}

}

/*
 * Wraps the history list response. Here status and message are strings, and result holds the
 * HistoryResultList rows that HistoryAdapter displays.
 */
package com.minelio.vitahelper.user.bean;

import java.util.List;

/**
 * 历史记录列表返回
 */
public class HistoryData {

	private String status;
	private String message;
	private List<HistoryResultList> result;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<HistoryResultList> getResult() {
		return result;
	}

}

/*
 * Wraps an int status and a single HistoryResultDetial result, both read-only.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 历史记录详情返回
 */
public class HistoryDataDetial {

	private int status;
	private HistoryResultDetial result;

	public int getStatus() {
		return status;
	}

	public HistoryResultDetial getResult() {
		return result;
	}

}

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

	public void setStatus(int status) {
		this.status = status;
	}

	public HistoryResultDetial getResult() {
		return result;
	}

	public void setResult(HistoryResultDetial result) {
		this.result = result;
	}

}

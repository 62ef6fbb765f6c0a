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

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<HistoryResultList> getResult() {
		return result;
	}

	public void setResult(List<HistoryResultList> result) {
		this.result = result;
	}

}

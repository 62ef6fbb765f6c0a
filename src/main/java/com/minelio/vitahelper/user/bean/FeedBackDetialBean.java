package com.minelio.vitahelper.user.bean;

/**
 * 反馈详情返回
 */
public class FeedBackDetialBean {

	private int status;
	private FeedBackResult result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public FeedBackResult getResult() {
		return result;
	}

	public void setResult(FeedBackResult result) {
		this.result = result;
	}

}

/*
 * Response wrapper holding an integer status and a single CommitCartBeanResult.
 */
package com.minelio.vitahelper.result.otc.bean;

/**
 * 提交订单的结果
 */
public class CommitCartBean {
	private int status;
	private CommitCartBeanResult result;

	public int getStatus() {
		return status;
	}

	public CommitCartBeanResult getResult() {
		return result;
	}
}

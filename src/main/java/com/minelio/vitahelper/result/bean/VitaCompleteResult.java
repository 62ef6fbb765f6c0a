/*
 * Response wrapper holding an integer status and a single VitaPayResult.
 */
package com.minelio.vitahelper.result.bean;

/* 提交购物车接口返回的实体 */
public class VitaCompleteResult {

	private int status;
	private VitaPayResult result;

	public int getStatus() {
		return status;
	}

	public VitaPayResult getResult() {
		return result;
	}
}

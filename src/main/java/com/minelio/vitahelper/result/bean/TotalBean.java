/*
 * Response wrapper holding an integer status and a single TotalResult.
 */
package com.minelio.vitahelper.result.bean;

/* 生成方案接口返回的实体 */
public class TotalBean {

	private int status;
	private TotalResult result;

	public int getStatus() {
		return status;
	}

	public TotalResult getResult() {
		return result;
	}
}

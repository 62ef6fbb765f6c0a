/*
 * Read-only result holding an Integer status, which may be null, and a message string.
 */
package com.minelio.vitahelper.result.otc.bean;

/**
 * 新增收货地址的结果
 */
public class VitaAddressSuccesBean {
	private Integer status;
	private String message;

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

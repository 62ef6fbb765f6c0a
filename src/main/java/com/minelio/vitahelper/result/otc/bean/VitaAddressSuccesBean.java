package com.minelio.vitahelper.result.otc.bean;

/**
 * 新增收货地址的结果
 */
public class VitaAddressSuccesBean {
	private Integer status;

	public Integer getStatus() {
		return status;
	}
}

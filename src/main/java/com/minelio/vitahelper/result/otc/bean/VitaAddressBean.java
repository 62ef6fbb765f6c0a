/*
 * Response wrapper holding an Integer status, which may be null, and a list of VitaAddressResult
 * entries.
 */
package com.minelio.vitahelper.result.otc.bean;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class VitaAddressBean {
	private Integer status;
	private ArrayList<VitaAddressResult> result;

	public Integer getStatus() {
		return status;
	}

	public ArrayList<VitaAddressResult> getResult() {
		return result;
	}
}

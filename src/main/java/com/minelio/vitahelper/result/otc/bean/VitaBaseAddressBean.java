/*
 * Response wrapper holding an Integer status and a list of VitaBaseAddressResult entries.
 */
package com.minelio.vitahelper.result.otc.bean;

import java.util.List;

/**
 * 省、市、区列表
 */
public class VitaBaseAddressBean {
	private Integer status;
	private List<VitaBaseAddressResult> result;

	public Integer getStatus() {
		return status;
	}

	public List<VitaBaseAddressResult> getResult() {
		return result;
	}
}

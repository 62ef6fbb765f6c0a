package com.minelio.vitahelper.result.otc.bean;

import java.util.List;

/**
 * 省、市、区列表
 */
public class VitaBaseAddressBean {
	private Integer status;
	private String message;
	private List<VitaBaseAddressResult> result;

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<VitaBaseAddressResult> getResult() {
		return result;
	}
}

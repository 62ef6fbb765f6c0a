/*
 * Read-only shipping address: id, receiver name, phone, province, city, county, street address and
 * a default marker.
 */
package com.minelio.vitahelper.result.otc.bean;

/**
 * 收货地址
 */
public class VitaAddressResult {
	private String id;
	private String receName;
	private String phone;
	private String province;
	private String city;
	private String county;
	private String address;
	/**
	 * Kept as a string, so callers compare its text rather than testing a boolean.
	 */
	private String isDefault;

	public String getId() {
		return id;
	}

	public String getReceName() {
		return receName;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getAddress() {
		return address;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
